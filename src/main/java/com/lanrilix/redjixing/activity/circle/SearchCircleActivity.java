/*
 * Shows a search screen that looks up circles by name and lists them in pages of 20. Pressing the
 * keyboard's search key clears the list, enables pull-to-refresh and load-more, and calls the
 * presenter. The presenter answers through postListResult, which either replaces or appends rows
 * according to the isRefresh and isLoadMoreData flags set just before the request. Event-bus
 * subscribers keep the shown list current when circles are created, dissolved, removed or change
 * their member count.
 */
package com.lanrilix.redjixing.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.CirclePostAdapter;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SearchCircleActivity extends BaseActivity<ModelPresenter> implements PresenterView.PostListView {
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private CirclePostAdapter adapter;
    private EditText edtSearch;
    private LinearLayout ll_empty;//暂无数据
    private AutoSplitTextView tv_tip;
    /**
     * Page number sent to the presenter: it is 0 for the first request, set to 1 once that page
     * arrives, and incremented after each non-empty load-more page.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Both flags are set just before a request and read by postListResult to choose between
     * replacing and appending rows. postListResult resets both after every response.
     */
    private boolean isRefresh = false, isLoadMoreData = false;
    String searchContent;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_circle_layout);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        edtSearch = (EditText) findViewById(R.id.edt_search);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_tip = findViewById(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        adapter = new CirclePostAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more stay off until a keyword is submitted, because there is
        // nothing to page through yet.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setEnableRefresh(false);
    }

    private void getData(){
        // The two empty strings are passed for the presenter's other filters, so only the typed
        // keyword narrows the list.
        presenter.postList(index, pageSize, "", "", searchContent);
    }

    @Override
    protected void bindEvent() {
        showKeyboardDelayed(edtSearch);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            closeKeyboard(this);
            finish();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            closeKeyboard(this);
            // this.adapter is needed because the lambda's own adapter parameter hides the field.
            startActivity(new Intent(this, CircleCenterActivity.class).putExtra("postBarId", this.adapter.getData().get(position).getId()));
        });

        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed. Returning false for other actions leaves the
            // default editor behaviour in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“SEARCH”键
                String keyword = edtSearch.getText().toString().trim();
                //如果为空提示
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showLongToast(this, "请输入圈子名称");
                } else {
                    //执行搜索函数
                    adapter.setNewData(null);
                    layoutRefresh.setEnableLoadMore(true);
                    layoutRefresh.setEnableRefresh(true);
                    index = 0;
                    isLoadMoreData = false;
                    isRefresh = true;
                    closeKeyboard(this);
                    searchContent = keyword;
                    getData();
                }
                return true;
            }
            return false;
        });

        //刷新
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends an ACTION_CANCEL event to the list, which ends any touch gesture still in
                // progress before new rows are added.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(),MotionEvent.ACTION_CANCEL,0, 0, 0));
                // Asks the layout to end the loading indicator after 2000 ms if it is still
                // showing. postListResult ends it at once when a response arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();
                closeKeyboard(SearchCircleActivity.this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
                closeKeyboard(SearchCircleActivity.this);
            }
        });
    }

    @Override
    public void postListResult(PostBarListBean backData, Object flag, String msg) {
        // Each response, whether it succeeds or fails, hides the progress dialog and stops both
        // refresh and load-more indicators.
        DialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null result shows the presenter's message. The flags at the bottom are still reset.
        if (backData == null) {
            ToastUtil.showToast(this, msg);
        } else {
            if (backData != null && backData.getList() != null) {
                recyclerView.setVisibility(View.VISIBLE);
                // On load-more, an empty page leaves index unchanged so the same page can be asked
                // for again. A non-empty page is appended and moves index forward.
                if (isLoadMoreData) {
                    if (backData.getList().isEmpty()) {
                    } else {
                        index++;
                        adapter.addData(backData.getList());
                    }
                } else {
                    // Both branches replace the list, clear the no-more-data state, show the empty
                    // hint when nothing matched, and set index to 1 so the next load-more asks for
                    // page 1.
                    if (isRefresh) {
                        layoutRefresh.setNoMoreData(false);
                        if (backData.getList().isEmpty()) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText("未搜索到相关圈子~");
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        index = 1;
                        adapter.setNewData(backData.getList());
                    } else {
                        layoutRefresh.setNoMoreData(false);
                        if (backData.getList().isEmpty()) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText("未搜索到相关圈子~");
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        index = 1;
                        adapter.setNewData(backData.getList());
                    }
                }
                // A short page marks the end of the results. For example, 13 rows, or 0 rows on
                // load-more, is less than 20, so load-more is switched off until the next refresh
                // clears it.
                if (backData.getList().size() < pageSize) {
                    layoutRefresh.setNoMoreData(true);
                }
            }
        }
        isLoadMoreData = false;
        isRefresh = false;
    }


    @Subscribe(tags = {@Tag("circle_dismiss_post_bar"),
            @Tag("circle_create_post_bar")}, thread = EventThread.MAIN_THREAD)
    public void onEventPostBar(Boolean f) { //有圈子解散或创建刷新
        // autoRefresh plays the refresh animation and triggers onRefresh above, which reloads page
        // 0 with the current keyword.
        layoutRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("circle_post_bar_non_existent")}, thread = EventThread.MAIN_THREAD)
    public void onEventPostBarNonExistent(String id) { //列表中有圈子不存在时刷新
        // Refreshes only if the missing circle is one of the shown rows, and stops at the first
        // match.
        List<PostBarListBean.ListBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            PostBarListBean.ListBean barBean = list.get(i);
            if (barBean.getId().equals(id)) {
                layoutRefresh.autoRefresh();
                break;
            }
        }
    }

    @Subscribe(tags = {@Tag("circle_refresh_post_bar")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateBar(PostBarListBean.ListBean bar) { //圈子加入人数改变
        List<PostBarListBean.ListBean> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            PostBarListBean.ListBean barBean = list.get(i);
            if (barBean.getId().equals(bar.getId())) {
                // Only that one row is redrawn, and only when its member count actually differs.
                if (barBean.getJoinCount() != bar.getJoinCount()) {
                    barBean.setJoinCount(bar.getJoinCount());
                    adapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }
}
