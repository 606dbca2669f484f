/*
 * Shows the IM groups the logged-in user belongs to in a pull-to-refresh list, and opens a group
 * chat when a row is tapped. intData builds the adapter and calls getData. When a user exists,
 * getData asks the presenter for the team list, and the answer arrives in getQueryTeamListResult.
 * That callback reads the isLoadMoreData and isRefresh flags, set by the refresh listeners, to
 * choose between replacing and appending rows, then clears both flags. The parent ContactFragment
 * gets the group count. RxBus events remove a group the user left, or reload the list after group
 * changes.
 */
package com.lanrilix.redjixing.fragment.im;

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
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.TeamListBean;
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

import java.util.concurrent.TimeUnit;

/**
 *联系人群组列表
 */
public class ContactGroupsFragment extends BaseFragment<ModelPresenter> implements PresenterView.QueryTeamListView{

    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private ContactFragment parentFragment;
    private RecyclerViewAdapter adapter;
    private TextView tv_tip;

    /**
     * Page counter. A refresh resets it to 0, a full load sets it to 1, and each non-empty
     * appended page adds one.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Set by the refresh and load-more listeners. getQueryTeamListResult reads them to pick its
     * branch and clears both after every result.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    public static ContactGroupsFragment newInstance() {
        Bundle args = new Bundle();
        ContactGroupsFragment fragment = new ContactGroupsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View view) {
        recycleView =findView(R.id.recycleView);
        layoutRefresh =findView(R.id.layout_refresh);
        ll_empty =findView(R.id.ll_empty);
        tv_tip =findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // The parent must be a ContactFragment, or this cast throws. The parent receives every
        // count update.
        parentFragment = (ContactFragment) getParentFragment();
        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        // With load-more off, rows normally come only from the first load, pull-to-refresh and
        // event-driven reloads.
        layoutRefresh.setEnableLoadMore(false);
        getData();
    }

    /**
     * With no user, no request is made. The indicators then close only through the 2000 ms delayed
     * finish set in the listeners.
     */
    private void getData() {
        if (MyApplication.getApplication().getUser_2()!=null){
            presenter.queryTeamList();
        }
    }
    @Override
    protected void bindEvent() {
        //RecyclerView 条目点击
        adapter.setOnItemClickListener((adapter, view, i) -> NimUIKit.startTeamSession(mContext, ""+this.adapter.getData().get(i).getTid()));
        //RecyclerView 子条目点击
        adapter.setOnItemChildClickListener((adapter, view, i) -> view.getId());
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData =true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL to the list so any touch or fling still in
                // progress ends before new rows are appended.
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the footer after 2 seconds even if no result arrives. A result closes it
                // at once.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the counter before the query makes the result count as a first page.
                index = 0 ;
                isLoadMoreData =false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }
    public void receiveLogin() {
        // autoRefresh fires onRefresh, which sets the flags and calls getData.
        layoutRefresh.autoRefresh();
    }

    public void receiveLogout() {
        // The null checks let this run before the view or the adapter exists.
        if (recycleView!=null){
            if (adapter!=null){
                adapter.setNewData(null);
            }
        }
    }

    /**
     * Reuses the contact-row layout for groups, so each bind hides the person-only widgets.
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<TeamListBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_contact_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamListBean.ListBean it) {
            // The icon path is appended to a fixed base address that carries a size segment. A
            // flat grey colour stands in while loading and on error.
            Glide.with(mContext)
                    .load("https://upload.example/400x400" +it.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_head));
            helper.addOnClickListener(R.id.iv_head)
                    .setGone(R.id.rl_group, false)
                    .setGone(R.id.tv_group_count, true)
                    .setGone(R.id.iv_head, true)
                    .setGone(R.id.ll_sex, false)
                    .setGone(R.id.tv_vip, false)
                    .setGone(R.id.tv_online, false)
                    .setText(R.id.tv_group_count,"成员"+it.getNum())
                    .setText(R.id.tv_name, it.getTname());
        }
    }

    /**
     * Both indicators and the loading dialog are closed first, so no branch leaves them open.
     */
    @Override
    public void getQueryTeamListResult(TeamListBean data, Object tag, String msg) {
       SvgDialogLoadingManager.dismissProgressDialog();
       layoutRefresh.finishRefresh();
       layoutRefresh.finishLoadMore();
        if (data!=null){
            if (data.getList()!=null) {
                // The parent's count is set from the size of this response alone, not from the
                // adapter total.
                parentFragment.setCountData("群组",data.getList().size());
                // Example: a page of 20 with index 1 appends 20 rows and makes index 2. An empty
                // page changes neither the index nor the rows.
                if (isLoadMoreData) {
                    if (!data.getList().isEmpty()) {
                        ++index;
                        adapter.addData(data.getList());
                    }
                } else if (isRefresh) {
                    index = 1;
                    if (data.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("你还没有加入群聊哦！");
                    } else ll_empty.setVisibility(View.GONE);
                    adapter.setNewData(data.getList());
                } else {
                    index = 1;
                    if (data.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("你还没有加入群聊哦！");
                    } else ll_empty.setVisibility(View.GONE);
                    adapter.setNewData(data.getList());
                }
            }else {
                // A null list shows the empty tip but keeps any rows already shown.
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("你还没有加入群聊哦！");
            }
        }else {
            // A null bean counts as failure, and the presenter's message is shown as a toast.
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("你还没有加入群聊哦！");
            ToastUtil.showToast(mContext,msg);
        }
        // Clearing the flags sends the next unrequested result, such as an event reload, through
        // the default replace branch.
        isLoadMoreData =false;
        isRefresh =false;
    }
    /**
     * Removes the first row whose tid equals the given id, and nothing when the id is empty.
     * Example: rows A, B, C with id B removes index 1, animates that single removal and reports 2
     * to the parent.
     */
    @Subscribe(tags = {@Tag("im_group_leave_remove")}, thread = EventThread.MAIN_THREAD)
    public void onReceiveGroup(String teamId) {
        if (!TextUtils.isEmpty(teamId )){
            for (int i = 0; i < adapter.getData().size(); i++) {
                String tid = adapter.getData().get(i).getTid();
                if (tid.equals(teamId )){
                    adapter.getData().remove(i);
                    adapter.notifyItemRemoved(i);
                    parentFragment.setCountData("群组",adapter.getData().size());
                    break;
                }
            }
        }
    }
    /**
     * Runs for either tag and ignores the Boolean. After a 500 ms timer, getData runs on the main
     * thread. Both flags are false then, so the result replaces the list. The subscription is
     * registered through addDisposable.
     */
    @Subscribe(tags = {@Tag("mine_update_group"), @Tag("im_group_invite_or_kick")}, thread = EventThread.MAIN_THREAD)
    public void onGroupUpdate(Boolean ok) {
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            index = 0 ;
            // 直接更新/刷新
            getData();
        }));
    }
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_contact_list;
    }
}
