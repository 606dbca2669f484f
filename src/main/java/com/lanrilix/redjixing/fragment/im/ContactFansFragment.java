/*
 * Shows the signed-in user's fans as a paged pull-to-refresh list. Requests go out through the
 * presenter's fansPage call, and results come back in getFansPageResult. The fields index,
 * isRefresh and isLoadMoreData are shared by the refresh and load-more listeners, the event-bus
 * subscriber and the result callback. The listeners set the flags before a request; the callback
 * reads them to choose between appending and replacing rows, then clears them. bindEvent
 * dereferences the adapter, so it depends on intData having created it first.
 */
package com.lanrilix.redjixing.fragment.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AttentionFriendBean;
import com.lanrilix.redjixing.fragment.ContactFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.api.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContactFansFragment extends BaseFragment<ModelPresenter> implements PresenterView.FansPageView {

    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    /**
     * Next page number to request. A refresh sends 0 and the response sets it to 1. Each non-empty
     * load-more page then adds one, so after a refresh and two full loads it is 3.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Both flags are false for requests that are neither refresh nor load-more (first load,
     * event-bus reload), which makes the callback replace the list.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;
    private RecyclerViewAdapter adapter;
    /**
     * Receives the fans total on every non-null response.
     */
    private ContactFragment parentFragment;

    public static ContactFansFragment newInstance() {
        Bundle bundle = new Bundle();
        ContactFansFragment fragment = new ContactFansFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void initView(View view) {
        recycleView = findView(R.id.recycleView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // This fragment must be hosted as a child of ContactFragment: the cast fails otherwise,
        // and a missing parent leaves this null until the result callback dereferences it.
        parentFragment = (ContactFragment) getParentFragment();
        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        getData();
    }

    /**
     * With no user from getUser_2 nothing is sent and no callback arrives, so the refresh spinners
     * close only through their 2000 ms timeouts.
     */
    private void getData() {
        if (MyApplication.getApplication().getUser_2()!=null)
            presenter.fansPage("", index, pageSize);
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<AttentionFriendBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_contact_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, AttentionFriendBean.ListBean item) {
            Glide.with(mContext).load("https://images.example/400x400"+item.getIcon())
                    .placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_head));
            Glide.with(mContext).load(R.mipmap.icon_real_verify)
                    .error(R.mipmap.icon_real_verify)
                    .into((ImageView) helper.getView(R.id.iv_level));
            Glide.with(mContext).load("https://images.example" + item.getWealthIcon())
                    .into((ImageView) helper.getView(R.id.iv_wealth));
            // In this adapter's helper, setGone(id, true) makes a view visible and false hides it.
            // So the VIP badge shows only for user level 2 (vip) or 3 (svip), the age only when
            // non-zero, the real-verify icon only when the flag is 1, and the online label never.
            // Sex type 1 gets the male icon and background; any other value gets the female ones.
            helper.addOnClickListener(R.id.iv_head).setGone(R.id.rl_group, false)
                    .setGone(R.id.tv_group_count, false)
                    .setGone(R.id.iv_head, true)
                    .setGone(R.id.ll_sex, true)
                    .setGone(R.id.tv_vip, item.getUserLevel() == 2 || item.getUserLevel() == 3)
                    .setGone(R.id.tv_online, false)
                    .setGone(R.id.tv_age, item.getAge() != 0)
                    .setGone(R.id.iv_level, item.getIsRealIconVerify() ==1)
                    .setGone(R.id.iv_wealth, !TextUtils.isEmpty(item.getWealthIcon()))
                    .setText(R.id.tv_name, item.getNickName())
                    .setTextColor(R.id.tv_name, mContext.getResources().getColor(item.getUserLevel() == 2 || item.getUserLevel()==3 ?
                            R.color.color_fd033a : R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setBackgroundRes(R.id.tv_vip, item.getUserLevel() == 2 ? R.drawable.shape_solid_r108f88f8 :
                            item.getUserLevel() == 3 ? R.drawable.shape_solid_r10e9b649 : 0)
                    .setText(R.id.tv_vip, item.getUserLevel() == 2 ? getResources().getString(R.string.vip) : item.getUserLevel() == 3 ?
                            getResources().getString(R.string.svip) : "");
        }
    }

    @Override
    protected void bindEvent() {
        // Tapping a row opens a peer-to-peer chat whose account id is the fan's pin with the
        // "bars_" prefix.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            NimUIKit.startP2PSession(getActivity(), "bars_" + adapter.getData().get(position).getPin());
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            switch (view.getId()) {
                // The avatar is registered as a child click in convert, so tapping it opens the
                // profile screen for that pin instead of the chat.
                case R.id.iv_head:
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", adapter.getData().get(position).getPin()));
                    break;
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Sets load-more mode without resetting index, so the request asks for the page
                // after the last one received.
                isLoadMoreData = true;
                isRefresh = false;
                // cancel the current touch gesture on the list
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // The 2000 ms delay closes the footer even if no response arrives; a response
                // closes it sooner through finishLoadMore in the callback.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from page 0 and marks refresh mode so the callback replaces the list
                // rather than appending.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    public void receiveLogin() {
        // Triggers onRefresh through the layout, so the list reloads from page 0 after login.
        layoutRefresh.autoRefresh();
    }

    public void receiveLogout() {
        // The null checks let this run before the view or adapter exist; it clears rows but keeps
        // index, so the next reload must reset it.
        if (recycleView != null && adapter != null)
            adapter.setNewData(null);
    }

    @Override
    public void getFansPageResult(AttentionFriendBean result, Object o, String s) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null result shows the empty tip and the message s as a toast. Existing rows stay, and
        // the flags are cleared so the next response starts fresh.
        if (result == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("你还没有粉丝哦！");
            ToastUtil.showToast(mContext, s);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        parentFragment.setCountData("粉丝", result.getTotalCount());
        if (result.getList() != null) {
            // On load more an empty page neither advances index nor changes rows. For example,
            // index 2 stays 2 and the next pull asks for page 2 again.
            if (isLoadMoreData) {
                if (!result.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(result.getList()));
                }
            } else {
                // The refresh branch and the plain branch below do the same thing: set index to 1
                // (page 0 was just loaded), toggle the empty tip by list size, and replace all
                // rows.
                if (isRefresh) {
                    index = 1;
                    if (result.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("你还没有粉丝哦！");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(conformityData(result.getList()));
                } else {
                    index = 1;
                    if (result.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("你还没有粉丝哦！");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(conformityData(result.getList()));
                }
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("你还没有粉丝哦！");
        }
        // Cleared on every non-null path so a later unsolicited response is treated as a full
        // replacement.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Keeps only fans whose pin is neither null nor empty, because both click handlers build ids
     * from the pin. Filtering happens after the size checks, so a page of only pinless entries
     * hides the empty tip yet shows no rows.
     */
    private List<AttentionFriendBean.ListBean> conformityData(List<AttentionFriendBean.ListBean> listBeanList){
        List<AttentionFriendBean.ListBean> list = new ArrayList<>();
        for ( AttentionFriendBean.ListBean bean : listBeanList){
            if (!TextUtils.isEmpty(bean.getPin())){
                list.add(bean);
            }
        }
        return list;
    }

    @Subscribe(
            tags = {
                    @Tag("mine_update_more")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onBlackListUpdate(UserSelfBean bean) {
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    // Resets to page 0 with both flags false, so the callback replaces the list
                    // and sets index to 1.
                    index = 0;
                    getData();
                }));
    }
}
