/*
 * Search screen for picking a bar: a header with saved search history and hot bar names sits above
 * a paged list of bars, either near the user or matching a typed name. The fields barName, page
 * and distance drive getBarData, whose request body comes from getJsonParams;
 * getHomeBarListSuccess replaces the list when page is 0 and appends to it otherwise. History is
 * one comma-joined string in ACache under "history", extended by appendHistory. A list row,
 * history tag or hot tag all end in backSelectBar, which returns the name and id and closes the
 * screen.
 */
package com.lanrilix.redjixing.activity.table;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanrilix.redjixing.adapter.HomeAdapter;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;
import com.lanrilix.redjixing.bean.HomeBannerBean;
import com.lanrilix.redjixing.bean.HomeBarBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives presenter results for the hot list and the bar list, and is its own refresh and
 * load-more listener.
 */
public class TableBarSearchActivity extends BaseActivity<ModelPresenter> implements PresenterView.HotBarView, PresenterView.HomeView, OnLoadMoreListener, OnRefreshListener {

    private TextView tv_cancel;
    private EditText et_search;
    private TextView tv_label;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private HomeAdapter homeAdapter;
    private View headerView;
    private TagFlowLayout history_label, hot_label;
    private ImageView iv_clear;
    private LinearLayout ll_history;
    /**
     * Replaced by the server list in getHotBarListSuccess, so hot-tag taps index into the list on
     * screen.
     */
    private List<String> hotList = new ArrayList<>();
    /**
     * Replaced in initHeaderData by a fixed-size list from Arrays.asList, used for history-tag
     * taps.
     */
    private List<String> history = new ArrayList<>();
    private String barName;
    private List<HomeBarBean> beanList;
    /**
     * page is zero-based. size (20) is both the page size sent and the threshold for the last
     * page. distance is 10 in nearby mode and 0 when searching by name.
     */
    private int page = 0, size = 20, distance = 10;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_table_bar_search_layout);
    }

    @Override
    protected void initView() {
        // Inflated without a parent and attached as the adapter header, so its views are found
        // through headerView rather than findView.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_bar_search_header, null);
        ll_history = headerView.findViewById(R.id.ll_history);
        iv_clear = headerView.findViewById(R.id.iv_clear);
        history_label = headerView.findViewById(R.id.history_label);
        hot_label = headerView.findViewById(R.id.hot_label);
        tv_cancel = findView(R.id.tv_cancel);
        et_search = findView(R.id.et_search);
        tv_label = findViewById(R.id.tv_label);
        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
    }

    @Override
    protected void intData() {
        initHeaderData();

        manager = new LinearLayoutManager(this);
        homeAdapter = new HomeAdapter(this);
        homeAdapter.setHeaderView(headerView);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(homeAdapter);
        getBarData();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        beanList = new ArrayList<>();
        homeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Returns the tapped bar's name and id to the caller. Position 0 is the header, so
                // the data index is the position minus one.
                if (position > 0) {
                    backSelectBar(homeAdapter.getDateSet().get(position - 1).getName(), homeAdapter.getDateSet().get(position - 1).getId());
                }
            }
        });
    }

    /**
     * 首部数据初始化
     */
    private void initHeaderData() {
        // A missing or empty value hides the history section; otherwise, e.g., "a,b" splits into
        // the tags "a" and "b".
        String historyStr = ACache.get(this).getAsString("history");
        if (TextUtils.isEmpty(historyStr)) {
            ll_history.setVisibility(View.GONE);
        } else {
            history = Arrays.asList(historyStr.split(","));
            history_label.setAdapter(new TagAdapter<String>(history) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(TableBarSearchActivity.this).inflate(R.layout.search_label_item,
                            history_label, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }
        //获取热门搜索酒吧列表
        presenter.getHotBarList();
    }

    /**
     * 获取附近的酒吧或根据搜索词查询酒吧数据
     */
    private void getBarData() {
        // An empty name means nearby mode: distance 10 and the label shown. A name sets distance
        // to 0, which drops distance from the request, and hides the label. Refresh and load-more
        // are re-enabled for every request.
        if (TextUtils.isEmpty(barName)) {
            distance = 10;
            tv_label.setVisibility(View.VISIBLE);
        } else {
            distance = 0;
            tv_label.setVisibility(View.GONE);
        }
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        presenter.getHomeBarList(getJsonParams());
    }

    /**
     * Nearby first page, for example:
     * {"gps":{"distance":10,"latitude":…,"longitude":…,"regionNo":…},"pageInfo":{"page":0,"size":20}}.
     * A search adds "name" and omits distance, and regionNo is added only when a city code is set.
     * Returns an empty string if a JSONException is thrown.
     */
    private String getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        JSONObject gpsObject = new JSONObject();
        JSONObject pageObject = new JSONObject();
        try {
            if (distance != 0) {
                gpsObject.put("distance", distance);//周边距离
            }
            gpsObject.put("latitude", Common.currentLatitude);//纬度
            gpsObject.put("longitude", Common.currentLongitude);//经度
            if (!TextUtils.isEmpty(Common.cityCode)) {
                gpsObject.put("regionNo", Common.cityCode);//城市区号
            }
            jsonObject.put("gps", gpsObject);
            pageObject.put("page", page);//第几页
            pageObject.put("size", size);//一页的个数
            jsonObject.put("pageInfo", pageObject);
            if (!TextUtils.isEmpty(barName)) {
                jsonObject.put("name", barName);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void bindEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard(TableBarSearchActivity.this);
                finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; other actions return false and keep the
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    closeKeyboard(TableBarSearchActivity.this);
                    // The trimmed text becomes the search term and, when not empty, is saved to
                    // history. page goes back to 0 so the result replaces the list instead of being appended.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        appendHistory(et_search.getText().toString().trim());
                    }
                    // An empty term clears barName, so getBarData switches back to nearby mode.
                    barName = et_search.getText().toString().trim();
                    page = 0;
                    getBarData();

                    return true;
                }
                return false;
            }
        });
        // Removes the cached history and hides the section; the in-memory history list is left as
        // it was.
        iv_clear.setOnClickListener(view -> {
            ACache.get(TableBarSearchActivity.this).remove("history");
            ll_history.setVisibility(View.GONE);
            history_label.setVisibility(View.GONE);
        });
        // Returns the tapped history name with an empty id; returning false leaves the tag
        // layout's own handling in place.
        history_label.setOnTagClickListener((view, position, parent) -> {
            //返回酒吧名字
            if (history.size() > 0) {
                backSelectBar(history.get(position), "");
                finish();
            }
            return false;
        });
        // The hot name is saved to history before being returned with an empty id.
        hot_label.setOnTagClickListener((view, position, parent) -> {
            //保存到历史搜索记录
            if (hotList.size() > 0) {
                appendHistory(hotList.get(position));
                backSelectBar(hotList.get(position), "");
            }
            return false;
        });
    }

    /**
     * 拼接历史记录
     */
    private void appendHistory(String name) {
        // Adds the name only if it is not already an exact entry. For example, "a,b" plus "c"
        // becomes "a,b,c", "a,b" plus "b" is written back unchanged, and an empty history becomes
        // just the name.
        StringBuilder sb = new StringBuilder();
        String historyStr = ACache.get(this).getAsString("history");
        if (TextUtils.isEmpty(historyStr)) {
            ACache.get(this).put("history", sb.append(name).toString());
        } else if (!Arrays.asList(historyStr.split(",")).contains(name)) {
            ACache.get(this).put("history", sb.append(historyStr).append(",").append(name).toString());
        } else {
            ACache.get(this).put("history", historyStr);
        }
    }

    /**
     * 返回选择的酒吧名字
     */
    private void backSelectBar(String barName, String barId) {
        // The result carries extras "bar" and "id"; the id is empty when the choice came from a
        // tag.
        closeKeyboard(this);//隐藏键盘
        Intent intent = new Intent();
        intent.putExtra("bar", barName);
        intent.putExtra("id", barId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    //获取热门搜索酒吧列表成功
    @Override
    public void getHotBarListSuccess(List<String> hotList) {
        this.hotList = hotList;
        hot_label.setAdapter(new TagAdapter<String>(this.hotList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(TableBarSearchActivity.this).inflate(R.layout.search_label_item,
                        history_label, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    //获取热门搜索酒吧列表失败
    @Override
    public void getHotBarListFail(Object object, String msg) {

    }

    /**
     * Required by the HomeView interface; this screen does not use banner or tag results, so these
     * stay empty.
     */
    @Override
    public void getBannerSuccess(List<HomeBannerBean.BannerBean> banner) {

    }

    @Override
    public void getBannerFail(Object o, String errMsg) {

    }

    @Override
    public void getTagSuccess(List<HomeActivityTagBean.TagBean> list) {
    }

    @Override
    public void getTagFail(Object object, String msg) {

    }

    @Override
    public void getHomeBarListSuccess(List<HomeBarBean> barBeans) {
        // Page 0 clears the old results and re-enables load-more. A batch shorter than 20 marks
        // the last page: with 35 bars, page 0 brings 20 and page 1 brings 15, which turns
        // load-more off. The batch is then appended and the whole list is handed to the adapter.
        if (page == 0) {
            beanList.clear();
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (barBeans.size() < size) {
            refreshLayout.setEnableLoadMore(false);
        }
        beanList.addAll(barBeans);
        homeAdapter.setData(beanList);
    }

    /**
     * Stops both indicators and turns load-more off; page keeps its value until a refresh or new
     * search resets it to 0.
     */
    @Override
    public void getHomeBarListFail(Object o, String errMsg) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // page is raised before the request, so the success callback appends instead of clearing.
        page++;
        getBarData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also hides the keyboard when the screen is destroyed.
        closeKeyboard(TableBarSearchActivity.this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets page to 0 so the result replaces the list; barName is kept, so a refresh repeats
        // the current search.
        page = 0;
        getBarData();
    }
}
