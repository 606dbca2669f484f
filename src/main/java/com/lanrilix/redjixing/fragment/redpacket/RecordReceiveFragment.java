/*
 * Shows the red packets the user has received for a chosen year: a header with avatar, name, total
 * amount and packet count, followed by a paged list of received packets. The year comes from the
 * host RedPacketRecordActivity's receiveTime and falls back to the current year. Each load sends
 * two presenter requests, one for a page and one for the totals, and their answers return through
 * queryReceiveListResult and findReceiveResult. The flags isRefresh and isLoadMoreData, together
 * with index, decide whether a page replaces the list or is appended to it. Tapping a row opens
 * that packet's details.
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
import com.lanrilix.redjixing.bean.RedPacketRecordReceiveBean;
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

public class RecordReceiveFragment extends BaseFragment<ModelPresenter> implements PresenterView.FindQueryReceiveView {

    private AutoSplitTextView tv_name, tv_my_money, tv_count;
    private ImageView iv_head;

    private RecyclerView recyclerView;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private RecyclerViewAdapter adapter;

    /**
     * 头部视图
     */
    private View headerView;
    /**
     * Cast in intData, so this fragment must be hosted by RedPacketRecordActivity; its receiveTime
     * selects the queried year.
     */
    private RedPacketRecordActivity activity;

    public static RecordReceiveFragment newInstance() {
        Bundle args = new Bundle();

        RecordReceiveFragment fragment = new RecordReceiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int index = 0;//当前页
    private int pageSize = 20;//每页显示个数
    /**
     * Marks which kind of list request is in flight. Both flags are read and then reset to false
     * at the end of queryReceiveListResult.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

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

        // Inflated without a parent so that intData can hand it to the adapter as a list header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_record_red_packet_header, null);
        iv_head = headerView.findViewById(R.id.iv_head);
        tv_name = headerView.findViewById(R.id.tv_name);
        tv_my_money = headerView.findViewById(R.id.tv_my_money);
        tv_count = headerView.findViewById(R.id.tv_count);
    }

    /**
     * Current year as four digits, used whenever the activity's receiveTime is empty.
     */
    String currentTime;

    @Override
    protected void intData() {
        activity = (RedPacketRecordActivity) getActivity();

        adapter = new RecyclerViewAdapter();
        adapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        currentTime = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        // The loading dialog opened here is closed by whichever result callback arrives.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
        findSendCountInfo();
    }

    //根据时间来查询列表
    public void getDataByTime() {
        // With both flags false, the coming result takes the plain branch: it replaces the list
        // and sets index to 1.
        adapter.setNewData(null);
        index = 0;
        getData();
        findSendCountInfo();
    }

    public void getData() {
        // Requests page index of pageSize rows for the selected year, or for the current year when
        // none is set.
        presenter.queryReceiveHistory(TextUtils.isEmpty(activity.receiveTime) ? currentTime : activity.receiveTime, index, pageSize);
    }


    public void findSendCountInfo() {
        presenter.findReceiveCountInfo(TextUtils.isEmpty(activity.receiveTime) ? currentTime : activity.receiveTime);
    }

    @Override
    protected void bindEvent() {
        // The nickname and icon passed along come from the last totals result and are null until
        // one has arrived.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //查看收到的红包详情
            RedPacketOpenDetailsActivity.startActivityFromRecord(mContext, infoBean == null ? null : infoBean.getNickName(), infoBean == null ? null : infoBean.getIcon(), this.adapter.getData().get(position).getPackageId(), false);
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sending a synthetic ACTION_CANCEL ends any touch the list is still tracking
                // before new rows are appended.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Caps the load-more indicator at 2000 ms. queryReceiveListResult also finishes it
                // as soon as the page arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again from page 0 and calls the host's changeQueryTime before
                // both requests are sent.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                activity.changeQueryTime(true, false);
                getData();
                findSendCountInfo();
            }
        });
    }

    /**
     * Holds the last totals result. It is used to skip rebinding the header when an equal result
     * arrives, and to pass the name and icon to the details screen.
     */
    RedPacketHistoryInfoBean infoBean;

    @Override
    public void findReceiveResult(RedPacketHistoryInfoBean receiveInfoBean, Object tag, String error) {
        SvgDialogLoadingManager.dismissProgressDialog();
        SvgDialogLoadingManager.dismissProgressDialog();
        if (receiveInfoBean != null) {
            // Header views are rebound only for the first result or for one that is not equal to
            // the stored one.
            if (infoBean == null || !(infoBean.equals(receiveInfoBean))) {
                infoBean = receiveInfoBean;
                Glide.with(this)
                        .load("https://upload.example/400x400" + receiveInfoBean.getIcon())
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into(iv_head);
                // Example: nickname X with a packet count of 3 gives "X共收到" and "3个".
                tv_name.setText(String.format("%s共收到", receiveInfoBean.getNickName()));
                tv_my_money.setText(StringUtils.changeNumOfBits(receiveInfoBean.getAmountCount()));
                tv_count.setText(String.format("%s个", receiveInfoBean.getRedPackageNum()));
            }
        } else {
            // A null result only shows the error text, and the header keeps what it had.
            ToastUtil.showToast(mContext, error);
        }
    }

    @Override
    public void queryReceiveListResult(RedPacketRecordReceiveBean receiveBean, Object tag, String error) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (receiveBean != null) {
            if (receiveBean.getList() != null) {
                // Paging trace: the first load asks for page 0 and its result sets index to 1. A
                // load-more then asks for page 1, and a non-empty answer raises index to 2 and
                // appends the rows. An empty load-more page leaves index unchanged, so the next
                // pull requests the same page again.
                if (isLoadMoreData) {
                    if (!receiveBean.getList().isEmpty()) {
                        index++;
                        adapter.addData(receiveBean.getList());
                    }
                } else {
                    // Refreshes, first loads and time-changed loads are handled alike. The page
                    // replaces the list, index becomes 1, and a zero-size page shows the empty
                    // panel.
                    if (isRefresh) {
                        index = 1;
                        if (receiveBean.getList().size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText("此处空空如也～");
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        adapter.setNewData(receiveBean.getList());
                    } else {
                        index = 1;
                        if (receiveBean.getList().size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText("此处空空如也～");
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        adapter.setNewData(receiveBean.getList());
                    }
                }
            } else {
                // A null list shows the empty panel while the adapter keeps its rows and index
                // stays unchanged.
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("此处空空如也～");
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            // On a null response the error text is also shown as a toast.
            ToastUtil.showToast(mContext, error);
        }
        // Because both flags are cleared here, a later result with no pull before it is treated as
        // a fresh load.
        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_record_red_packet;
    }

    /**
     * 接收内部类
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<RedPacketRecordReceiveBean.ListBean, BaseViewHolder> {
        //红包类型：Luck-拼手气  Reward-赏金
        public RecyclerViewAdapter() {
            super(R.layout.item_red_packet_record_receive);
        }

        /**
         * Binds one received packet. Type Luck or Reward picks a status icon, while any other or
         * empty type hides the icon and leaves resId at 0. The ll_lucky view is shown only when
         * isBest is true.
         */
        @Override
        protected void convert(BaseViewHolder helper, RedPacketRecordReceiveBean.ListBean item) {
            boolean iv_status = true;
            int resId = 0;
            if (!TextUtils.isEmpty(item.getPackageType())) {
                if (item.getPackageType().equals("Luck")) {
                    resId = R.mipmap.im_red_packet_record_ping;
                } else if (item.getPackageType().equals("Reward")) {
                    resId = R.mipmap.im_red_packet_record_shang;
                } else {
                    iv_status = false;
                }
            } else {
                iv_status = false;
            }

            // setGone shows the view when its flag is true and sets it to GONE otherwise.
            helper.setGone(R.id.iv_status, iv_status)
                    .setGone(R.id.ll_lucky, item.isBest())
                    .setImageResource(R.id.iv_status, resId)
                    .setText(R.id.tv_name, item.getSendNickName())
                    .setText(R.id.tv_time, item.getCreateTime())
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getMoney()));
        }
    }
}
