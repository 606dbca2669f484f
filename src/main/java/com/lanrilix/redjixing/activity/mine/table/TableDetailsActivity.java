/*
 * Shows the details of one table order whose id comes from the "id" intent extra. intData sets up
 * a horizontal member list with edge spacing, shows a progress dialog and requests the details.
 * overTableInfoResult closes the screen on failure, or otherwise fills every field and the member
 * list through initViewData. Both refund rule views start hidden; getBarRefundRuleResult can show
 * the business rule, and nothing in this class shows the platform rule again.
 */
package com.lanrilix.redjixing.activity.mine.table;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Calendar;

/**
 * 桌子详情
 */
public class TableDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.OverTableInfoView, PresenterView.BarRefundRuleView {
    private AutoSplitTextView tvBarName;//商户名字
    private AutoSplitTextView tvState;//是否已完成消费
    private AutoSplitTextView tvTime;//就餐日期
    private AutoSplitTextView tvSeat;//坐位名字
    private AutoSplitTextView tvConsume;//所选套餐名字
    private AutoSplitTextView tvPrice;//套餐金额
    private AutoSplitTextView tvCount;//几人拼桌
    private AutoSplitTextView tvSex;//男女性别限制：1-限制男，2-限制女
    private AutoSplitTextView tvAge;//是否限制年龄：2-限制
    private AutoSplitTextView tvRule;//对aa制还是房主支付
    private AutoSplitTextView tvPayTime;//支付时间
    private AutoSplitTextView tvPayPrice;//支付金额
    private AutoSplitTextView tvMemberCount;//拼桌成员
    private AutoSplitTextView tvBusinessRule;//商家退款规则
    private AutoSplitTextView tvPlatformRule;//平台规则
    private RecyclerView recyclerView;
    /**
     * Set on each successful detail result.
     */
    TableItemBean tableDetails;
    private RecyclerViewAdapter adapter;
    /**
     * Read from the "id" extra in intData; if the extra is absent it is null and is passed to the
     * presenter as is.
     */
    String id;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_table_details);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvMemberCount = (AutoSplitTextView) findViewById(R.id.tv_member_count);
        tvBarName = (AutoSplitTextView) findViewById(R.id.tv_bar_name);
        tvState = (AutoSplitTextView) findViewById(R.id.tv_state);
        tvTime = (AutoSplitTextView) findViewById(R.id.tv_time);
        tvSeat = (AutoSplitTextView) findViewById(R.id.tv_seat);
        tvConsume = (AutoSplitTextView)findViewById(R.id.tv_consume);
        tvPrice = (AutoSplitTextView) findViewById(R.id.tv_price);
        tvCount = (AutoSplitTextView) findViewById(R.id.tv_count);
        tvSex = (AutoSplitTextView) findViewById(R.id.tv_sex);
        tvAge = (AutoSplitTextView) findViewById(R.id.tv_age);
        tvRule = (AutoSplitTextView) findViewById(R.id.tv_rule);
        tvPayTime = (AutoSplitTextView) findViewById(R.id.tv_pay_time);
        tvPayPrice = (AutoSplitTextView) findViewById(R.id.tv_pay_price);
        tvBusinessRule = (AutoSplitTextView) findViewById(R.id.tv_business_rule);
        tvPlatformRule = (AutoSplitTextView) findViewById(R.id.tv_platform_rule);
        // Kept hidden until a refund rule result has status true.
        tvBusinessRule.setVisibility(View.GONE);
        tvPlatformRule.setVisibility(View.GONE);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        id = getIntent().getStringExtra("id");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Adapter changes do not resize the list, and nested scrolling is turned off so its
        // scrolling is not shared with a parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // Grid managers and a missing manager get no spacing. Linear managers pass the adapter
        // position and the total item count to setLinearOffset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int position = parent.getChildAdapterPosition(view);
                int childCount = parent.getAdapter().getItemCount();
                if (layoutManager == null || layoutManager instanceof GridLayoutManager) {
                    return;
                }
                if (layoutManager instanceof LinearLayoutManager) {
                    setLinearOffset(((LinearLayoutManager) layoutManager).getOrientation(), outRect, position, childCount);
                }
            }
        });
        SvgDialogLoadingManager.showProgressDialog(this);
        getDataByType();
    }

    private void getDataByType() {
        presenter.overTableInfo(id);
    }

    private void initViewData(TableItemBean tableDetails){
        // The date line is set only when a consume date exists. It is parsed as yyyy-MM-dd, and a
        // month index of 0 is shown as "1月", followed by the weekday.
        if(!TextUtils.isEmpty(tableDetails.getConsumeDate())){
            Calendar cal = Calendar.getInstance();
            cal.setTime(TimeTransform.getDate(tableDetails.getConsumeDate(),"yyyy-MM-dd"));
            tvTime.setText(cal.get(Calendar.MONTH) + 1 + "月"+cal.get(Calendar.DAY_OF_MONTH)+"日  "+TimeUtil.getWeekOfDate(TimeTransform.getDate(tableDetails.getConsumeDate(),"yyyy-MM-dd")));//日期
        }
        String sexText = "";
        String rultText = "";
        String ageText = "";
        // Any sex value other than 1 or 2 counts as unrestricted.
        if ((tableDetails.getCondition().getSex())==1){//限制性别0-不限制，1-限制男，2-限制女
            sexText="只限男性";
        }else if ((tableDetails.getCondition().getSex())==2){
            sexText="只限女性";
        }else {
            sexText="不限性别";
        }

        // Any pay method other than 1 is shown as host pays.
        if (tableDetails.getCondition().getPayMethod()==1){//支付方式 1- aa制，2-房主支付
            rultText="AA制";
        }else {
            rultText="房主付";
        }

        // Only isAge 2 means an age limit, and a max of 40 is treated as open-ended, so 25 to 40
        // gives "25岁以上" while 18 to 18 gives "18岁".
        if(tableDetails.getCondition().getIsAge()==2){
            if(tableDetails.getCondition().getMaxAge()==40){
                ageText =  String.format("%s岁以上", tableDetails.getCondition().getMinAge());
            }else if(tableDetails.getCondition().getMinAge()!=tableDetails.getCondition().getMaxAge()){
                ageText =  String.format("%s-%s岁", tableDetails.getCondition().getMinAge(),tableDetails.getCondition().getMaxAge());
            }else {
                ageText =  String.format("%s岁", tableDetails.getCondition().getMinAge());
            }
        }else {  //不限制年龄
            ageText =  "不限年龄";
        }
        tvBarName.setText(tableDetails.getBarName());
        // Only the exact string "YES" counts as consumed; any other value is shown as not
        // consumed.
        tvState.setText(tableDetails.getConsumeStatus().equals("YES")?"已消费":"未消费");
        tvSeat.setText("座位：" + tableDetails.getSeatName());
        tvConsume.setText(tableDetails.getPackageName());
        // The package price and the paid amount below both come from lastAmount and are formatted
        // the same way.
        tvPrice.setText("￥"+ StringUtils.changeNumOfBits(tableDetails.getLastAmount()));
        tvCount.setText(tableDetails.getCondition().getPieceNum() + "人拼桌");
        tvSex.setText(sexText);
        tvAge.setText(ageText);
        tvRule.setText(rultText);
        // The update time is converted to milliseconds and shown as the payment time.
        tvPayTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(tableDetails.getUpdateTime()),"yyyy年MM月dd日 HH:mm"));
        tvPayPrice.setText("实际支付￥"+StringUtils.changeNumOfBits(tableDetails.getLastAmount()));
        // The count in the heading and the member list both come from the same pins list.
        tvMemberCount.setText(String.format("拼桌成员 (%s)",tableDetails.getPins().size()));
        adapter.setNewData(tableDetails.getPins());
    }

    /**
     * RecyclerView 设置item外边距
     */
    private void setLinearOffset(int orientation, Rect outRect, int position, int childCount) {
        // Only horizontal lists get spacing; otherwise outRect is left as the decoration set it.
        // With three members the gaps are: left mm_3; left mm_16; left mm_16 and right mm_3. A
        // single member matches position 0 first, so it gets only the left mm_3.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            if (position == 0) {
                outRect.set((int) getResources().getDimension(R.dimen.mm_3), 0, 0, 0);
            } else if (position == childCount - 1) {
                outRect.set((int) getResources().getDimension(R.dimen.mm_16), 0, (int) getResources().getDimension(R.dimen.mm_3), 0);
            } else {
                outRect.set((int) getResources().getDimension(R.dimen.mm_16), 0, 0, 0);
            }
        }
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void overTableInfoResult(TableItemBean tableItem, Object resulty, String err) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A failed load shows the error message and closes the screen, so the rest of the page is
        // never filled.
        if (tableItem == null) {
            ToastUtil.showToast(this, err);
            this.finish();
            return;
        }
        this.tableDetails=tableItem;
        initViewData(tableItem);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Binds each pin member's nickname and avatar to a member cell.
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<TableItemBean.PinsBean, BaseViewHolder> {
        public RecyclerViewAdapter(){
            super(R.layout.item_table_details_member);
        }

        @Override
        protected void convert(BaseViewHolder helper, TableItemBean.PinsBean item) {
            helper.setText(R.id.tv_name,item.getNickName());
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + item.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(((ImageView)helper.getView(R.id.iv_head)));
        }
    }

    @Override
    public void getBarRefundRuleResult(BarRefundBean bean, Object err, String errorMessage) {
        // A failed request changes nothing, so the rule keeps its current visibility, which starts
        // as hidden.
        if(bean == null){//请求失败
            return;
        }
        if(bean.isStatus()){//显示商家退款规则
            tvBusinessRule.setVisibility(View.VISIBLE);
            // Puts the heading and the two bar rules on separate lines using CRLF breaks.
            tvBusinessRule.setText(String.format("# 退款规则：\r\n%s\r\n%s", bean.getBarRuleOne(), bean.getBarRuleTwo()));
        }else {//隐藏UI
            tvBusinessRule.setVisibility(View.GONE);
        }
    }

}
