/*
 * Shows the users the current user follows as a paged list with pull-to-refresh and load-more,
 * filled through getAttentionPageResult. The flags isRefresh and isLoadMoreData are set by the
 * refresh callbacks, read once by the result, then cleared; they decide whether a page replaces or
 * extends the list. index holds the page to request next. The total count is pushed to the parent
 * ContactFragment. Bus events for follow or profile changes trigger a delayed reload from the
 * first page. Taps open a chat or a user's profile.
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

/**
 * 联系人-关注
 */
public class ContactAttentionFragment extends BaseFragment<ModelPresenter> implements PresenterView.AttentionPageView {

    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerViewAdapter adapter;

    /**
     * Page sent with the next request. A replacing result sets it to 1, and a non-empty load-more
     * result raises it by one. For example, a refresh sends 0 and the result sets 1; a load-more
     * then sends 1 and, if items come back, sets 2.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Cast from getParentFragment in intData, so this fragment must be hosted by a ContactFragment
     * or the cast throws.
     */
    private ContactFragment parentFragment;
    /**
     * Set only between a refresh gesture and its result. When neither flag is set, the result
     * replaces the list.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    public static ContactAttentionFragment newInstance() {
        Bundle args = new Bundle();
        ContactAttentionFragment fragment = new ContactAttentionFragment();
        fragment.setArguments(args);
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
    protected void initView(View mContentView) {
        recycleView = findView(R.id.recycleView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // The adapter is created here, so bindEvent, which registers listeners on it, must run
        // after intData.
        parentFragment = (ContactFragment) getParentFragment();
        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        getData();
    }

    /**
     * 获取关注的好友
     */
    private void getData() {
        // Nothing is requested without a logged-in user. The finish delays set in the refresh
        // callbacks then close the indicators after 2000 ms.
        if (MyApplication.getApplication().getUser_2() != null) {
            presenter.attentionPage("", index, pageSize);
        }
    }

    @Override
    protected void bindEvent() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //打开单聊会话
            NimUIKit.startP2PSession(getActivity(), "bars_" + this.adapter.getData().get(position).getPin());
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_head) {
                // Only the avatar is registered as a clickable child in convert, so this opens the
                // profile for that row's pin.
                mContext.startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin", this.adapter.getData().get(position).getPin()));
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                //取消列表当前的触摸事件
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the indicator after 2 seconds even if no result arrives. The result
                // callback closes it sooner when a response comes.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging so the request asks for the first page.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }


    public void receiveLogin() {
        // autoRefresh runs the same onRefresh path as a pull gesture.
        layoutRefresh.autoRefresh();
    }

    public void receiveLogout() {
        // Guarded because this can be called before initView or intData have created the views and
        // adapter.
        if (recycleView != null && adapter != null) {
            adapter.setNewData(null);
        }
    }



    @Override
    public void getAttentionPageResult(AttentionFriendBean data, Object tag, String msg) {
        // Closes the loading dialog and both indicators first, whatever the outcome.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();


        // A null result is treated as a failure: the empty tip and the message are shown, and the
        // mode flags are cleared before the method returns.
        if (data == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("你还没有关注任何人哦！");
            ToastUtil.showToast(mContext, msg);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }

        // The count goes to the parent for the follow tab before the list is checked, so it
        // updates even when the list is null.
        parentFragment.setCountData("关注", data.getTotalCount());
        if (data.getList() != null) {
            if (isLoadMoreData) {
                // An empty load-more page leaves index unchanged, so the next load-more asks for
                // the same page again.
                if (!data.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(data.getList()));
                }
            } else if (isRefresh) {
                index = 1;
                if (data.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("你还没有关注任何人哦！");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(data.getList()));
            } else {
                index = 1;
                if (data.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("你还没有关注任何人哦！");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(data.getList()));
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("你还没有关注任何人哦！");
        }
        // Clearing both flags after every result means a later reload without a gesture falls into
        // the replacing branch.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Keeps only entries with a non-null, non-empty pin, because the pin is needed for chat and
     * profile taps. For example, three entries where one has an empty pin give a list of two.
     */
    private List<AttentionFriendBean.ListBean> conformityData(List<AttentionFriendBean.ListBean> data) {
        List<AttentionFriendBean.ListBean> list = new ArrayList<>();
        for (AttentionFriendBean.ListBean bean : data) {
            if (!TextUtils.isEmpty(bean.getPin())) {
                list.add(bean);
            }
        }
        return list;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("mine_un_attention"), @Tag("mine_attention")})
    public void onAttentionUpdate(Boolean isUp) {
        // Waits 500 ms off the main thread, then reloads on the main thread from the first page.
        // With no flag set, the result replaces the list.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    //刷新界面
                    index = 0;
                    getData();
                }));
    }


    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("mine_update_more")})
    public void onBlackListUpdate(UserSelfBean data) {
        // Same delayed reload as onAttentionUpdate, triggered when the user's profile data is
        // updated.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    //刷新界面
                    index = 0;
                    getData();
                }));
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<AttentionFriendBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_contact_list);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, AttentionFriendBean.ListBean item) {
            // The avatar path is appended after a 400x400 size segment. A grey colour is shown
            // while loading and on error.
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + item.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) viewHolder.getView(R.id.iv_head));

            Glide.with(mContext)
                    .load(R.mipmap.icon_real_verify)
                    .error(R.mipmap.icon_real_verify)
                    .into((ImageView) viewHolder.getView(R.id.iv_level));

            Glide.with(mContext)
                    .load("https://upload.example" + item.getWealthIcon())
                    .into((ImageView) viewHolder.getView(R.id.iv_wealth));

            // Each setGone(id, flag) makes the view visible when flag is true and gone when it is
            // false. Group views and the online label are always hidden; the age shows only when
            // non-zero; the real-verify badge shows only when its flag is 1; the wealth icon shows
            // only when its path is non-empty.
            viewHolder.addOnClickListener(R.id.iv_head)
                    .setGone(R.id.rl_group, false)
                    .setGone(R.id.tv_group_count, false)
                    .setGone(R.id.iv_head, true)
                    .setGone(R.id.ll_sex, true)
                    .setGone(R.id.tv_vip, item.getUserLevel() == 2 || item.getUserLevel() == 3)
                    .setGone(R.id.tv_online, false)
                    .setGone(R.id.tv_age, item.getAge() != 0)
                    .setGone(R.id.iv_level, item.getIsRealIconVerify() == 1)
                    .setGone(R.id.iv_wealth, !TextUtils.isEmpty(item.getWealthIcon()))
                    .setText(R.id.tv_name, item.getNickName())
                    .setTextColor(R.id.tv_name, item.getUserLevel() == 2 || item.getUserLevel() == 3 ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setBackgroundRes(R.id.tv_vip, item.getUserLevel() == 2 ? R.drawable.shape_solid_r108f88f8 : item.getUserLevel() == 3 ? R.drawable.shape_solid_r10e9b649 : 0)
                    .setText(R.id.tv_vip, item.getUserLevel() == 2 ? getResources().getString(R.string.vip) : item.getUserLevel() == 3 ? getResources().getString(R.string.svip) : "");
        }
    }

}
