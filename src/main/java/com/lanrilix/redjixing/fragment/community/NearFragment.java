package com.lanrilix.redjixing.fragment.community;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.LookNearActivity;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.adapter.DynamicAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Community page 1: dynamics posted near the user (with distance), paged 20 at a time, and the
 * entry to the nearby-people screen. Reuses the dynamics list layout.
 */
public class NearFragment extends BaseFragment<ModelPresenter> implements PresenterView.NearView,
        PresenterView.PraiseView, OnRefreshListener, OnLoadMoreListener {

    private static final int SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private DynamicAdapter dynamicAdapter;
    private final List<AttentionItemBean> beanList = new ArrayList<>();
    private int page, currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView lookNear = new TextView(inflater.getContext());
        lookNear.setText("看看附近的人 >");
        lookNear.setTextColor(Color.parseColor("#333333"));
        lookNear.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        lookNear.setPadding(pad, pad / 2, pad, pad / 2);
        lookNear.setOnClickListener(v -> {
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                return;
            }
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(mContext);
            } else {
                startActivity(new Intent(mContext, LookNearActivity.class));
            }
        });
        root.addView(lookNear);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_dynamic_layout;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        dynamicAdapter = new DynamicAdapter(mContext);
        dynamicAdapter.setType(1);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(dynamicAdapter);
        dynamicAdapter.setData(beanList);
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(l -> getData()));
    }

    public void toTop() {
        if (recycleView != null) {
            recycleView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void getData() {
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("size", SIZE);
            json.put("latitude", String.valueOf(Common.currentLatitude));
            json.put("longitude", String.valueOf(Common.currentLongitude));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.getNearList(json.toString());
    }

    @Override
    protected void bindEvent() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        dynamicAdapter.setOnFileClickListener(new DynamicAdapter.OnFileClickListener() {
            @Override
            public void onItemVideoClick(View view, int pos) {
            }

            @Override
            public void onItemPicClick(View view, int pos, int position) {
                List<FilesBean> photos = new ArrayList<>();
                ViewGroup grid = (ViewGroup) view;
                AttentionItemBean item = dynamicAdapter.getDateSet().get(pos);
                for (int i = 0; i < item.getResources().size(); i++) {
                    RoundedImageView imageView = (RoundedImageView) ((LinearLayout) grid.getChildAt(i)).getChildAt(0);
                    Rect bounds = new Rect();
                    imageView.getGlobalVisibleRect(bounds);
                    FilesBean info = new FilesBean();
                    info.setUrl("https://upload.example" + item.getResources().get(i).getContent());
                    info.setmBounds(bounds);
                    photos.add(info);
                }
                GPreviewBuilder.from(mContext)
                        .setData(photos)
                        .setCurrentIndex(position)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            }

            @Override
            public void praise(View view, int pos) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
                currentPosition = pos;
                AttentionItemBean item = dynamicAdapter.getDateSet().get(pos);
                if ("YES".equals(item.getIsLike())) {
                    presenter.cancelPraise(item.getId());
                } else {
                    presenter.praise(item.getId());
                }
            }
        });
        dynamicAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                startActivity(new Intent(mContext, AttentionDetailsActivity.class)
                        .putExtra("detailBean", dynamicAdapter.getDateSet().get(pos)));
            }
        });
    }

    @Override
    public void getNearListSuccess(List<AttentionItemBean> result) {
        if (page == 0) {
            ll_empty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            tv_tip.setText("附近暂时没有动态");
            refreshLayout.setNoMoreData(false);
            beanList.clear();
            refreshLayout.finishRefresh();
        } else {
            if (result.size() < SIZE) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        beanList.addAll(result);
        dynamicAdapter.setData(beanList);
    }

    @Override
    public void getNearListFail(Object tag, String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (page > 0) {
            page--;
        }
        if (beanList.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("附近暂时没有动态");
        }
    }

    @Override
    public void praiseSuccess() {
        AttentionItemBean item = dynamicAdapter.getDateSet().get(currentPosition);
        item.setIsLike("YES");
        item.setThumbsupCount(item.getThumbsupCount() + 1);
    }

    @Override
    public void cancelPraiseSuccess() {
        AttentionItemBean item = dynamicAdapter.getDateSet().get(currentPosition);
        item.setIsLike("NO");
        item.setThumbsupCount(item.getThumbsupCount() - 1);
    }

    @Override
    public void fail(Object payload, String errMsg) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getData();
    }

    @Subscribe(tags = {@Tag("refresh_dynamic")}, thread = EventThread.MAIN_THREAD)
    public void refreshList(Boolean refresh) {
        reload();
    }

    @Subscribe(tags = {@Tag("mine_see_circle"), @Tag("mine_pull_black"), @Tag("mine_no_pull_black")},
            thread = EventThread.MAIN_THREAD)
    public void refreshList(String pin) {
        reload();
    }

    private void reload() {
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(l -> {
            page = 0;
            getData();
        }));
    }

    @Subscribe(tags = {@Tag("refresh_dynamic_and_near_item")}, thread = EventThread.MAIN_THREAD)
    public void refreshItem(AttentionItemBean itemBean) {
        for (int i = 0; i < dynamicAdapter.getDateSet().size(); i++) {
            AttentionItemBean item = dynamicAdapter.getDateSet().get(i);
            if (item.getId().equals(itemBean.getId())) {
                item.setThumbsupCount(itemBean.getThumbsupCount());
                item.setIsLike(itemBean.getIsLike());
                item.setCommentCount(itemBean.getCommentCount());
                dynamicAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(tags = {@Tag("circle_shield_dynamic"), @Tag("mine_delete_dynamic")}, thread = EventThread.MAIN_THREAD)
    public void removeItem(String dynamicId) {
        for (Iterator<AttentionItemBean> it = beanList.iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(dynamicId)) {
                it.remove();
            }
        }
        dynamicAdapter.setData(beanList);
    }
}
