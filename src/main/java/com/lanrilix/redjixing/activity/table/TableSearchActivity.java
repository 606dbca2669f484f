/*
 * Searches tables by bar name and lists the results in a list that grows a page at a time as the
 * user scrolls. Pressing the keyboard's search action stores the query in barName, resets page to
 * 0 and calls getTableData. That method builds a JSON body from the paging fields, the location
 * values in Common and the name, and hands it to the presenter. The presenter answers through
 * getTableListSuccess or getTableListFail. page, size and list are shared between the request side
 * and these callbacks: a reply for page 0 replaces list, and later pages append to it.
 */
package com.lanrilix.redjixing.activity.table;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.adapter.TableHomeAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableSearchActivity extends BaseActivity<ModelPresenter> implements PresenterView.TableListView, OnLoadMoreListener {

    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_delete;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private TableHomeAdapter homeAdapter;
    /**
     * Zero-based page index sent as "page"; each new search resets it to 0, and onLoadMore
     * increments it before every further request.
     */
    private int page;
    /**
     * Page size sent as "size"; a reply with fewer rows than this is taken as the last page.
     */
    private int size = 20;
    private double distance;
    private String barType, barName, chatRoomId;
    /**
     * Rows gathered across all pages of the current search; this same list is handed to the
     * adapter after every successful reply.
     */
    private List<TableItemBean> list = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_table_search_layout);
    }

    @Override
    protected void initView() {
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        et_search = (EditText) findView(R.id.et_search);
        iv_delete = (ImageView) findView(R.id.iv_delete);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recycleView = (RecyclerView) findView(R.id.recycleView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
        // Only load-more is enabled and pull-to-refresh is off, so paging is driven only by
        // onLoadMore and by a new search.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void intData() {
        homeAdapter = new TableHomeAdapter(this);
        homeAdapter.setType(1);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(homeAdapter);
    }

    private void getTableData() {
        presenter.getTableList(getJsonParams());
    }

    /**
     * regionNo and barName are added only when non-empty, so a blank name sends no name filter. On
     * JSONException it returns an empty string, which getTableData still passes to the presenter.
     */
    private String getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("size", size);
            jsonObject.put("latitude", Common.currentLatitude);
            jsonObject.put("longitude", Common.currentLongitude);
            // Joins Common.latitude and Common.longitude with a comma, e.g. 30.1 and 120.2 give
            // "30.1,120.2". These fields are separate from the currentLatitude and
            // currentLongitude values sent above.
            jsonObject.put("regionLocation", Common.latitude + "," + Common.longitude);
            jsonObject.put("sort", "APPOINTTIME");
            if (!TextUtils.isEmpty(Common.cityCode))
                jsonObject.put("regionNo", Common.cityCode);
            if (!TextUtils.isEmpty(barName))
                jsonObject.put("barName", barName);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void bindEvent() {
        showKeyboardDelayed(et_search);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(TableSearchActivity.this);
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard(TableSearchActivity.this);
                    String query = et_search.getText().toString();
                    // An empty query sends no request, but the action still returns true, so it is
                    // consumed after the keyboard has closed.
                    if (!TextUtils.isEmpty(query)) {
                        barName = query;
                        page = 0;
                        // a new search starts with paging enabled again
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setEnableLoadMore(true);
                        getTableData();
                    }
                    return true;
                }
                // Editor actions other than search are not consumed and pass on to the default
                // handling.
                return false;
            }
        });

        homeAdapter.setOnItemClickListener((view, position) -> {
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return;
            }
            // Reads the row from the adapter's data set at the clicked position and passes its
            // chat room id as "roomId" and its id as "tableId".
            startActivity(new Intent(this, RoomAudioActivity.class).putExtra("roomId", homeAdapter.getDateSet().get(position).getChatRoomId()).putExtra("tableId", homeAdapter.getDateSet().get(position).getId()));
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while the field has text; clearing the field
                // through iv_delete fires this watcher and hides the icon again.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    public void getTableListSuccess(List<TableItemBean> tableListModel) {
        // Only the first page of a search decides the empty view, and it clears the rows left from
        // the previous search before adding the new ones.
        if (page == 0) {
            if (tableListModel.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("暂无您筛选的内容去看看其他的吧~");
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            list.clear();
        }
        // With size 20, a reply of 13 rows marks no more data and stops the load-more footer. A
        // reply of exactly 20 rows leaves paging open, even if the next page turns out to be
        // empty.
        if (tableListModel.size() < size)
            refreshLayout.setNoMoreData(true);
        refreshLayout.finishLoadMore();
        list.addAll(tableListModel);
        homeAdapter.setData(list);
    }

    @Override
    public void getTableListFail(Object o, String strMsg) {
        refreshLayout.finishLoadMore();
        // Load-more stays disabled after a failure until the next search turns it back on. The
        // empty view is shown even when rows from earlier pages are still in the list.
        refreshLayout.setEnableLoadMore(false);
        ll_empty.setVisibility(View.VISIBLE);
        tv_tip.setText("暂无您筛选的内容去看看其他的吧~");
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so the first load-more after a search asks for page 1.
        page++;
        getTableData();
    }
}
