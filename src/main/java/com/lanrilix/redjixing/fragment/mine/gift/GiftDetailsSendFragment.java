/*
 * Shows a paged list of the gifts the user has sent, with a date header above the first entry of
 * each new date. intData builds the list and requests page index 0 through the presenter's
 * queryGiftLog("Send", index, pageSize). Pull-to-refresh and load-more set the
 * isRefresh/isLoadMoreData flags and request again. getQueryGiftLogResult reads those flags to
 * either replace or append rows and to move index forward. Each row looks up its gift's name and
 * image by gift code in the host GiftDetailsActivity's gifts list, so this fragment must be
 * attached to that activity.
 */
package com.lanrilix.redjixing.fragment.mine.gift;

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

public class GiftDetailsSendFragment extends BaseFragment<ModelPresenter> implements PresenterView.QueryGiftLogView{
    private RecyclerView recycleView;
    private RecyclerViewAdapter adapter;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    /**
     * index is the page number sent with each request. It starts at 0, becomes 1 once a first or
     * refreshed page arrives, and grows by one for each non-empty appended page. pageSize is the
     * number of rows asked for per page.
     */
    private int index = 0, pageSize = 20;
    /**
     * Records which gesture started the pending request. The result callback reads both flags to
     * choose between append and replace, then clears them.
     */
    private boolean isRefresh = false, isLoadMoreData = false;
    /**
     * Host activity, set in intData. The adapter reads its gifts catalogue every time a row is
     * bound.
     */
    private GiftDetailsActivity activity;

    public static GiftDetailsSendFragment newInstance() {
        Bundle args = new Bundle();
        GiftDetailsSendFragment fragment = new GiftDetailsSendFragment();
        fragment.setArguments(args);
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
    protected void initView(View view) {
        recycleView = findView(R.id.recycleView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (GiftDetailsActivity)getActivity();
        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        // The dialog is dismissed at the top of getQueryGiftLogResult, so failed results close it
        // as well as successful ones.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    private void getData(){
        // The answer arrives asynchronously in getQueryGiftLogResult, which relies on the flags
        // set before this call.
        presenter.queryGiftLog("Send", index, pageSize);
    }

    @Override
    protected void bindEvent() {
        // Only avatar taps are handled; they open the recipient's profile with the tapped row's
        // recipient pin. this.adapter is needed because the lambda parameter shadows the field.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.iv_avatar:
                    startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", this.adapter.getData().get(position).getRecipientPin()));
                    break;
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves index unchanged, so the request asks for the page after the
                // last one received. For example, after the first page index is 1, so page 1 is
                // requested.
                isLoadMoreData = true;
                isRefresh = false;
                // Cancel any touch still in progress on the list
                long now = SystemClock.uptimeMillis();
                MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                recycleView.dispatchTouchEvent(cancelEvent);
                // Closes the footer after at most 2000 ms as a fallback; the result callback
                // closes it as soon as a response comes.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh asks for page 0 again; the callback then sets index to 1, so the next
                // load-more asks for page 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    @Override
    public void getQueryGiftLogResult(GiftDetailsBean result, Object extra, String errorMsg) {
        // Both indicators and the dialog are stopped before any branch, so every path leaves the
        // screen idle.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null result means the request failed: the empty-state tip and the error message are
        // shown, and rows already in the list stay in place.
        if (result == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        if (result.getList() != null) {
            // Appends a page. An empty page leaves index unchanged, so the next load-more asks for
            // that page again. For example, index 1 plus a page of 20 rows becomes 2.
            if (isLoadMoreData) {
                if (!result.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(false, result.getList()));
                }
            } else if (isRefresh) {
                index = 1;
                if (result.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else
                    ll_empty.setVisibility(View.GONE);
                adapter.setNewData(conformityData(true, result.getList()));
            } else if (index == 0) {
                index = 1;
                if (result.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else
                    ll_empty.setVisibility(View.GONE);
                adapter.setNewData(conformityData(true, result.getList()));
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }
        // Once both flags are cleared, a later result with no gesture pending is only applied
        // while index is still 0.
        isLoadMoreData = false;
        isRefresh = false;
    }

    // Marks entries whose date differs from the previous entry so the date header is shown
    private List<GiftDetailsBean.ListBean> conformityData(boolean isNewList, List<GiftDetailsBean.ListBean> list){
        // Compares full createTime strings. In a new list, the first row always gets a header.
        // When appending, the first new row is compared with the last row already in the adapter.
        // For example, an existing last row A followed by new rows A, A, B marks only B. The
        // method only ever sets the flag to true.
        for(int i = 0; i < list.size(); i++){
            GiftDetailsBean.ListBean data = list.get(i);
            if(isNewList){
                if(i == 0)
                    data.setShowTime(true);
                else if(!(list.get(i - 1).getCreateTime().equals(data.getCreateTime())))
                    data.setShowTime(true);
            } else {
                // When appending to an empty adapter, no row is marked.
                if(adapter.getData().size() > 0 && adapter.getData().get(adapter.getData().size() - 1) != null){
                    if(i == 0){
                        if(!(adapter.getData().get(adapter.getData().size() - 1).getCreateTime().equals(data.getCreateTime())))
                            data.setShowTime(true);
                    } else if(!(list.get(i - 1).getCreateTime().equals(data.getCreateTime())))
                        data.setShowTime(true);
                }
            }
        }
        // Returns the same list instance, changed in place.
        return list;
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<GiftDetailsBean.ListBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_gift_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftDetailsBean.ListBean item) {
            // Linear search of the host's gifts by code. If no code matches, gift stays null, and
            // the row loads an empty image path and shows a generic label.
            GiftItemBean gift = null;

            for(int i = 0; i < activity.gifts.size(); i++){
                if(activity.gifts.get(i).getCode().equals(item.getGiftCode())){
                    gift = activity.gifts.get(i);
                    break;
                }
            }
            // If the image fails to load, the view shows color_eeeeee instead.
            Glide.with(mContext).load(gift == null ? "" : gift.getImgUrl())
                    .error(R.color.color_eeeeee).into(((ImageView)helper.getView(R.id.iv_gift)));
            // The avatar address is a fixed image-host prefix joined to the recipient's icon path.
            Glide.with(mContext).load("https://upload.image-host.example/400x400" + item.getRecipientIcon())
                    .error(R.color.color_eeeeee).into(((ImageView)helper.getView(R.id.iv_avatar)));
            // Registering the avatar click routes it to the item-child listener in bindEvent. The
            // gift image is shown, the money text is hidden, and the date text appears only on
            // rows marked by conformityData. createTime is parsed with the yyyy-MM-dd pattern and
            // reformatted with the year/month/day pattern.
            helper.addOnClickListener(R.id.iv_avatar)
                    .setGone(R.id.iv_gift, true)
                    .setGone(R.id.tv_money, false)
                    .setGone(R.id.tv_time, item.isShowTime())
                    .setText(R.id.tv_time, TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getCreateTime(), "yyyy-MM-dd"), "yyyy年MM月dd日"))
                    .setText(R.id.tv_name, "送给: " + item.getRecipientName())
                    .setText(R.id.tv_count, (gift == null ? "礼物" : gift.getName()) + " ×" + item.getGiftCount());
        }
    }
}
