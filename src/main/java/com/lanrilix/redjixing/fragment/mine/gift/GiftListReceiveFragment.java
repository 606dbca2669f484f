/*
 * Shows, in a four-column grid, per-gift totals of the gifts the user has received. It also passes
 * the overall received and sent counts to the host GiftListActivity. Each load or pull-to-refresh
 * sends two independent presenter requests. The buildStatistics result goes to
 * activity.setCountData. The buildClassStatistics("Recipient") result fills the grid, replacing or
 * appending rows depending on the refresh flags. Cells find their gift image by code in the host's
 * gifts list, so the fragment must be attached to that activity.
 */
package com.lanrilix.redjixing.fragment.mine.gift;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.GiftListActivity;
import com.lanrilix.redjixing.bean.BuildClassStatisticsBean;
import com.lanrilix.redjixing.bean.BuildStatisticsBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class GiftListReceiveFragment extends BaseFragment<ModelPresenter> implements PresenterView.BuildStatisticsView {
    private RecyclerView recycleView;
    private RecyclerViewAdapter adapter;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    /**
     * index only tells whether a first grid result has arrived: 0 before, 1 after. pageSize is not
     * sent in either request here.
     */
    private int index = 0, pageSize = 20;
    /**
     * Set by the refresh listener and read by getBuildClassStatisticsResult to choose append or
     * replace; cleared there after each non-null result.
     */
    private boolean isRefresh = false, isLoadMoreData = false;
    /**
     * Host activity, set in intData. It receives the totals and supplies the gift catalogue that
     * every cell binding uses.
     */
    private GiftListActivity activity;

    public static GiftListReceiveFragment newInstance() {
        Bundle args = new Bundle();
        GiftListReceiveFragment fragment = new GiftListReceiveFragment();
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
    protected void initView(View view) {
        recycleView = findView(R.id.recycleView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // The cast throws ClassCastException under any other activity type.
        activity = (GiftListActivity)getActivity();
        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recycleView.setAdapter(adapter);
        // Load-more is switched off on the refresh layout, so the footer gesture is not offered.
        layoutRefresh.setEnableLoadMore(false);
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    private void getData(){
        // The two requests answer separately. Only the class-statistics result dismisses the
        // progress dialog and stops the refresh indicators.
        presenter.buildStatistics();
        presenter.buildClassStatistics("Recipient");
    }

    @Override
    protected void bindEvent() {
        // Taps on grid cells do nothing.
        adapter.setOnItemClickListener((ADAPTER, view, position) -> {

        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Every request returns the whole per-gift list, so an append would repeat rows
                // already in the grid.
                isLoadMoreData = true;
                isRefresh = false;
                // Cancel any touch still in progress on the list
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                recycleView.dispatchTouchEvent(cancelEvent);
                // Closes the footer after at most 2000 ms as a fallback; the grid result closes it
                // sooner.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets index so the result replaces the grid, and the totals are
                // requested again.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    @Override
    public void getBuildStatisticsResult(BuildStatisticsBean result, Object extra, String errorMsg) {
        // On failure, only the error message is shown; the counts already shown by the activity
        // stay unchanged.
        if(result == null){
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        // The received total is passed first and the sent total second.
        activity.setCountData(String.valueOf(result.getRecipienTotal()), String.valueOf(result.getSendTotal()));
    }

    @Override
    public void getBuildClassStatisticsResult(BuildClassStatisticsBean result, Object extra, String errorMsg) {
        // Dialog and indicators are stopped before any branch, so failures also leave the screen
        // idle.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A failed request shows the empty-state tip and the error message, and keeps the current
        // cells.
        if (result == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        if (result.getList() != null) {
            // Appends only when the list is non-empty, advancing index by one.
            if (isLoadMoreData) {
                if (!result.getList().isEmpty()) {
                    index++;
                    adapter.addData(result.getList());
                }
            } else if (isRefresh) {
                index = 1;
                if (result.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else
                    ll_empty.setVisibility(View.GONE);
                adapter.setNewData(result.getList());
            } else if (index == 0) {
                index = 1;
                if (result.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else
                    ll_empty.setVisibility(View.GONE);
                adapter.setNewData(result.getList());
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }
        isLoadMoreData = false;
        isRefresh = false;
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<BuildClassStatisticsBean.ListBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_gift_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuildClassStatisticsBean.ListBean item) {
            GiftItemBean gift = null;

            // Linear search by gift code; with no match, gift stays null and an empty image path
            // is loaded, showing color_eeeeee.
            for(int i = 0; i < activity.gifts.size(); i++){
                if(activity.gifts.get(i).getCode().equals(item.getGiftCode())){
                    gift = activity.gifts.get(i);
                    break;
                }
            }
            Glide.with(mContext).load(gift == null ? "" : gift.getImgUrl())
                    .error(R.color.color_eeeeee).into(((ImageView)helper.getView(R.id.iv_gift)));
            // The cell shows only the gift image and its count.
            helper.setText(R.id.tv_count, "× " + item.getGiftCount());
        }
    }
}
