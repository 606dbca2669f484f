/*
 * Shows a year's sent red-packet records in a pull-to-refresh list, with a header that summarises
 * the total amount and packet count for that year. On start it shows a loading dialog and asks the
 * presenter for the first page and for the summary. The year is the host activity's sendTime, or
 * the current year when that is empty. The presenter answers through querySendListResult and
 * findSendResult. The isRefresh and isLoadMoreData flags, set by the refresh listener, decide
 * whether a page replaces or extends the list, and index holds the page to ask for next.
 */
package com.lanrilix.redjixing.fragment.redpacket;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketOpenDetailsActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketRecordActivity;
import com.lanrilix.redjixing.bean.RedPacketHistoryInfoBean;
import com.lanrilix.redjixing.bean.RedPacketRecordSendBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordSendFragment extends BaseFragment<ModelPresenter> implements PresenterView.SendQueryReceiveView {
    //适配器
    private RecyclerViewAdapter adapter;
    //RecyclerView
    private RecyclerView recyclerView;

    /**
     * Header views, filled by findSendResult whenever a new summary arrives.
     */
    private ImageView iv_head;
    private AutoSplitTextView tv_name, tv_my_money, tv_count;

    /**
     * Host activity, cast in intData, so this fragment only works inside RedPacketRecordActivity;
     * its sendTime picks the year and changeQueryTime is called on refresh.
     */
    private RedPacketRecordActivity activity;
    //下拉刷新相关的
    private SmartRefreshLayout layoutRefresh;

    /**
     * Four-digit current year, used whenever activity.sendTime is empty.
     */
    String currentTime;//当前时间
    /**
     * Page number passed to the presenter. It is 0 for a first request and set to 1 when a first
     * page arrives; each non-empty load-more page then adds one. Example: start 0 → result sets 1
     * → load more asks page 1 → non-empty result makes it 2.
     */
    private int index = 0; //listview index，上提加载时需要
    private int pageSize = 20; //listview 每次加载条数

    /**
     * Set by the refresh listener before a request and both cleared at the end of
     * querySendListResult; both false means an initial or year-change load.
     */
    private boolean isRefresh = false, isLoadMoreData = false;//是否刷新，是否是加载更多

    /**
     * Inflated with no parent and attached through adapter.addHeaderView in intData.
     */
    private View headerView;

    /**
     * Empty-state block, shown whenever a result has no rows.
     */
    private LinearLayout ll_empty;
    private TextView tv_tip;

    public RecordSendFragment() {
        // Required empty public constructor
    }


    public static RecordSendFragment newInstance() {
        Bundle args = new Bundle();
        RecordSendFragment fragment = new RecordSendFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    protected void initView(View view) {
        recyclerView = findView(R.id.recyclerView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
        // The header is built here but only added to the adapter in intData, once the adapter
        // exists.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_record_red_packet_header, null);
        iv_head = headerView.findViewById(R.id.iv_head);
        tv_name = headerView.findViewById(R.id.tv_name);
        tv_my_money = headerView.findViewById(R.id.tv_my_money);
        tv_count = headerView.findViewById(R.id.tv_count);
    }

    @Override
    protected void intData() {
        // Throws ClassCastException if the host is not RedPacketRecordActivity.
        activity = (RedPacketRecordActivity) getActivity();
        adapter = new RecyclerViewAdapter();
        adapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        currentTime = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        // Dismissed by whichever presenter callback arrives first.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
        findSendCountInfo();
    }


    /**
     * Year change: empties the list and resets index to 0. Neither flag is set, so the result
     * takes the plain replace branch in querySendListResult.
     */
    public void getDataByTime() {
        adapter.setNewData(null);
        index = 0;
        getData();
        findSendCountInfo();
    }

    public void getData() {
        // Requests page index of pageSize rows for the chosen year.
        presenter.querySendHistory(TextUtils.isEmpty(activity.sendTime) ? currentTime : activity.sendTime, index, pageSize);
    }

    public void findSendCountInfo() {
        presenter.findSendCountInfo(TextUtils.isEmpty(activity.sendTime) ? currentTime : activity.sendTime);
    }

    @Override
    protected void bindEvent() {
        // Nickname and icon come from the loaded summary and are null if it has not arrived yet;
        // the record id comes from the tapped row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //查看历史详情
            RedPacketOpenDetailsActivity.startActivityFromRecord(mContext, infoBean == null ? null : infoBean.getNickName(), infoBean == null ? null : infoBean.getIcon(), this.adapter.getData().get(position).getId(), false);
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL to the list so any touch gesture still in
                // progress ends before more rows are appended.
                final MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                recyclerView.dispatchTouchEvent(event);
                // Caps the load-more indicator at two seconds; querySendListResult also ends it as
                // soon as a result comes in.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0 and reloads both the list and the summary, after
                // telling the activity through changeQueryTime.
                index = 0;//index 为 0
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                activity.changeQueryTime(false, true);
                getData();
                findSendCountInfo();
            }
        });
    }


    //切换 某年 数据
    RedPacketHistoryInfoBean infoBean;

    /**
     * A null summary shows the message s as a toast and leaves the header unchanged. A summary
     * equal to the stored one is ignored. Otherwise it is stored for the click handler and bound
     * to the header.
     */
    @Override
    public void findSendResult(RedPacketHistoryInfoBean redPacketHistoryInfoBean, Object o, String s) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (redPacketHistoryInfoBean == null) {
            ToastUtil.showToast(mContext, s);
            return;
        }
        if (this.infoBean != null && this.infoBean.equals(redPacketHistoryInfoBean)) { //数据一致
            return;
        }
        this.infoBean = redPacketHistoryInfoBean;
        // Image URL is a fixed prefix with the icon path appended; a plain colour is shown while
        // loading and on error.
        Glide.with(this).load("https://upload.example/400x400" + redPacketHistoryInfoBean.getIcon()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(iv_head);
        tv_name.setText(String.format("%s共发出", redPacketHistoryInfoBean.getNickName()));
        tv_my_money.setText(StringUtils.changeNumOfBits(redPacketHistoryInfoBean.getAmountCount()));
        tv_count.setText(String.format("%s个", redPacketHistoryInfoBean.getRedPackageNum()));
    }


    /**
     * Ends both indicators and the dialog, then fills the list according to the flags. A null
     * result shows the empty state and a toast but keeps any rows already shown.
     */
    @Override
    public void querySendListResult(RedPacketRecordSendBean redPacketRecordSendBean, Object o, String s) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (redPacketRecordSendBean == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, s);
            return;
        }
        if (redPacketRecordSendBean.getList() != null) {
            // An empty load-more page leaves index unchanged, so the next load-more asks for the
            // same page again.
            if (isLoadMoreData) {//加载更多
                if (!redPacketRecordSendBean.getList().isEmpty()) {
                    index++;
                    adapter.addData(redPacketRecordSendBean.getList());
                }
            } else if (isRefresh) {
                index = 1;
                if (redPacketRecordSendBean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(redPacketRecordSendBean.getList());
            } else {
                index = 1;
                if (redPacketRecordSendBean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(redPacketRecordSendBean.getList());
            }
        } else { //无数据
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }
        // Flags are reset on every non-null result, so the next request defaults to the replace
        // branch.
        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_record_red_packet;
    }


    //adapter
    static class RecyclerViewAdapter extends BaseQuickAdapter<RedPacketRecordSendBean.ListBean, BaseViewHolder> {

        /**
         * Each row uses item_red_packet_record_send.
         */
        public RecyclerViewAdapter() {
            super(R.layout.item_red_packet_record_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, RedPacketRecordSendBean.ListBean item) {
            // Only packageType "Reward" gets the reward label; null, empty and any other value get
            // the ordinary label.
            String typeName = TextUtils.isEmpty(item.getPackageType()) || !item.getPackageType().equals("Reward") ? "普通红包" : "打赏红包";
            // The expired prefix appears only when the packet is not finished and isExpireStatus
            // is true. Example: receiveCount 3, count 5, unfinished and expired gives "已过期 3/5个";
            // otherwise " 3/5个".
            helper.setText(R.id.tv_count, (item.isFinished() || !item.isExpireStatus() ? "" : "已过期") + String.format(" %s/%s个", item.getReceiveCount(), item.getCount()))
                    .setText(R.id.tv_name, typeName)
                    .setText(R.id.tv_time, item.getCreateTime())
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getMoney()));
        }
    }
}
