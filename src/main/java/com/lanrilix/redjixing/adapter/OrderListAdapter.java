/*
 * Binds order rows of three kinds (reserved tables, shared tables and goods orders) into a
 * multi-type list, choosing each row's layout from the item's itemType. convert first cancels any
 * countdown left on a recycled row, then runs the binder for that kind, and for all three kinds
 * runs initRefund last so a refund state can overwrite the status label the binder set. Orders
 * with "Wait" pay status get a payment countdown. The timers live in cdt, keyed by the countdown
 * view's hashCode, and each one ends by marking the item "OverTime" and showing the closed label.
 * cancelAllTimers stops every stored timer.
 */
package com.lanrilix.redjixing.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseMultiItemQuickAdapter<OrderListBean.ListBean, BaseViewHolder> {

    /**
     * Running payment countdowns, one per countdown view, keyed by that view's hashCode, so a
     * recycled view maps back to the timer it was given earlier. Entries are replaced on put and
     * are never removed.
     */
    private SparseArray<CountDownTimer> cdt = new SparseArray<>();

    /**
     * Each itemType is tied to its layout here, and convert binds only these three itemType
     * values.
     */
    public OrderListAdapter(List<OrderListBean.ListBean> data) {
        super(data);
        addItemType(AdapterConstant.ORDER_RESERVE, R.layout.item_order_reserve);
        addItemType(AdapterConstant.ORDER_TABLE, R.layout.item_order_table);
        addItemType(AdapterConstant.ORDER_PRODUCT, R.layout.item_order_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.ListBean item) {
        // Rows are recycled, so a timer started for an earlier order may still be writing into
        // this countdown view. Cancelling it first keeps that order's countdown from appearing on
        // the new row.
        View countDown = helper.getView(R.id.tv_count_down);
        if (countDown != null && cdt.get(countDown.hashCode()) != null) {
            cdt.get(countDown.hashCode()).cancel();
        }

        // initRefund runs after each binder because it may replace the tv_state text, color and
        // background that the binder just chose.
        if (item.itemType == AdapterConstant.ORDER_RESERVE) {
            initNormalTable(helper, item);
            initRefund(helper, item);
        } else if (item.itemType == AdapterConstant.ORDER_TABLE) {
            initShareTable(helper, item);
            initRefund(helper, item);
        } else if (item.itemType == AdapterConstant.ORDER_PRODUCT) {
            initOrderSheet(helper, item);
            initRefund(helper, item);
        }
    }

    /**
     * Shows a refund state on tv_state when getPlatformAudiStatus is non-empty and not "cancle":
     * "NO" maps to refund_fail, "YES" to refund_success, and any other value to refunding. With no
     * platform status, or with "cancle", the binder's label stays.
     */
    private void initRefund(BaseViewHolder helper, OrderListBean.ListBean item) {
        if(!TextUtils.isEmpty(item.getForceStatus()) && item.getForceStatus().equals("YES")){
            if(!TextUtils.isEmpty(item.getPlatformAudiStatus())){
                if(item.getPlatformAudiStatus().equals("cancle")) return;
                String dealState = item.getPlatformAudiStatus().equals("NO") ? mContext.getResources().getString(R.string.refund_fail):item.getPlatformAudiStatus().equals("YES") ? mContext.getResources().getString(R.string.refund_success):mContext.getResources().getString(R.string.refunding);
                // The refund label is plain colored text, so any outlined background set by the
                // binder is cleared.
                helper.setBackgroundRes(R.id.tv_state, 0);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                helper.setGone(R.id.tv_state, true);
                helper.setText(R.id.tv_state,dealState);
            }
        }else {
            // Outside a forced refund, an order already consumed keeps its consumed or evaluate
            // label even when a platform status is present. Only a forceStatus of "YES" shows the
            // refund state regardless of consumption.
            if(!TextUtils.isEmpty(item.getPlatformAudiStatus())){
                if(item.getPlatformAudiStatus().equals("cancle")) return;

                if(!TextUtils.isEmpty(item.getConsumeStatus()) && item.getConsumeStatus().equals("YES")){
                    return;
                }
                String dealState = item.getPlatformAudiStatus().equals("NO") ? mContext.getResources().getString(R.string.refund_fail):item.getPlatformAudiStatus().equals("YES") ? mContext.getResources().getString(R.string.refund_success):mContext.getResources().getString(R.string.refunding);
                helper.setBackgroundRes(R.id.tv_state, 0);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                helper.setGone(R.id.tv_state, true);
                helper.setText(R.id.tv_state,dealState);
            }
        }
    }

    /**
     * Binds a shared-table order: venue icon, seat, package, head count, arrival date (without
     * time) and amount. The status label is reset to no background and disabled before branching,
     * so a recycled row never keeps a previous order's clickable styling. Only the go_evaluate and
     * go_pay cases enable it again.
     */
    private void initShareTable(BaseViewHolder helper, OrderListBean.ListBean item) {
        Glide.with(mContext)
                .load("https://upload.example/400x400" + item.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into((ImageView) helper.getView(R.id.iv_avatar));

        helper.addOnClickListener(R.id.tv_state);

        // view_placeholder shows only for the row at adapter position 0. The countdown starts
        // hidden and only the "Wait" branch shows it.
        helper.setGone(R.id.tv_count_down,false)
                .setGone(R.id.view_placeholder,helper.getAdapterPosition() == 0)
                .setText(R.id.tv_bar_name,item.getBarName())
                .setText(R.id.tv_seat,item.getSeatName())
                .setText(R.id.tv_consume,item.getPackageNamePre())
                .setText(R.id.tv_coount, String.format("人数:%s人", item.getPeopleNum()))
                .setText(R.id.tv_time,"到店时间:"+ TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getSeatTime()),"yyyy年MM月dd日"))
                .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));

        helper.setBackgroundRes(R.id.tv_state, 0);
        helper.setEnabled(R.id.tv_state,false);

        // Consumed orders: when the appraisal status is empty or "NO", the label becomes an
        // enabled go_evaluate button. Any other value, including "YES", shows deal_done.
        if(!TextUtils.isEmpty(item.getConsumeStatus()) && item.getConsumeStatus().equals("YES")){
            String dealState = mContext.getResources().getString(R.string.deal_done);
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
            if(TextUtils.isEmpty(item.getAppraiseStatus()) || item.getAppraiseStatus().equals("NO")){
                dealState = mContext.getResources().getString(R.string.go_evaluate);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_stroke_r13aaaaaa);
                helper.setEnabled(R.id.tv_state,true);
            }
            helper.setText(R.id.tv_state,dealState);
        }else {
            // Unconsumed orders follow the pay status: "Success" shows pay_success, "Wait" shows
            // an enabled go_pay button with a countdown, and "Cancle" or "OverTime" shows
            // close_deal. Other values set no label text here.
            if(item.getPayStatus().equals("Success")){
                String dealState = mContext.getResources().getString(R.string.pay_success);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setText(R.id.tv_state,dealState);
            }else if(item.getPayStatus().equals("Wait")){
                String dealState = mContext.getResources().getString(R.string.go_pay);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_EF2718));
                helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_stroke_r13_fc9191);
                helper.setEnabled(R.id.tv_state,true);
                helper.setGone(R.id.tv_count_down,true);
                helper.setText(R.id.tv_state,dealState);
                // The countdown is started after the label is set, because it may immediately
                // replace that label with close_deal when the deadline has already passed.
                initCountDown(helper.getView(R.id.tv_count_down),helper.getView(R.id.tv_state),item);
            }else if(item.getPayStatus().equals("Cancle") || item.getPayStatus().equals("OverTime")){
                String dealState = mContext.getResources().getString(R.string.close_deal);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setText(R.id.tv_state,dealState);
            }
        }
    }

    /**
     * Binds a reserved-table order the same way as initShareTable, but with no head count and with
     * the arrival time shown as the date plus HH:mm.
     */
    private void initNormalTable(BaseViewHolder helper, OrderListBean.ListBean item) {
        Glide.with(mContext)
                .load("https://upload.example/400x400" + item.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into((ImageView) helper.getView(R.id.iv_avatar));

        helper.addOnClickListener(R.id.tv_state);

            helper.setGone(R.id.view_placeholder,helper.getAdapterPosition() == 0)
                .setText(R.id.tv_bar_name,item.getBarName())
                .setText(R.id.tv_seat,item.getSeatName())
                .setText(R.id.tv_consume,item.getPackageNamePre())
                .setText(R.id.tv_time,"到店时间:"+ TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getSeatTime()),"yyyy年MM月dd日")+"  "+TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getSeatTime()),"HH:mm"))
                .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));

        // Same reset as in initShareTable (no background, disabled, countdown hidden), so a
        // recycled row starts from a neutral label.
        helper.setBackgroundRes(R.id.tv_state, 0);
        helper.setEnabled(R.id.tv_state,false);
        helper.setGone(R.id.tv_count_down,false);

        if(!TextUtils.isEmpty(item.getConsumeStatus()) && item.getConsumeStatus().equals("YES")){
            String dealState = "";
            // Unlike initShareTable, deal_done appears only when the appraisal status is exactly
            // "YES". An empty status or any other value gives the enabled go_evaluate button.
            if(!TextUtils.isEmpty(item.getAppraiseStatus()) && item.getAppraiseStatus().equals("YES")){
                dealState = mContext.getResources().getString(R.string.deal_done);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
            }else {
                dealState = mContext.getResources().getString(R.string.go_evaluate);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_stroke_r13aaaaaa);
                helper.setEnabled(R.id.tv_state,true);
            }
            helper.setText(R.id.tv_state,dealState);
        }else {
            // The pay status maps to labels exactly as it does for shared tables.
            if(item.getPayStatus().equals("Success")){
                String dealState = mContext.getResources().getString(R.string.pay_success);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setText(R.id.tv_state,dealState);
            }else if(item.getPayStatus().equals("Wait")){
                String dealState = mContext.getResources().getString(R.string.go_pay);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_EF2718));
                helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_stroke_r13_fc9191);
                helper.setEnabled(R.id.tv_state,true);
                helper.setGone(R.id.tv_count_down,true);
                helper.setText(R.id.tv_state,dealState);
                initCountDown(helper.getView(R.id.tv_count_down),helper.getView(R.id.tv_state),item);
            }else if(item.getPayStatus().equals("Cancle") || item.getPayStatus().equals("OverTime")){
                String dealState = mContext.getResources().getString(R.string.close_deal);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setText(R.id.tv_state,dealState);
            }
        }
    }

    /**
     * Binds a goods order. With exactly one detail line it fills the single-goods block with name,
     * quantity and unit price. Otherwise it switches to the multi-goods block, which reads details
     * 0 and 1 and so needs at least two, showing a third thumbnail only when there are more than
     * two. Each thumbnail is the first resource of its detail.
     */
    private void initOrderSheet(BaseViewHolder helper, OrderListBean.ListBean item) {
        if(item.getDetails().size() == 1){
            OrderListBean.ListBean.DetailsBean detailsBean = item.getDetails().get(0);
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + detailsBean.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_avatar_one));

            helper.addOnClickListener(R.id.tv_state);

            // Exactly one of rl_goods_one and rl_goods_muti is made visible, so a recycled row
            // never shows both blocks.
            helper.setGone(R.id.rl_goods_muti,false)
                    .setGone(R.id.rl_goods_one,true)
                    .setGone(R.id.tv_count_down,false)
                    .setGone(R.id.view_placeholder,helper.getAdapterPosition() == 0)
                    .setText(R.id.tv_bar_name,item.getBarName())
                    .setText(R.id.tv_seat,item.getSeatName())
                    .setText(R.id.tv_goods_one,detailsBean.getName())
                    .setText(R.id.tv_count_one, "数量:" + detailsBean.getNum())
                    .setText(R.id.tv_price_one, "单价:￥" + StringUtils.changeNumOfBits(detailsBean.getPrice()))
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));
        }else {
            OrderListBean.ListBean.DetailsBean detailsBean1 = item.getDetails().get(0);
            OrderListBean.ListBean.DetailsBean detailsBean2 = item.getDetails().get(1);

            Glide.with(mContext)
                    .load("https://upload.example/400x400" + detailsBean1.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_three_one));
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + detailsBean2.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_three_two));

            helper.addOnClickListener(R.id.tv_state);

            // The multi block shows the order-wide count from getTotalPrdCount rather than the
            // number of detail lines, and puts the seat in tv_seat_three.
            helper.setGone(R.id.rl_goods_muti,true)
                    .setGone(R.id.rl_goods_one,false)
                    .setGone(R.id.tv_count_down,false)
                    .setGone(R.id.view_placeholder,helper.getAdapterPosition() == 0)
                    .setText(R.id.tv_bar_name,item.getBarName())
                    .setText(R.id.tv_seat_three,item.getSeatName())
                    .setText(R.id.tv_count_three,"共" + item.getTotalPrdCount()+"件")
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));

            // The third image is hidden when there are only two details, so a recycled row does
            // not keep a third image from a larger order.
            if(item.getDetails().size() > 2){
                OrderListBean.ListBean.DetailsBean detailsBean3 = item.getDetails().get(2);
                Glide.with(mContext)
                        .load("https://upload.example/400x400" + detailsBean3.getResources().get(0).getContent())
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into((ImageView) helper.getView(R.id.iv_three_three));
                helper.setGone(R.id.iv_three_three,true);
            }else {
                helper.setGone(R.id.iv_three_three,false);
            }
        }

        // The pay status picks the label as it does for tables. dealState is declared outside the
        // branches because the delivery step below may reuse it.
        String dealState = "";
        helper.setBackgroundRes(R.id.tv_state, 0);
        if(item.getPayStatus().equals("Success")){
            dealState = mContext.getResources().getString(R.string.pay_success);
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
            helper.setText(R.id.tv_state,dealState);
        }else if(item.getPayStatus().equals("Wait")){
            dealState = mContext.getResources().getString(R.string.go_pay);
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_EF2718));
            helper.setBackgroundRes(R.id.tv_state, R.drawable.shape_stroke_r13_fc9191);
            helper.setEnabled(R.id.tv_state,true);
            helper.setGone(R.id.tv_count_down,true);
            helper.setText(R.id.tv_state,dealState);
            initCountDown(helper.getView(R.id.tv_count_down),helper.getView(R.id.tv_state),item);
        }else if(item.getPayStatus().equals("Cancle") || item.getPayStatus().equals("OverTime")){
            dealState = mContext.getResources().getString(R.string.close_deal);
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
            helper.setText(R.id.tv_state,dealState);
        }

        // For paid orders with a delivery status, delivery overrides pay_success: "NO" gives
        // wait_bar_delivery in blue and "YES" gives delivery_success in gray. Any other value
        // rewrites the same pay_success text.
        if(!TextUtils.isEmpty(item.getDistributionStatus())){
            if(item.getPayStatus().equals("Success")){
                if(item.getDistributionStatus().equals("NO")){
                    dealState = mContext.getResources().getString(R.string.wait_bar_delivery);
                    helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                }else if(item.getDistributionStatus().equals("YES")){
                    dealState = mContext.getResources().getString(R.string.delivery_success);
                    helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                }
                helper.setText(R.id.tv_state,dealState);
            }
        }
    }

    /**
     * 添加倒计时
     *
     * @param tvCT
     * @param tvState
     */
    private void initCountDown(TextView tvCT, TextView tvState, OrderListBean.ListBean item) {
        // With no deadline there is nothing to count down, so the order is shown as closed at
        // once.
        if (TextUtils.isEmpty(item.getOverTime())) {
            changeOrderStatus(tvCT, tvState, item);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The deadline is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and compared with the
        // device clock. For a deadline 10 minutes ahead, millsInFuture is 600000, giving a timer
        // that ticks every 1000 ms about 600 times. With 1000 ms or less left, the order closes
        // immediately and no timer starts.
        long orderTime = TimeTransform.stringToTimeMsg(item.getOverTime(),"yyyy-MM-dd HH:mm:ss");
        long millsInFuture = orderTime - currentTime;
        if (millsInFuture > 1000) {
            // Any timer already bound to this view is replaced, so at most one countdown writes to
            // it.
            if (cdt.get(tvCT.hashCode()) != null) {
                cdt.get(tvCT.hashCode()).cancel();
            }
            CountDownTimer timer = new CountDownTimer(millsInFuture, 1000) {
                @Override
                public void onTick(long l) {
                    // Each tick rewrites the countdown text from the remaining milliseconds l.
                    tvCT.setText("支付倒计时:" + TimeTransform.getMinuteSecond(l));
                }

                @Override
                public void onFinish() {
                    // The order is closed in place, so the row flips to close_deal without a
                    // rebind.
                    changeOrderStatus(tvCT, tvState, item);
                }
            }.start();
            // The timer is stored so that convert and cancelAllTimers can stop it later.
            cdt.put(tvCT.hashCode(), timer);
        } else {
            changeOrderStatus(tvCT, tvState, item);
        }
    }

    /**
     * Closes an unpaid order in the UI. It sets the item's pay status to "OverTime" in the list
     * data, so a later bind of the same item takes the closed branch instead of starting a new
     * countdown. It then hides the countdown and shows close_deal with no background.
     */
    private void changeOrderStatus(TextView tvCT, TextView tvState, OrderListBean.ListBean item) {
        item.setPayStatus("OverTime");
        tvCT.setVisibility(View.GONE);
        tvState.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        tvState.setBackgroundResource(0);
        tvState.setText(mContext.getResources().getString(R.string.close_deal));
    }

    /**
     * 清楚所有的倒计时
     */
    public void cancelAllTimers() {
        if (cdt == null) {
            return;
        } else {
            // Walks the sparse array by index and cancels each stored timer. The entries
            // themselves stay in cdt.
            for (int i = 0; i < cdt.size(); i++) {
                CountDownTimer t = cdt.get(cdt.keyAt(i));
                if(cdt != null){
                    t.cancel();
                }
            }
        }
    }
}
