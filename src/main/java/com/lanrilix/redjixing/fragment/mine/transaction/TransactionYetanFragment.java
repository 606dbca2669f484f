/*
 * Shows a paged list of coin transaction records inside a TransactionRecordActivity, requesting 20
 * rows per page with no type and, when enabled, the activity's yetan time. The first load, a time
 * change and a pull-to-refresh restart at page 0 and replace the list, while pulling up appends
 * the next page. isRefresh and isLoadMoreData are set before a request and tell
 * getAccountLogResult whether to append or replace; that handler clears them afterwards.
 * conformityData flags the rows that open a new date, so only those show a date header.
 */
package com.lanrilix.redjixing.fragment.mine.transaction;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.TransactionRecordActivity;
import com.lanrilix.redjixing.bean.TransactionRecordBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.TipsWithdrawalFailDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class TransactionYetanFragment  extends BaseFragment<ModelPresenter> implements PresenterView.AccountLogView{
    private TextView tv_tip;
    private LinearLayout ll_empty;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recycleView;
    private TransactionRecordActivity activity;
    private RecyclerViewAdapter adapter;
    /**
     * Zero-based number of the next page to request. It becomes 1 after a page replaces the list
     * and grows by one per non-empty appended page. Example: the first load fetches page 0 and
     * index becomes 1; a pull-up then fetches page 1 and, if rows arrive, index becomes 2.
     */
    private int index = 0;
    private int pageSize = 20; //默认每页20个数据;
    private boolean isRefresh = false;
    /**
     * Package-visible flag. While it is false, getData sends a null time even if the activity
     * holds one.
     */
    boolean queryByTime; //是否按时间查询
    private boolean isLoadMoreData = false;
    public static TransactionYetanFragment newInstance() {
        Bundle bundle = new Bundle();
        TransactionYetanFragment contentFragment = new TransactionYetanFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View contentView) {
        recycleView = (RecyclerView) findView(R.id.recycleView);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // The cast requires the host to be a TransactionRecordActivity, because getData reads
        // yetanTime from it.
        activity = (TransactionRecordActivity) getActivity();
        adapter = new RecyclerViewAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        // getAccountLogResult closes this dialog when the first result arrives.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();

    }

    /**
     * 按时间查询时调用
     * @param queryByTime 是否按时间查询
     */
    public void getDataByTime(boolean queryByTime){
        // Emptying the adapter and resetting index lets the next result replace the list as a
        // first page, since isLoadMoreData is false at that point.
        adapter.setNewData(null);
        index = 0;
        this.queryByTime = queryByTime; //是否按时间查询
        getData();
    }

    public void getData(){
        // Always passes null as the type, so the activity's type plays no part here. The time is
        // yetanTime only while queryByTime is set, and the last argument is coin rather than the
        // balance used for cash records.
        presenter.accountLog(null, queryByTime ? activity.yetanTime: null, index,pageSize,"coin");
    }
    @Override
    protected void bindEvent() {
        adapter.setOnItemClickListener((adapter, view, i) -> {

        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // The synthetic cancel event ends any gesture the list was tracking when loading
                // started.
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0, 0, 0));

                // Limits the footer animation to 2000 ms; the result handler closes it at once
                // with finishLoadMore.
                layoutRefresh.finishLoadMore(2000);
                getData();//更新数据
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                // On refresh this fragment calls only changeQueryTime(false, true) on the
                // activity, then drops its own time filter for this request.
                activity.changeQueryTime(false,true);
                queryByTime = false;

                getData();//更新数据

            }
        });
    }

    @Override
    public void getAccountLogResult(TransactionRecordBean bean, Object ext, String errMsg) {
        // Called for every result, with or without data, so the dialog and both pull indicators
        // always close first.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // Resets the flags and returns early, leaving the rows already shown in
        // place.
        if (bean == null) {  //没有数据
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext,errMsg);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        if (bean.getList() != null ) {
            // An empty appended page changes neither index nor the list, so the next pull-up
            // requests the same page again.
            if (isLoadMoreData) {
                if (!bean.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(false,bean.getList()));
                }
            } else {
                // Both branches treat the result as page 0: index becomes 1, the empty view
                // follows the row count, and the list is replaced.
                if (isRefresh){
                    index = 1;
                    if (bean.getList().size() == 0){
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    }else ll_empty.setVisibility(View.GONE);

                    adapter.setNewData(conformityData(true,bean.getList()));
                }else{
                    index = 1;
                    if (bean.getList().size() == 0){
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    }else ll_empty.setVisibility(View.GONE);
                    adapter.setNewData(conformityData(true,bean.getList()));
                }
            }
        }else {//没有数据
            // With a null list the empty view appears, while old rows and index stay as they were.
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Sets showTime true on each row whose createDate differs from its predecessor and never sets
     * it false. In a new list the first row always shows its date. In an appended page the first
     * row is compared with the adapter's current last row, and no row is marked if the adapter is
     * empty or that last row is null. Example: dates A, A, B mark the first and third rows.
     */
    private List<TransactionRecordBean.ListBean> conformityData(boolean newData, List<TransactionRecordBean.ListBean> list){
        TransactionRecordBean.ListBean item;
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            if (newData){
                if (i == 0) {
                    item.setShowTime(true);
                } else {
                    String time = list.get(i - 1).getCreateDate();
                    String cTime = item.getCreateDate();
                    if (!(time.equals(cTime))) {
                        item.setShowTime(true);
                    }
                }
            }else {
                if (adapter.getData().size() > 0){
                    TransactionRecordBean.ListBean mdata = adapter.getData().get(adapter.getData().size()-1);
                    if (mdata != null) {
                        if (i == 0) {
                            TransactionRecordBean.ListBean bean = adapter.getData().get(adapter.getData().size() - 1);
                            String time = bean.getCreateDate();
                            String cTime = item.getCreateDate();
                            if (!(time.equals(cTime))) {
                                item.setShowTime(true);
                            }
                        } else {
                            String time = list.get(i - 1).getCreateDate();
                            String cTime = item.getCreateDate();
                            if (!(time.equals(cTime))) {
                                item.setShowTime(true);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_transaction;
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<TransactionRecordBean.ListBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_transaction_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, TransactionRecordBean.ListBean item) {
            int position = helper.getAdapterPosition();
            // Nothing sets this flag in this adapter, so every row hides the failure area and
            // shows the amount.
            boolean isShowFail  = false;
            // A view shows when its setGone flag is true: the divider appears on all rows but the
            // last, and the date only on rows flagged by conformityData. createTime is reformatted
            // from yyyy-MM-dd HH:mm:ss to yyyy年MM月dd日 HH:mm. Positive amounts gain a plus sign and
            // color_f1b152; other amounts use color_333333.
            helper.setGone(R.id.view_line, !((position+1) == adapter.getItemCount()))
                    .setGone(R.id.tv_date,item.isShowTime())
                    .setGone(R.id.rl_fail,isShowFail)
                    .setGone(R.id.tv_money,!isShowFail)
                    .setText(R.id.tv_name,  item.getRemark())
                    .setText(R.id.tv_date, item.getCreateDate())
                    .setText(R.id.tv_time, TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getCreateTime(),"yyyy-MM-dd HH:mm:ss"),"yyyy年MM月dd日 HH:mm"))
                    .setText(R.id.tv_money, (item.getChangeAmount() > 0 ? "+" :"") + StringUtils.changeNumOfBits(item.getChangeAmount()))
                    .setTextColor(R.id.tv_money,getResources().getColor(item.getChangeAmount() > 0 ? R.color.color_f1b152 : R.color.color_333333));

            // The dialog is built with empty title and reason strings, and it cannot be closed by
            // touching outside it.
            helper.setOnClickListener(R.id.rl_fail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipsWithdrawalFailDialog dialog = new TipsWithdrawalFailDialog(mContext,"","");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });

        }
    }
}
