/*
 * Shows a paged list of circles filtered by the isBest and type arguments, and opens a circle's
 * page when an item is tapped. Every load goes through getDataByType to the presenter, whose
 * answer comes back in postListResult. The flags isRefresh and isLoadMoreData are set by the
 * refresh listener before a request, and read and cleared when the result arrives; with neither
 * set, the result counts as the first load. RxBus events either trigger a full refresh or patch
 * one item in place.
 */
package com.lanrilix.redjixing.fragment.community.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.CircleCenterActivity;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 圈子区域的内部fragment，展示圈子列表
 */
public class CircleInnerFragment extends BaseFragment<ModelPresenter> implements PresenterView.PostListView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout layoutRefresh;
    private CirclePostAdapter circleAdapter;
    /**
     * Number of the next page to request; it starts at 0, and postListResult moves it forward.
     */
    private int index = 0;// 开始的下标
    private int pageSize = 20;// 每页条数
    private String isBest;// 是否获取精华
    private String type;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private boolean isRefresh = false;//下拉刷新
    private boolean isLoadMoreData = false;//是否加载更多数据

    /**
     * Both values are read back from the arguments in intData, so a fragment created another way
     * has no filter and never requests data.
     */
    public static CircleInnerFragment newInstance(String isBest,String type) {
        Bundle bundle = new Bundle();
        bundle.putString("isBest", isBest);
        bundle.putString("type",type);
        CircleInnerFragment fragment = new CircleInnerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_circle_inner_layout;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View inflaterView) {
        recyclerView = findView(R.id.recyclerView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        type = getArguments().getString("type");
        isBest = getArguments().getString("isBest");

        // 设置数据
        circleAdapter = new CirclePostAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(circleAdapter);

        // The first request is sent only after a 500 ms delay, and it is registered with
        // addDisposable. Neither flag is set, so its result takes the first-load branch.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            getDataByType();
        }));
    }

    /**
     * The null checks let this run before initView. autoRefresh goes through onRefresh, so
     * scrolling to the top also reloads the list from page 0.
     */
    public void toTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (layoutRefresh != null) {
            layoutRefresh.autoRefresh();
        }
    }

    @Override
    protected void bindEvent() {
        circleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on the same view less than 1000 ms apart are dropped, so a double tap opens the
            // circle page only once.
            if (OnFastClickUtil.isFastDoubleClick(view,1000)) {
                return;
            }
                startActivity(new Intent(mContext, CircleCenterActivity.class).putExtra("postBarId", circleAdapter.getData().get(position).getId()));
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData=true;
                isRefresh=false;
                // 取消触摸事件
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // The 2000 ms finish only caps how long the footer keeps spinning; postListResult
                // ends it at once when a result arrives.
                layoutRefresh.finishLoadMore(2000);
                getDataByType();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新
                index=0;
                isLoadMoreData=false;
                isRefresh=true;
                layoutRefresh.finishRefresh(2000);
                getDataByType();
            }
        });
    }

    private void getDataByType() {
        // With both filters empty nothing is requested, and the refresh or load-more indicator is
        // closed only by its 2000 ms timeout.
        if (!TextUtils.isEmpty(isBest) || !TextUtils.isEmpty(type)) {
            presenter.postList(index, pageSize, isBest, type, "");
        }
    }

    @Override
    public void postListResult(PostBarListBean bean, Object tag, String msg) {
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (bean != null) {
            if (bean.getList() != null) {
                // Example: the first load asks for page 0 and gets 20 items, so index becomes 1. A
                // load-more then asks for page 1 and gets 20 items, so index becomes 2. An empty
                // page leaves index unchanged, so the next load-more asks for the same page again.
                if (isLoadMoreData) {
                    if (!bean.getList().isEmpty()) {
                        index+=1;
                        circleAdapter.addData(bean.getList());
                    }
                }else if (isRefresh){//下拉刷新
                    // After a refresh, page 0 has been loaded, so the next load-more must ask for
                    // page 1.
                    index=1;
                    if (bean.getList().size()==0){
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    }else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    circleAdapter.setNewData(bean.getList());
                }else {//第一次加载
                    index=1;
                    if (bean.getList().size()==0){
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    }else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    circleAdapter.setNewData(bean.getList());
                }
            }else {
                // A bean with no list shows the empty tip but keeps the items the adapter already
                // holds.
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("此处空空如也～");
            }
        }else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            // Only a null bean shows the server message as a toast.
            ToastUtil.showToast(mContext,msg);
        }
        // Cleared here so that a later result with no flags set is handled as a first load.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * 接收RxBus通知刷新数据
     */
    @Subscribe(tags = {@Tag("circle_dismiss_post_bar"), @Tag("circle_create_post_bar")}, thread = EventThread.MAIN_THREAD)
    public void onEventPostBar(Boolean isRefresh) {
        // The Boolean payload is ignored; a create or dismiss event always reloads from page 0.
        layoutRefresh.autoRefresh();
    }

    /**
     * 圈子不存在时，若列表中有该圈子则刷新列表
     */
    @Subscribe(tags = @Tag("circle_post_bar_non_existent"), thread = EventThread.MAIN_THREAD)
    public void onEventPostBarNonExistent(String postBarId) {
        List<PostBarListBean.ListBean> data = circleAdapter.getData();
        // Only the circles already shown are searched, and at most one refresh is started even if
        // the id appears more than once.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(postBarId)) {
                layoutRefresh.autoRefresh();
                break;
            }
        }
    }

    /**
     * 加入人数变化后刷新对应的条目
     */
    @Subscribe(tags = @Tag("circle_refresh_post_bar"), thread = EventThread.MAIN_THREAD)
    public void onEventUpdateBar(PostBarListBean.ListBean bean) {
        List<PostBarListBean.ListBean> data = circleAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(bean.getId())) {
                // The list returned by the adapter is changed in place, and only the matching row
                // is redrawn. When the join count is already the same, nothing is redrawn.
                if (data.get(i).getJoinCount() != bean.getJoinCount()) {
                    data.get(i).setJoinCount(bean.getJoinCount());
                    circleAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }
}
