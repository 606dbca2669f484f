/*
 * Shows a paged list of users returned by the presenter's queryScan call with the "2" argument,
 * with pull-to-refresh and load-more. intData builds the adapter and sends the first request, and
 * bindEvent wires item clicks and the refresh layout, whose callbacks set isRefresh or
 * isLoadMoreData before calling getData. The single callback getQueryScanResult reads those flags
 * to choose between appending and replacing rows, moves index, toggles the empty view, pushes
 * totalCount to the hosting WhoSeeMeActivity and then clears both flags. bindEvent dereferences
 * adapter, so intData must run before it.
 */
package com.lanrilix.redjixing.fragment.mine.whoseeme;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.activity.mine.WhoSeeMeActivity;
import com.lanrilix.redjixing.bean.WhoSeeMeBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 谁喜欢我fragment
 */
public class WhoLikeMeFragment extends BaseFragment<ModelPresenter> implements PresenterView.QueryScanView {

    /**
     * Set in intData by casting getActivity(); the cast throws ClassCastException if any other
     * activity hosts this fragment.
     */
    private WhoSeeMeActivity activity;
    private RecyclerView recycleView;
    private RecyclerViewAdapter adapter;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    /**
     * Page number sent with each request: 0 on first load and refresh, set to 1 by any replacing
     * result, then raised by one per non-empty load-more page, so requests run 0, 1, 2, and so on.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Both flags are set by the refresh-layout callbacks and reset to false on every result path,
     * so requests from intData or clearData, with both false, take the replace branch.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    /**
     * The Bundle is empty and nothing in this class reads arguments.
     */
    public static WhoLikeMeFragment newInstance() {
        Bundle args = new Bundle();
        WhoLikeMeFragment fragment = new WhoLikeMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_gift_list;
    }

    @Override
    protected void initView(View mRootView) {
        recycleView = (RecyclerView) findView(R.id.recycleView);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        activity = (WhoSeeMeActivity) getActivity();

        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);

        // The dialog is shown only for the first load; getQueryScanResult dismisses it on any
        // result.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    private void getData() {
        // The reply, success or failure, arrives through getQueryScanResult.
        presenter.queryScan("2", index, pageSize);
    }

    /*
     * 清空列表和计数，并重新加载第一页
     * */
    public void clearData() {
        // Flags stay false here, so the reply replaces the list: an empty list shows the empty
        // view, a non-empty one hides it, and index becomes 1. Needs intData to have run, since
        // adapter and activity are dereferenced.
        adapter.setNewData(null);
        activity.setCountData(null, String.valueOf(0));
        index = 0;
        getData();
    }

    /*
     *
     * return数据长度
     * */
    public int getDataSize() {
        // adapter is null until intData, so early callers get 0 rather than an exception.
        if (adapter == null) {
            return 0;
        }
        return adapter.getData().size();
    }

    @Override
    protected void bindEvent() {

        adapter.setOnItemClickListener((adapter, view, i) -> {
            // this.adapter is needed because the lambda's first parameter shadows the field; the
            // clicked row's scan pin goes to MineCenterActivity under the "pin" key.
            startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin", this.adapter.getData().get(i).getScanPin()));
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // A synthetic ACTION_CANCEL makes the list drop any touch gesture it is tracking
                // before new rows arrive.
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the footer after 2000 ms even if no reply comes; getQueryScanResult
                // closes it at once when one does.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0; the reply then sets index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });

    }

    @Override
    public void getQueryScanResult(WhoSeeMeBean data, Object tag, String msg) {
        // Dismisses the dialog and ends both animations first, whichever one is running, so no
        // result path leaves a spinner up.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean shows the empty state only when the list is empty, and the error message as
        // a toast; the list and count stay as they were.
        if (data == null) {
            ll_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            tv_tip.setText("还没有人喜欢我！");
            ToastUtil.showToast(mContext, msg);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        // The count comes from totalCount, not list size, and goes in the second argument while
        // the first stays null.
        activity.setCountData(null, String.valueOf(data.getTotalCount()));
        if (data.getList() != null) {
            // An empty load-more page changes nothing: index stays, so the next load-more asks for
            // the same page again.
            if (isLoadMoreData) {
                if (!data.getList().isEmpty()) {
                    index++;
                    adapter.addData(data.getList());
                }
            } else {
                // The refresh and first-load branches act alike. Example: a refresh returning 20
                // rows hides the empty view, replaces the list with those 20 and sets index to 1
                // for the next load-more.
                if (isRefresh) {
                    index = 1;
                    if (data.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("还没有人喜欢我！");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(data.getList());
                } else {
                    index = 1;
                    if (data.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("还没有人喜欢我！");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(data.getList());
                }
            }
        } else {
            // A null list shows the empty view but keeps any rows already held and leaves index
            // unchanged.
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("还没有人喜欢我！");
        }
        isLoadMoreData = false;
        isRefresh = false;
    }

    //    点赞列表适配器
    class RecyclerViewAdapter extends BaseQuickAdapter<WhoSeeMeBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_who_see_me_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, WhoSeeMeBean.ListBean item) {
            // The avatar path is appended to a fixed image prefix; while loading and on failure
            // the view shows a plain color.
            Glide.with(mContext).load("https://img.example/400x400" + item.getAvatar())
                    .placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_head));
            // The verify icon is always loaded; the chain below decides whether it is visible.
            Glide.with(mContext).load(R.mipmap.icon_real_verify)
                    .error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_verify));
            // setGone shows a view only when its condition holds and hides it otherwise: online
            // badge for isOnline 1, SVIP for level 3, VIP for level 2, verify icon for isVerify 1,
            // age for non-zero age. Levels 2 and 3 also color the name color_fd033a, and sexType 1
            // picks the male background and icon while any other value picks the female ones. The
            // time line is fixed text here.
            helper.setGone(R.id.tv_online, item.getIsOnline() == 1)
                    .setGone(R.id.tv_svip, item.getUserLevel() == 3)
                    .setGone(R.id.tv_vip, item.getUserLevel() == 2)
                    .setGone(R.id.iv_verify, item.getIsVerify() == 1)
                    .setGone(R.id.tv_age, item.getAge() != 0)
                    .setText(R.id.tv_name, item.getNickName())
                    .setTextColor(R.id.tv_name, (item.getUserLevel() == 2 || item.getUserLevel() == 3) ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_time, "通过[附近的人]，喜欢了我")
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female);
        }
    }
}
