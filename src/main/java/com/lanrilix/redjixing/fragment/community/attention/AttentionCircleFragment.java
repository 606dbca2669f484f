/*
 * Shows a paged list of the circles the logged-in user follows, with pull-to-refresh and
 * load-more, and opens a circle's page when a row is tapped. The first load runs 500 ms after
 * setup. Refresh and load-more gestures set mode flags and call getData, and the presenter answers
 * through attentionPostListResult, which reads those flags to either append or replace rows and to
 * advance the page index. Bus events for joining, quitting or dismissing a circle and for login
 * trigger a refresh, and logout or the crash dialog empties the list.
 */
package com.lanrilix.redjixing.fragment.community.attention;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lanrilix.redjixing.application.MyApplication;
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
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AttentionCircleFragment extends BaseFragment<ModelPresenter> implements PresenterView.AttentionPostListView {

    private TextView tv_tip;
    private LinearLayout ll_empty;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recycleView;
    private CirclePostAdapter circleAdapter;
    /**
     * index is the page number sent with the next request: refresh resets it to 0, the first or
     * refreshed result sets it to 1, and each non-empty load-more result adds one, so pages go 0,
     * 1, 2 and so on; pageSize is the row count requested per page.
     */
    private int index = 0,pageSize = 20;

    /**
     * Records which kind of request is in flight so the result handler knows whether to append or
     * replace; both are cleared at the end of a non-null result.
     */
    private boolean isRefresh = false, isLoadMoreData = false;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_attention_circle_layout;
    }

    @Override   protected void initView(View view) {
        recycleView = (RecyclerView) findView(R.id.recycleView);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {


        circleAdapter = new CirclePostAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(circleAdapter);

        // The first load waits 500 ms and is registered with addDisposable.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(l -> getData()));
    }

    /**
     * Scrolls to the first row and starts a refresh through the layout, which calls onRefresh
     * below.
     */
    public void toTop(){
        if (recycleView != null){
            recycleView.scrollToPosition(0);
        }

        if (layoutRefresh != null){
            layoutRefresh.autoRefresh();
        }
    }



    private void getData() {
        // With no logged-in user no request is made, and the refresh or load-more indicator closes
        // through the 2000 ms timeouts set in the listener.
        if (MyApplication.getApplication().getUser_2() != null) {
            presenter.attentionPostList(index,pageSize,"","");
        }
    }


    @Override
    protected void bindEvent() {
        circleAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000))
                return;
            // Opens the circle page with the tapped row's id as "postBarId"; taps within 1000 ms
            // of the previous one on the same view are ignored.
            startActivity(new Intent(mContext, CircleCenterActivity.class).putExtra("postBarId",circleAdapter.getData().get(position).getId()));
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL to the list so any touch gesture still in
                // progress ends before rows are appended.
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // The indicator closes after at most 2000 ms even if no result arrives; a result
                // closes it sooner.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Requests page 0 again; the result handler replaces all rows and sets index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void attentionPostListResult(PostBarListBean response, Object payload, String errMsg) {
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null response shows the empty tip and a toast with errMsg, then returns before the
        // mode flags are cleared.
        if (response == null){
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("赶紧去关注有趣的圈子吧！");
            ToastUtil.showToast(mContext,errMsg);
            return;
        }
        if (response.getList() != null){
            // On load-more an empty page changes nothing, so index stays put and the same page is
            // requested next time.
            if (isLoadMoreData){
                if (!response.getList().isEmpty()){
                    index++;
                    circleAdapter.addData(response.getList());
                }
            }else if (isRefresh) {
                index = 1;
                if ( response.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("赶紧去关注有趣的圈子吧！");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                circleAdapter.setNewData(response.getList());
            }else {
                index = 1;
                if ( response.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("赶紧去关注有趣的圈子吧！");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                circleAdapter.setNewData(response.getList());
            }

        }else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("赶紧去关注有趣的圈子吧！");
        }
        isLoadMoreData = false;
        isRefresh = false;
    }


    /**
     * Joining, quitting or dismissing a circle triggers a refresh; the Boolean value is not read.
     */
    @Subscribe(tags = {@Tag("circle_join_post_bar"),
            @Tag("circle_quit_post_bar"),
            @Tag("circle_dismiss_post_bar")}, thread = EventThread.MAIN_THREAD)
    public void onEventPostBar(Boolean isAdd){
        layoutRefresh.autoRefresh();
    }


    @Subscribe(tags = @Tag("login_success_update"), thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean isRefresh) {
        // Waits 500 ms after login before refreshing.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aLong) {
                layoutRefresh.autoRefresh();
            }
        }));
    }

    /**
     * 登出处理
     */
    @Subscribe(tags = {@Tag("logout_success_update"),@Tag("show_crush_dialog")}, thread = EventThread.MAIN_THREAD)
    public void updateLogout(Boolean isRefresh) {
        // Clears the rows only after the views and adapter exist.
        if (recycleView != null && circleAdapter != null) {
            circleAdapter.setNewData(null);
        }
    }
}
