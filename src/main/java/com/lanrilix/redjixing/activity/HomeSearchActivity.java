/*
 * Searches bars by name. Before a search, a list header shows stored history tags and hot tags
 * from the presenter; a search collapses that header and requests pages of bars. The search key, a
 * history tag and a hot tag each reset page to 0, record the term in the "history" cache entry,
 * set barName and call getBarData; the search key records the term only when it is non-empty.
 * getBarData builds the JSON body from barName, page, size and the location in Common.
 * getHomeBarListSuccess replaces the list on page 0 and appends otherwise, and load-more raises
 * page and repeats the request. Tapping a result opens BarDetailActivity with the bar's id and
 * name.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.adapter.HomeAdapter;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;
import com.lanrilix.redjixing.bean.HomeBannerBean;
import com.lanrilix.redjixing.bean.HomeBarBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActivity extends BaseActivity<ModelPresenter> implements PresenterView.HotBarView, PresenterView.HomeView, OnLoadMoreListener {
    private EditText et_search;
    private TextView tv_cancel;
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private TextView tv_hot;
    private LinearLayout ll_history;
    private TagFlowLayout history_label,hot_label;
    /**
     * Replaced by the presenter's list on a non-empty hot-bar result; the hot tag handler reads it
     * by tag position.
     */
    private List<String> hotList = new ArrayList<>();
    /**
     * Parsed from the comma-separated "history" cache entry when the header is built; history tag
     * clicks index into it.
     */
    private List<String> history = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private ImageView iv_delete;
    private List<HomeBarBean> beanList;
    /**
     * Zero-based page index sent in pageInfo; 0 means a new search, so success replaces rather
     * than appends.
     */
    private int page = 0;
    /**
     * Page size sent to the server and used to detect the last page.
     */
    private int size = 20;
    /**
     * The current search term; an empty or null value leaves "name" out of the request body.
     */
    private String barName;
    private View headerView;
    private ImageView iv_clear;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_bar_search_layout);
    }

    @Override
    protected void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_bar_search_header,null);
        iv_clear = headerView.findViewById(R.id.iv_clear);
        ll_history = headerView.findViewById(R.id.ll_history);
        history_label = headerView.findViewById(R.id.history_label);
        hot_label = headerView.findViewById(R.id.hot_label);
        tv_hot = headerView.findViewById(R.id.tv_hot);
        tv_cancel = findView(R.id.tv_cancel);
        et_search = findView(R.id.et_search);
        iv_delete = findView(R.id.iv_delete);

        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);

        // All header sections start hidden; initHeaderData and getHotBarListSuccess show them only
        // when they have content.
        tv_hot.setVisibility(View.GONE);
        ll_history.setVisibility(View.GONE);
        history_label.setVisibility(View.GONE);
        hot_label.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        initHeaderData();

        // Pull-to-refresh stays off for good, and load-more stays off until a search starts.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        manager = new LinearLayoutManager(this);
        homeAdapter = new HomeAdapter(this);
        homeAdapter.setHeaderView(headerView);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(homeAdapter);

        refreshLayout.setOnLoadMoreListener(this);
        beanList = new ArrayList<>();

        homeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position 0 is the header, so list position n opens the bar at data index n-1.
                if (position>0){
                    startActivity(new Intent(HomeSearchActivity.this,BarDetailActivity.class).putExtra("barId",homeAdapter.getDateSet().get(position-1).getId()).putExtra("barName",homeAdapter.getDateSet().get(position-1).getName()));
                }
            }
        });
    }

    /**
     * Shows history tags from the cache if any exist, then requests hot search terms, whose result
     * arrives in getHotBarListSuccess.
     */
    private void initHeaderData() {
        String history = ACache.get(this).getAsString("history");
        if (TextUtils.isEmpty(history)){
            ll_history.setVisibility(View.GONE);
            history_label.setVisibility(View.GONE);
        }else{
            ll_history.setVisibility(View.VISIBLE);
            history_label.setVisibility(View.VISIBLE);
            // Splitting "a,b,c" gives three tags in stored order; the list is fixed-size because
            // it comes from Arrays.asList.
            this.history = Arrays.asList(history.split(","));
            history_label.setAdapter(new TagAdapter<String>(this.history) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.search_label_item,
                            history_label, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }

        presenter.getHotBarList();
    }

    /**
     * Shrinks the header to zero height so history and hot tags disappear once results are shown,
     * then sends the request for the current page.
     */
    private void getBarData() {
        if (headerView !=null){
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = 0;
            headerView.setLayoutParams(params);
        }
        presenter.getHomeBarList(getJsonParams());
    }

    //构建参数体
    private String getJsonParams() {
        // The body has the shape
        // {"gps":{latitude,longitude[,regionNo]},"pageInfo":{page,size}[,name]}, with regionNo and
        // name only when non-empty.
        JSONObject jsonBody = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject1.put("latitude", Common.currentLatitude);
            jsonObject1.put("longitude", Common.currentLongitude);
            if (!TextUtils.isEmpty(Common.cityCode)){
                jsonObject1.put("regionNo", Common.cityCode);
            }
            jsonBody.put("gps", jsonObject1);

            jsonObject2.put("page", page);
            jsonObject2.put("size", size);
            jsonBody.put("pageInfo", jsonObject2);

            if (!TextUtils.isEmpty(barName)) {
                jsonBody.put("name", barName);
            }

            return jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws; the presenter then receives an empty string.
        return "";
    }

    @Override
    protected void bindEvent() {
        // The search field gets focus and the keyboard on entry, so the user can type at once.
        showKeyboardDelayed(et_search);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(HomeSearchActivity.this);
                finish();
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
                // The clear icon shows only while the field has text.
                if (TextUtils.isEmpty(et_search.getText().toString())){
                    iv_delete.setVisibility(View.GONE);
                }else{
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyboard(HomeSearchActivity.this);
                    page = 0;
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableLoadMore(true);
                    // A blank query is not stored in history, but it still runs a search with
                    // barName "", which omits "name" from the body.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        appendHistory(et_search.getText().toString().trim());
                    }
                    barName = et_search.getText().toString().trim();
                    getBarData();
                    return true;
                }
                return false;
            }
        });

        iv_clear.setOnClickListener(v -> {
            // Removes the stored entry and hides the section; the in-memory history list and tag
            // views keep their old values.
            ACache.get(this).remove("history");
            ll_history.setVisibility(View.GONE);
            history_label.setVisibility(View.GONE);
        });

        history_label.setOnTagClickListener((view, position, parent) -> {
            // Runs the tagged term as a new search, then puts it in the field with the cursor at
            // the end.
            if (history.size() > 0) {
                closeKeyboard(HomeSearchActivity.this);
                page = 0;
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
                appendHistory(history.get(position));
                barName = history.get(position);
                getBarData();
                et_search.setText(barName);
                et_search.setSelection(et_search.getText().toString().length());
            }
            return false;
        });

        hot_label.setOnTagClickListener((view, position, parent) -> {
            // Same flow as a history tag, except that the keyboard is not closed and the term is
            // recorded before page is reset.
            if (hotList.size()>0){
                appendHistory(hotList.get(position));
                page = 0;
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
                barName = hotList.get(position);
                getBarData();
                et_search.setText(barName);
                et_search.setSelection(et_search.getText().toString().length());
            }
            return false;
        });
    }

    /**
     * Stores search terms as one comma-separated string under "history", appending new terms at
     * the end; an existing term is written back unchanged.
     */
    private void appendHistory(String tag) {
        StringBuilder sql = new StringBuilder();
        String aCache = ACache.get(this).getAsString("history");
        if(TextUtils.isEmpty(aCache)){
            sql.append(tag);
            ACache.get(this).put("history",sql.toString());
        }else{
            // A tag is added only if no stored entry equals it; with "ab,cd" stored, "b" is added.
            if (!Arrays.asList(aCache.split(",")).contains(tag)){
                sql.append(aCache).append(",").append(tag);
                ACache.get(this).put("history",sql.toString());
            }else{
                ACache.get(this).put("history",aCache);
            }
        }
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    public void getBannerSuccess(List<HomeBannerBean.BannerBean> data) {

    }

    @Override
    public void getBannerFail(Object api, String message) {

    }

    @Override
    public void getTagSuccess(List<HomeActivityTagBean.TagBean> data) {

    }

    @Override
    public void getTagFail(Object api, String message) {

    }

    @Override
    public void getHotBarListSuccess(List<String> data) {
        // A null or empty result hides the hot section, and the failure callback does the same.
        if (data!=null && data.size()>0){
            tv_hot.setVisibility(View.VISIBLE);
            hot_label.setVisibility(View.VISIBLE);
            hotList = data;
            hot_label.setAdapter(new TagAdapter<String>(hotList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(HomeSearchActivity.this).inflate(R.layout.search_label_item,
                            history_label, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }else{
            tv_hot.setVisibility(View.GONE);
            hot_label.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHotBarListFail(Object api, String message) {
        tv_hot.setVisibility(View.GONE);
        hot_label.setVisibility(View.GONE);
    }

    @Override
    public void getHomeBarListSuccess(List<HomeBarBean> data) {
        // On page 0 the list is cleared and the empty tip toggles on the result count; on later
        // pages only the load-more spinner is stopped.
        if (page==0){
            if (data.size()==0) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("未搜索到相关内容~");
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            beanList.clear();
        }else{
            refreshLayout.finishLoadMore();
        }
        // A short page marks the end: with size 20, a page of 7 stops load-more, while a full page
        // of 20 allows another request.
        if (data.size()<size){
            refreshLayout.setNoMoreData(true);
        }
        beanList.addAll(data);
        homeAdapter.setData(beanList);
    }

    @Override
    public void getHomeBarListFail(Object api, String message) {
        // Any failure disables load-more until the next new search; on page 0 it also clears old
        // results and shows the empty tip.
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(false);
        if (page==0){
            beanList.clear();
            homeAdapter.setData(beanList);
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("未搜索到相关内容~");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advances to the next page and requests it with the same barName; success appends because
        // page is no longer 0.
        page = page+1;
        getBarData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeKeyboard(this);
    }

    /**
     * Receives the "refresh_table_list" event on the main thread and closes this screen, whatever
     * the boolean value.
     */
    @Subscribe(tags = {@Tag("refresh_table_list")},thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean bool) {
        finish();
    }

}
