/*
 * Fetches and shows a paged list of nearby users. Filters start from the cached "filtrate" JSON,
 * and the host can later replace them through filtrateData or setUserLevelData. Each request
 * combines the filters with the current location from Common into a JSON body sent through
 * PresenterModel, which answers via getNearPeopleListSuccess or getNearPeopleListFail. A response
 * for page 0 replaces the shown rows, while later pages append. Tapping a row opens
 * MineCenterActivity for that user's pin.
 */
package com.lanrilix.redjixing.fragment.community.near;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.NearListAdapter;
import com.lanrilix.redjixing.bean.FiltrateDataBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近
 */
public class NearPeopleListFragment extends BaseFragment<ModelPresenter> implements PresenterView.NearPeopleView, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private NearListAdapter listAdapter;
    private List<UserSelfBean> list;
    /**
     * Zero-based page index. Refresh and new filters reset it to 0, and onLoadMore increments it.
     */
    private int page;
    /**
     * These defaults apply only when no cached filter exists.
     */
    private int minAge = 18;
    private int maxAge = 40;
    /**
     * A value of 0 means no filter, and getJsonParams then leaves the key out.
     */
    private int online;
    private int sexType;
    /**
     * Page size. A page shorter than this marks the end of the data.
     */
    private int size = 20;
    private boolean showWealthLevel;// 是否显示个人用户等级


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_near_list_layout;
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recycleView = (RecyclerView) findView(R.id.recycleView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void bindEvent() {
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is turned on, and only the refresh listener is registered here.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void intData() {
        // Restores the last saved filter choices. showWealthLevel is not read from it and stays
        // false until the host sets it.
        String filtrate = ACache.get(mContext).getAsString("filtrate");
        if (!TextUtils.isEmpty(filtrate)) {
            FiltrateDataBean filtrateDataBean = JSON.parseObject(filtrate, FiltrateDataBean.class);
            minAge = filtrateDataBean.getGteAge();
            maxAge = filtrateDataBean.getLtAge();
            online = filtrateDataBean.getOnline();
            sexType = filtrateDataBean.getSexType();
        }


        list = new ArrayList<>();
        listAdapter = new NearListAdapter(mContext);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //  用来控制快速点击  如果快速点击大于1就  return
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                } else {
                    // Rows without a pin open nothing.
                    if (!TextUtils.isEmpty(listAdapter.getItem(position).getPin())) {
                        startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin", listAdapter.getItem(position).getPin()));
                    }
                }
            }
        });
    }

    /**
     * Refetches with the current page value and does not reset it to 0.
     */
    public void setUserLevelData(boolean showWealthLevel) {
        this.showWealthLevel = showWealthLevel;
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();

    }

    public void filtrateData(int minAge, int maxAge, int online, int sexType, boolean showWealthLevel) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.online = online;
        this.sexType = sexType;
        this.showWealthLevel = showWealthLevel;
        // Resetting to page 0 makes the response replace the list instead of appending to it.
        page = 0;
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    private void getData() {
        // A maxAge of 40 is sent as 100, so an 18–40 filter requests 18–100. Any other maxAge
        // passes through unchanged. isShowWealthLevel follows showWealthLevel.
        presenter.getNearPeopleList(getJsonParams(minAge, String.valueOf(Common.currentLatitude), String.valueOf(Common.currentLongitude), (maxAge == 40) ? 100 : maxAge, online, page, size, sexType, showWealthLevel));
    }

    /**
     * With minAge 18, maxAge 100, online 0 and sexType 2, the body holds page, size 20, latitude
     * and longitude as strings, minAge 18, maxAge 100, isShowWealthLevel "NO" and sexType 2, but
     * no online key. If a JSONException occurs, an empty string is sent instead.
     */
    private String getJsonParams(int minAge, String latitude, String longitude, int maxAge, int online, int page, int size, int sexType, boolean isShowWealthLevel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("size", size);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("minAge", minAge);
            jsonObject.put("maxAge", maxAge);
            jsonObject.put("isShowWealthLevel", isShowWealthLevel ? "YES" : "NO");
            if (online != 0) {
                jsonObject.put("online", online);
            }
            if (sexType != 0) {
                jsonObject.put("sexType", sexType);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void getNearPeopleListSuccess(List<UserSelfBean> list) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Clearing before the addAll below is what makes a refresh replace the rows. An empty
        // first page shows the hint.
        if (page == 0) {
            if (list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("未找到附近的人 试试筛选其他条件吧~");
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            this.list.clear();
            refreshLayout.finishRefresh();
        } else {
            // For example, 12 rows against a size of 20 means this was the last page, so loading
            // more is switched off.
            if (list.size() < size) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }

        this.list.addAll(list);

        // The adapter receives the fragment's own accumulated list.
        listAdapter.setData(this.list);
    }

    @Override
    public void getNearPeopleListFail(Object error, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Both spinners are finished because the failed request may have come from either refresh
        // or load-more. Rows already in the adapter stay under the hint.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ll_empty.setVisibility(View.VISIBLE);
        tv_tip.setText("未找到附近的人 试试筛选其他条件吧~");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        getData();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
