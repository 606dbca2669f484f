/*
 * Shows the user's own table orders as a list, dropping any entry without a chat room id or table
 * id, and opens the table's audio room when an entry is tapped. intData sets up the list, shows a
 * progress dialog and asks the presenter for a page through getDataByType. The answer arrives in
 * myTableOrderListResult, which reads the isRefresh and isLoadMoreData flags to choose between
 * replacing and appending the data, moves the page index, and then clears both flags.
 * Pull-to-refresh, and the "refresh_table_list" bus event after a one-second delay, both reset the
 * index and reload the first page.
 */
package com.lanrilix.redjixing.activity.mine.table;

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

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.bean.TableBean;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我拼的桌子
 */
public class MyTableActivity extends BaseActivity<ModelPresenter> implements PresenterView.MyTableOrderListView {
    private MyTableAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;//空数据显示
    private TextView tv_tip;
    /**
     * Page number sent with each request; callers set it before calling getDataByType. It is 0 for
     * first-page requests and becomes 1 once a first page arrives, so a following load-more asks
     * for page 1.
     */
    private int index = 0;//请求的第几页
    private int pageSize = 20;
    /**
     * Together with isLoadMoreData this tells the result callback what kind of request is
     * answering. When both are false (first load or bus reload) the list is replaced, the same as
     * a refresh.
     */
    private boolean isRefresh = false;//是否刷新
    private boolean isLoadMoreData = false;//是否加载更多

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_table);
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        adapter = new MyTableAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Dismissed in myTableOrderListResult whatever the result.
        SvgDialogLoadingManager.showProgressDialog(this);
        getDataByType();
    }

    private void getDataByType() {
        presenter.myTableOrderList(index, pageSize);
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener((v -> finish()));
        findView(R.id.tv_history).setOnClickListener((v -> {//历史订单
            // Taps on the history button within 1000 ms of the previous one are ignored.
            if(OnFastClickUtil.isFastDoubleClick(v,1000)) return;
            startActivity(new Intent(this, HistoryTableActivity.class));
        }));
        adapter.setOnItemClickListener((adapter1,view1,position)->{//进入拼桌留言板
            if(OnFastClickUtil.isFastDoubleClick(view1,1000)) return;
            // The position indexes the adapter's filtered data, so the chat room id and table id
            // passed on are both non-empty.
            TableItemBean bean = adapter.getData().get(position);
            Intent intent = new Intent(this, RoomAudioActivity.class);
            intent.putExtra("roomId",bean.getChatRoomId());
            intent.putExtra("tableId",bean.getId());
            startActivity(intent);
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL so the list drops any touch gesture in progress
                // before rows are appended.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
                // Closes the footer after at most 2000 ms even if no answer comes; the result
                // callback closes it sooner.
                layoutRefresh.finishLoadMore(2000);
                getDataByType();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getDataByType();
            }
        });
        // Load-more is switched off, so the append branch of the result callback runs only if it
        // is switched back on.
        layoutRefresh.setEnableLoadMore(false);
    }

    @Override
    public void myTableOrderListResult(TableBean tableBean, Object bean, String message) {
        // Stops the dialog and both refresh indicators first, so a failed request does not leave a
        // spinner showing.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean means the request failed. The empty hint appears only when nothing is
        // already listed, so earlier rows stay visible, and the message is shown as a toast.
        if (tableBean == null) {
            if(adapter.getData().isEmpty()){
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("赶紧去发起拼桌吧！");
            }
            ToastUtil.showToast(this, message);
            return;
        }
        if(tableBean.getList()!=null){
            if (isLoadMoreData) {//加载更多
                // An empty page leaves both the index and the rows unchanged. A non-empty page
                // whose entries are all filtered out still advances the index.
                if (!tableBean.getList().isEmpty()) {//有数据
                    index++;
                    adapter.addData(conformityData(tableBean.getList()));
                }
            } else if (isRefresh) {
                // After a first page the next load-more asks for page 1. The filter runs twice,
                // once for the empty check and once for the new data.
                index = 1;
                if (conformityData(tableBean.getList()).isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("赶紧去发起拼桌吧！");
                }else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(tableBean.getList()));
            } else {
                index = 1;
                if (conformityData(tableBean.getList()).isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("赶紧去发起拼桌吧！");
                }else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(tableBean.getList()));
            }
        }else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("赶紧去发起拼桌吧！");
        }
        // Cleared so the next result defaults to replacing the list.
        isLoadMoreData = false;
        isRefresh = false;
    }

    //过滤掉没有聊天室id或桌子id的数据
    private List<TableItemBean> conformityData(List<TableItemBean> list) {
        // Builds a new list and leaves the input untouched. For example, three items where one has
        // an empty chat room id give a list of two.
        List<TableItemBean> itemList=new ArrayList<TableItemBean>();
        for (TableItemBean itemBean : list) {
            if(!TextUtils.isEmpty(itemBean.getChatRoomId())&&!TextUtils.isEmpty(itemBean.getId())){
                itemList.add(itemBean);
            }
        }
        return itemList;
    }

    //收到刷新拼桌列表事件后延迟一秒重新请求第一页
    @Subscribe(tags = {@Tag("refresh_table_list")}, thread = EventThread.MAIN_THREAD)
    public void refreshTableList(Boolean isLogin) {
        // The timer waits 1000 ms and ioMain delivers the tick on the main thread, where the list
        // scrolls to the top and page 0 is requested. Neither flag is set, so the result replaces
        // the rows.
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        recyclerView.scrollToPosition(0);
                        index=0;
                        getDataByType();
                    }
                }));
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    /**
     * Binds each TableItemBean to an item_my_table row.
     */
    static class MyTableAdapter extends BaseQuickAdapter<TableItemBean, BaseViewHolder> {
        public MyTableAdapter() {
            super(R.layout.item_my_table);
        }

        @Override
        protected void convert(BaseViewHolder helper, TableItemBean item) {
            // setGone shows the view when the flag is true, so the top spacer appears only on the
            // first row and the bottom spacer only on the last.
            helper.setGone(R.id.view_placeholder1,helper.getAdapterPosition()==0);//顶部占位符
            helper.setGone(R.id.view_placeholder2,helper.getAdapterPosition()==getItemCount()-1);//底部占位符
            Calendar cal = Calendar.getInstance();
            // Calendar months start at 0, hence the +1 below: a month index of 2 is shown as "3月".
            cal.setTime(TimeTransform.getDate(item.getConsumeDate()));
            String sexText = "";
            String rultText = "";
            String ageText = "";
            // Any sex value other than 1 or 2 counts as unrestricted.
            if ((item.getCondition().getSex())==1){//限制性别0-不限制，1-限制男，2-限制女
                sexText="只限男性";
            }else if ((item.getCondition().getSex())==2){
                sexText="只限女性";
            }else {
                sexText="不限性别";
            }

            // Any pay method other than 1 is shown as host pays.
            if (item.getCondition().getPayMethod()==1){//支付方式 1- aa制，2-房主支付
                rultText="AA制";
            }else {
                rultText="房主付";
            }

            // Only isAge 2 means an age limit, and a max of 40 is treated as open-ended. For
            // example, 25 to 40 gives "25岁以上", 20 to 30 gives "20-30岁", and 18 to 18 gives "18岁".
            if(item.getCondition().getIsAge()==2){
                if(item.getCondition().getMaxAge()==40){
                    ageText =  String.format("%s岁以上", item.getCondition().getMinAge());
                }else if(item.getCondition().getMinAge()!=item.getCondition().getMaxAge()){
                    ageText =  String.format("%s-%s岁", item.getCondition().getMinAge(),item.getCondition().getMaxAge());
                }else {
                    ageText =  String.format("%s岁", item.getCondition().getMinAge());
                }
            }else {  //不限制年龄
                ageText =  "不限年龄";
            }

            // The image address is a fixed prefix followed by the icon path. A grey color shows
            // while the image loads and if loading fails.
            Glide.with(mContext).load("https://upload.example/400x400" + item.getIcon()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((((ImageView)helper.getView(R.id.imageView))));
            helper
                    .setGone(R.id.ll_describe,true)
                    .setGone(R.id.ll_time,false)
                    .setText(R.id.tv_title,item.getCondition().getCrInitName())//桌子主题
                    .setText(R.id.tv_count,"人数"+item.getCondition().getPieceNum())
                    .setText(R.id.tv_sex,sexText)
                    .setText(R.id.tv_age,ageText)
                    .setText(R.id.tv_payType,rultText)
                    .setText(R.id.tv_name,item.getBarName())//商户名字
                    .setText(R.id.tv_date,cal.get(Calendar.MONTH) + 1 + "月"+cal.get(Calendar.DAY_OF_MONTH)+"日")
                    .setText(R.id.tv_week, TimeUtil.getWeekOfDate(TimeTransform.getDate(item.getConsumeDate())))//星期
                    .setText(R.id.describe, item.getCondition().getCrInitDeclare());//留言说的话
        }
    }
}
