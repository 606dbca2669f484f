/*
 * Shows the user's past orders as a paged list with pull-to-refresh and load-more. Each request
 * goes through getDataByType to the presenter with the current page index, and
 * orderHistoryListResult decides from the isRefresh and isLoadMoreData flags whether to replace or
 * append rows and how to move index. Both flags are cleared after each result, so a later result
 * with neither flag set is handled like the first load. HistoryTableAdapter turns each order's
 * conditions and consume date into display text.
 */
package com.lanrilix.redjixing.activity.mine.table;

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

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableBean;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Calendar;

public class HistoryTableActivity extends BaseActivity<ModelPresenter> implements PresenterView.OrderHistoryListView {
    private HistoryTableAdapter adapter;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    //分页加載
    private int index = 0;//分页加载的下标
    /**
     * Number of rows asked for in each request.
     */
    private int pageSize = 20;
    private boolean isRefresh = false;//是否下拉刷新
    private boolean isLoadMoreData = false;//是否滑动加载二次分页跟多数据

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history_table);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        adapter = new HistoryTableAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        SvgDialogLoadingManager.showProgressDialog(this);
        getDataByType();
    }
    /**
     * 根据不同索引获取不同数据
     */
    private void getDataByType() {
        // Uses index exactly as it stands; callers set the flags and reset index before calling.
        presenter.orderHistoryList(index, pageSize);
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
        // Taps within 1000 ms of the last one are ignored, so one tap cannot open two detail
        // screens; the order id comes from the adapter row at the tapped position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
           startActivity(new Intent(this,TableDetailsActivity.class).putExtra("id",this.adapter.getData().get(position).getId()));
        });
        layoutRefresh.setOnRefreshLoadMoreListener( new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic cancel event so the list drops any touch gesture still in
                // progress while more rows are appended.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
                // The 2000 ms value caps how long the footer animation runs;
                // orderHistoryListResult also ends it as soon as a response arrives.
                layoutRefresh.finishLoadMore(2000);
                getDataByType();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets index so the refresh asks for page 0 again; the result handler then sets
                // it to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getDataByType();
            }
        });
    }

    @Override
    public void orderHistoryListResult(TableBean data, Object type, String msg) {
        // Every response, even a failed one, stops the loading dialog and both refresh animations
        // before the data is checked.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if(data == null){
            // On failure, the empty hint is shown only if no rows are loaded yet; existing rows
            // stay on screen, with the error message in a toast.
            if(adapter.getData().isEmpty()){
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("此处空空如也～");
            }
            ToastUtil.showToast(this,msg);
            return;
        }
        if(data.getList() != null){
            if(isLoadMoreData){//加载更多
                // An empty load-more page leaves index unchanged, so the next load-more asks for
                // the same page again.
                if(!data.getList().isEmpty()){
                    index++;
                    adapter.addData(data.getList());//只有请求成功了以后换页码
                }
            }else if(isRefresh){//下拉刷新
                // Refresh and first load both replace all rows and set index to 1, so the next
                // load-more asks for the page after page 0.
                index = 1;
                if(data.getList().size() == 0){
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                    //没有数据
                }else{
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(data.getList());
            }else{//第一次进
                index = 1;
                if(data.getList().size() == 0){
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                    //没有数据
                }else{
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(data.getList());
            }
        }
        // Clearing both flags here means a stale flag can't change how the next response is
        // handled.
        isLoadMoreData = false;
        isRefresh = false;
    }
    @Override
    public int getBarColor() {
        return R.color.white;
    }

    /**
     * Binds one TableItemBean to item_my_table, turning its numeric condition codes and date
     * string into readable text.
     */
    static class HistoryTableAdapter extends BaseQuickAdapter<TableItemBean,BaseViewHolder> {
        public HistoryTableAdapter() {
            super(R.layout.item_my_table);
        }
        @Override
        protected void convert(BaseViewHolder helper, TableItemBean item) {

            // The first and last rows each toggle a spacer through setGone, giving the list extra
            // padding only at its two ends.
            helper.setGone(R.id.view_placeholder1,helper.getAdapterPosition() == 0)
                    .setGone(R.id.view_placeholder2,helper.getAdapterPosition() ==getItemCount() -1);
            Calendar aCalendar = Calendar.getInstance();
            // Parses the consume date as yyyy-MM-dd; the same date feeds the short date, full date
            // and weekday fields below.
            aCalendar.setTime(TimeTransform.getDate(item.getConsumeDate(), "yyyy-MM-dd"));
            // Sex code 1 gives male only, 2 gives female only, and any other value gives no
            // restriction.
            String sex = item.getCondition().getSex() == 1 ? "只限男性" : (item.getCondition().getSex() == 2 ? "只限女性" : "不限性别");
            String payType = item.getCondition().getPayMethod() == 1 ? "AA制" : "房主付";
            // Age is shown only when isAge is 2: max 40 reads as "min and above" (18/40 → 18岁以上),
            // unequal bounds as a range (20/30 → 20-30岁), equal bounds as one age (25/25 → 25岁).
            String age = item.getCondition().getIsAge() == 2 ?
                    (item.getCondition().getMaxAge() == 40 ? String.format("%s岁以上", item.getCondition().getMinAge()) : (item.getCondition().getMinAge() != item.getCondition().getMaxAge() ? String.format("%s-%s岁", item.getCondition().getMinAge(), item.getCondition().getMaxAge()) : String.format("%s岁", item.getCondition().getMinAge()))) : "不限年龄";
            Glide.with(mContext).load("https://upload.example/400x400" + item.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.imageView));
            helper.setGone(R.id.ll_describe,false)
                    .setGone(R.id.ll_time,true)
                    .setText(R.id.tv_title, item.getCondition().getCrInitName())
                    .setText(R.id.tv_count, "人数" + item.getCondition().getPieceNum())
                    .setText(R.id.tv_sex, sex)
                    .setText(R.id.tv_age, age)
                    .setText(R.id.tv_payType, payType)
                    .setText(R.id.tv_name, item.getBarName())
                    .setText(R.id.tv_date, aCalendar.get(Calendar.MONTH) + 1 + "月" + aCalendar.get(Calendar.DAY_OF_MONTH) + "日")
                    .setText(R.id.tv_time, aCalendar.get(Calendar.YEAR) + "年" + (aCalendar.get(Calendar.MONTH) + 1) + "月" + aCalendar.get(Calendar.DAY_OF_MONTH) + "日")
                    .setText(R.id.tv_week, TimeUtil.getWeekOfDate(TimeTransform.getDate(item.getConsumeDate(), "yyyy-MM-dd")))
                    .setText(R.id.tv_state,item.getConsumeStatus().equals("YES") ? "已消费" : "未消费");
        }
    }
}
