/*
 * Lists gifts the user has received, paging through presenter.queryGiftLog with the "Recipient"
 * role and using SmartRefreshLayout for pull-to-refresh and load-more. Each request reports back
 * through getQueryGiftLogResult. That method reads the isRefresh and isLoadMoreData flags set by
 * the listener to decide whether to replace or append the page, advances index, and toggles the
 * empty view. conformityData marks the rows that start a new date, so the adapter shows a date
 * line only on those rows. Rows look up gift names in the gifts list of the hosting
 * GiftDetailsActivity, so the fragment must be hosted by that activity.
 */
package com.lanrilix.redjixing.fragment.mine.gift;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.activity.mine.wallet.GiftDetailsActivity;
import com.lanrilix.redjixing.bean.GiftDetailsBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class GiftDetailsReceiveFragment extends BaseFragment<ModelPresenter> implements PresenterView.QueryGiftLogView {

    private RecyclerView recycleView;

    private SmartRefreshLayout layoutRefresh;

    private LinearLayout ll_empty;
    private TextView tv_tip;

    private GiftDetailsActivity activity;

    private RecyclerViewAdapter adapter;

    /**
     * The next page number to request. The first load asks for page 0, and the handler then sets
     * index to 1; each non-empty load-more result adds one. Example: an initial load of 20 rows
     * leaves 1, a load-more of 20 rows leaves 2, and an empty load-more keeps 2.
     */
    private int index = 0;
    private int pageSize = 20;//每页条数
    /**
     * Set by the refresh listener and read by the result handler. A successful result clears both
     * flags, so a call with neither flag set falls into the initial-load branch.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    public GiftDetailsReceiveFragment() {

    }

    public static GiftDetailsReceiveFragment newInstance() {
        Bundle bundle = new Bundle();
        GiftDetailsReceiveFragment fragment = new GiftDetailsReceiveFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_gift_details;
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
        // Held so the adapter can read the gift catalog; the cast fails if another activity hosts
        // this fragment.
        activity = (GiftDetailsActivity) getActivity();
        adapter = new RecyclerViewAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);

        // The dialog stays up until getQueryGiftLogResult dismisses it, which happens for both
        // successful and failed queries.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    private void getData() {
        presenter.queryGiftLog("Recipient", index, pageSize);
    }

    @Override
    protected void bindEvent() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the avatar open a profile, and they pass the sender pin of the tapped
            // row.
            if (view.getId() == R.id.iv_avatar)
                startActivity(new Intent(mContext, MineCenterActivity.class)
                        .putExtra("pin", this.adapter.getData().get(position).getSenderPin()));
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic cancel event, so the list drops any touch gesture it is
                // tracking while the next page loads.
                GiftDetailsReceiveFragment.this.recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the load-more indicator after 2000 ms even if no reply comes. The result
                // handler closes it earlier when the reply arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting index requests page 0 again; the handler then replaces the whole list
                // and sets index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    @Override
    public void getQueryGiftLogResult(GiftDetailsBean result, Object ext, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Both indicators are closed, whichever one started the request.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();

        // A failed query shows the empty view and toasts the presenter's message, and the rows
        // already in the list stay in place.
        if (result == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, msg);
            return;
        }

        if (result.getList() != null) {
            // A load-more that returns an empty page appends nothing and leaves index unchanged,
            // so the next load-more asks for the same page again.
            if (isLoadMoreData) {
                if (!result.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(false, result.getList()));
                }
            } else {
                if (isRefresh) {
                    index = 1;
                    if (result.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(conformityData(true, result.getList()));
                } else if (index == 0) {
                    index = 1;
                    if (result.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(conformityData(true, result.getList()));
                }
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }

        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Sets showTime on the first row of a new list and on each row whose createTime differs from
     * the row before it. The flag is only ever set to true, never cleared. For an appended page,
     * the first row is compared with the last row already in the adapter. Example: new data dated
     * A, A, B marks rows 0 and 2. An appended page starting with B after a B row leaves its first
     * row unmarked.
     */
    private List<GiftDetailsBean.ListBean> conformityData(boolean isNewData, List<GiftDetailsBean.ListBean> dataLists) {
        for (int i = 0; i < dataLists.size(); i++) {
            GiftDetailsBean.ListBean bean = dataLists.get(i);
            if (isNewData) {
                if (i == 0) {
                    bean.setShowTime(true);
                } else {
                    if (!dataLists.get(i - 1).getCreateTime().equals(bean.getCreateTime())) {
                        bean.setShowTime(true);
                    }
                }
            } else {
                // When the adapter holds no rows, no row of the appended page is marked.
                if (adapter.getData().size() > 0 && adapter.getData().get(adapter.getData().size() - 1) != null) {
                    if (i == 0) {
                        if (!adapter.getData().get(adapter.getData().size() - 1).getCreateTime().equals(bean.getCreateTime())) {
                            bean.setShowTime(true);
                        }
                    } else {
                        if (!dataLists.get(i - 1).getCreateTime().equals(bean.getCreateTime())) {
                            bean.setShowTime(true);
                        }
                    }
                }
            }
        }
        return dataLists;
    }

    /**
     * Binds each ListBean to item_gift_details. It is an inner class, so convert can reach the
     * host activity's gift list.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<GiftDetailsBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_gift_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftDetailsBean.ListBean item) {
            GiftItemBean gift = null;
            // A linear search by gift code. When no gift matches, gift stays null and the row
            // falls back to a generic label.
            for (int i = 0; i < activity.gifts.size(); i++) {
                if (activity.gifts.get(i).getCode().equals(item.getGiftCode())) {
                    gift = activity.gifts.get(i);
                    break;
                }
            }

            // The sender icon path is appended to a fixed image-host prefix, and a failed load
            // shows the placeholder color instead.
            Glide.with(mContext)
                    .load("https://upload.appservice.example/400x400" + item.getSenderIcon())
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_avatar));

            // In this adapter library, setGone(id, true) shows a view. So the gift icon is hidden,
            // the price is shown, and the date appears only on rows flagged by conformityData.
            // createTime is parsed as yyyy-MM-dd and reformatted, and the price is truncated to an
            // int, so 9.9 shows as 9.
            helper
                    .addOnClickListener(R.id.iv_avatar)
                    .setGone(R.id.iv_gift, false)
                    .setGone(R.id.tv_money, true)
                    .setGone(R.id.tv_time, item.isShowTime())
                    .setText(R.id.tv_time, TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getCreateTime(), "yyyy-MM-dd"), "yyyy年MM月dd日"))
                    .setText(R.id.tv_name, item.getSenderNickName())
                    .setText(R.id.tv_count, "赠送[" + (gift == null ? "礼物" : gift.getName()) + "] ×" + item.getGiftCount())
                    .setText(R.id.tv_money, String.valueOf((int)item.getGiftPrice()));
        }
    }
}
