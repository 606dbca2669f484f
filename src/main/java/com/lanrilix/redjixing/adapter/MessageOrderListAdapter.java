/*
 * Binds order notification rows in a multi-type list, with one layout for seat-reservation and
 * table-share orders and another for product orders. convert picks the path by item type.
 * Reservation rows go through initNormalTable, which fills venue, seat, arrival time, amount and a
 * state label derived from pay, consume and appraise statuses. initRefund then runs, so a
 * non-empty refund value replaces that label, its color and the tip text. Product rows go through
 * initOrderSheet, which shows either a single-goods block or a multi-goods block with up to three
 * thumbnails, then sets the label from pay and delivery status.
 */
package com.lanrilix.redjixing.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.OrderMessageBean;
import com.lanrilix.redjixing.bean.OrderResourcesBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单消息
 */
public class MessageOrderListAdapter extends BaseMultiItemQuickAdapter<OrderMessageBean, BaseViewHolder> {

    //保存的 CountDownTimer
    private SparseArray<CountDownTimer> cdt = new SparseArray();

    /**
     * Each bean's getItemType must return one of these two constants for its row to get a layout.
     * The constant-to-layout mapping is fixed here, before any binding happens.
     */
    public MessageOrderListAdapter(List<OrderMessageBean> data) {
        super(data);
        addItemType(AdapterConstant.ORDER_RESERVE, R.layout.item_message_order_table);//订座和拼桌
        addItemType(AdapterConstant.ORDER_PRODUCT, R.layout.item_message_order_goods);//点单
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMessageBean item) {
        // initRefund must run after initNormalTable: both write tv_state and tv_tips, and the
        // later write wins. Items of any other type are left unbound.
        if (item.getItemType() == AdapterConstant.ORDER_RESERVE) {// 订位传值
            initNormalTable(helper, item);
            initRefund(helper, item);
        } else if (item.getItemType() == AdapterConstant.ORDER_PRODUCT) {// 点单传值
            initOrderSheet(helper, item);
        }
    }

    /**
     * Does nothing when the refund value is null or empty. Matching is exact and case-sensitive on
     * "init", "Success" and "Error". Any other non-empty value leaves stateText empty, so the
     * label is made visible with blank text.
     */
    private void initRefund(BaseViewHolder helper, OrderMessageBean item) {
        if (!TextUtils.isEmpty(item.getRefund())) {
            String stateText = "";
            if (item.getRefund().equals("init")) {//退款中
                stateText = mContext.getResources().getString(R.string.refunding);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                helper.setText(R.id.tv_tips, "你有一个订座订单，正在退款");

            } else if (item.getRefund().equals("Success")) {//成功
                stateText = mContext.getResources().getString(R.string.refund_success);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                helper.setText(R.id.tv_tips, "你有一个订座订单，退款成功");
            } else if (item.getRefund().equals("Error")) {//失败
                stateText = mContext.getResources().getString(R.string.refund_fail);
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                helper.setText(R.id.tv_tips, "你有一个订座订单，退款失败");
            }
            // In this adapter library setGone(id, true) makes the view visible; false hides it.
            helper.setGone(R.id.tv_state, true);
            helper.setText(R.id.tv_state, stateText);
        }
    }

    /**
     * 订位和拼桌的消息提示
     */
    private void initNormalTable(BaseViewHolder helper, OrderMessageBean item) {
        // The bottom placeholder is visible only on the last row. For example, with 5 items the
        // row at position 4 shows it and positions 0 to 3 hide it.
        int index = helper.getAdapterPosition();
        // The icon path is appended to a fixed image-host prefix. A grey color stands in while
        // loading and on error.
        Glide.with(mContext).load("https://img.example/400x400" + item.getIcon()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_avatar));
        helper.setGone(R.id.view_placeholder, index == this.getItemCount() - 1)
                .setText(R.id.tv_bar_name, item.getBarName())
                .setText(R.id.tv_seat, item.getSeatName())
                .setText(R.id.tv_consume, item.getOrderNamePre())
                .setText(R.id.tv_date, TimeTransform.formatTimeIM(item.getTime()))
                .setText(R.id.tv_time, "到店时间:" + TimeTransform.timestamp_custom(item.getOrderCreateTime(), "yyyy年MM月dd日") + "  " + TimeTransform.timestamp_custom(item.getOrderCreateTime(), "HH:mm"))
                .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));
        // Clears any background the recycled view carried from an earlier binding.
        helper.setBackgroundRes(R.id.tv_state, 0);
        String normalText = "";
        // getOrderType and getPayStatus must be non-null, since equals is called on them directly.
        // Only "table" counts as table-share; every other value is labelled as a seat reservation.
        if (item.getOrderType().equals("table")) {
            normalText = "拼桌";
        } else {
            normalText = "订座";
        }
        // Pay status decides the label. "Wait" shows red and enabled. "Success" shows grey, worded
        // by consume and appraise status. "Cancle" or "OverTime" shows closed. Any other status
        // leaves tv_state and tv_tips as they were.
        if (item.getPayStatus().equals("Wait")) {
            String stateText = mContext.getResources().getString(R.string.wait_for_pay);
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_EF2718));
            helper.setEnabled(R.id.tv_state, true);
            helper.setText(R.id.tv_state, stateText);
            helper.setText(R.id.tv_tips, "你有一个" + normalText + "订单，等待支付");
        } else if (item.getPayStatus().equals("Success")) {
            // The isEmpty checks guard against null before equals. An empty or non-"YES" consume
            // status falls through to plain payment success.
            if (!TextUtils.isEmpty(item.getConsumeStatus()) && item.getConsumeStatus().equals("YES")) {
                if (!TextUtils.isEmpty(item.getAppraiseStatus()) && item.getAppraiseStatus().equals("YES")) {
                    helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.deal_done));
                    helper.setText(R.id.tv_tips, "你有一个" + normalText + "订单，已完成交易");
                } else {
                    helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.go_for_evaluate));
                    // A consumed but unappraised order shows the server-supplied content as its
                    // tip instead of a fixed sentence.
                    helper.setText(R.id.tv_tips, item.getContent());
                }
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
            } else {
                helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.pay_success));
                helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                helper.setText(R.id.tv_tips, "你有一个" + normalText + "订单，支付成功");
            }
        } else if (item.getPayStatus().equals("Cancle") || item.getPayStatus().equals("OverTime")) {
            // A cancelled order and a timed-out order share the same closed label and tip.
            helper.setText(R.id.tv_state, "交易关闭");
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
            helper.setText(R.id.tv_tips, "你有一个" + normalText + "订单，已关闭");
        }
    }

    /**
     * 点单的消息提示
     */
    private void initOrderSheet(BaseViewHolder helper, OrderMessageBean item) {
        // Same last-row check for the placeholder as in initNormalTable.
        int index = helper.getAdapterPosition();
        // Details must be non-empty: a size of 0 reaches the else branch and get(0) fails. Each
        // shown detail also needs at least one resource, because its first resource's content is
        // the image path.
        if (item.getDetails().size() == 1) {//商品选择的只有一个
            OrderResourcesBean orderResourcesBean = item.getDetails().get(0);
            Glide.with(mContext).load("https://img.example/400x400" + orderResourcesBean.getResources().get(0).getContent()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_avatar_one));
            helper.addOnClickListener(R.id.tv_state)
                    .setGone(R.id.view_placeholder, index == this.getItemCount() - 1)
                    .setGone(R.id.rl_goods_muti, false)//多个商品
                    .setGone(R.id.rl_goods_one, true)//一个商品
                    .setGone(R.id.tv_count_down, false)
                    .setText(R.id.tv_date, TimeTransform.formatTimeIM(item.getTime()))
                    .setText(R.id.tv_bar_name, item.getBarName())
                    .setText(R.id.tv_seat, item.getSeatName())
                    .setText(R.id.tv_goods_one, orderResourcesBean.getName())
                    .setText(R.id.tv_count_one, "数量:" + orderResourcesBean.getNum())
                    .setText(R.id.tv_price_one, "单价:￥" + StringUtils.changeNumOfBits(orderResourcesBean.getPrice()))
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));
        } else {//商品选择的不止一个
            // Two or more details: the first two always get thumbnails, and both goods blocks are
            // toggled explicitly so a recycled row never shows both.
            OrderResourcesBean orderResourcesBean1 = item.getDetails().get(0);
            OrderResourcesBean orderResourcesBean2 = item.getDetails().get(1);
            Glide.with(mContext).load("https://img.example/400x400" + orderResourcesBean1.getResources().get(0).getContent()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_three_one));
            Glide.with(mContext).load("https://img.example/400x400" + orderResourcesBean2.getResources().get(0).getContent()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_three_two));
            helper.addOnClickListener(R.id.tv_state)
                    .setGone(R.id.view_placeholder, index == this.getItemCount() - 1)
                    .setGone(R.id.rl_goods_muti, true)//多个商品
                    .setGone(R.id.rl_goods_muti, true)//多个商品
                    .setGone(R.id.rl_goods_one, false)//一个商品
                    .setGone(R.id.tv_count_down, false)
                    .setText(R.id.tv_date, TimeTransform.formatTimeIM(item.getTime()))
                    .setText(R.id.tv_bar_name, item.getBarName())
                    .setText(R.id.tv_seat_three, item.getSeatName())
                    .setText(R.id.tv_count_three, "共" + item.getDetails().size() + "件")
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getLastAmount()));
            // The third thumbnail is hidden when there are exactly two details, so a recycled row
            // does not keep a stale image.
            if (item.getDetails().size() > 2) {
                OrderResourcesBean orderResourcesBean3 = item.getDetails().get(2);
                Glide.with(mContext).load("https://img.example/400x400" + orderResourcesBean3.getResources().get(0).getContent()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_three_three));
                helper.setGone(R.id.iv_three_three, true);
            } else {
                helper.setGone(R.id.iv_three_three, false);
            }
        }
        // Shared by both goods layouts: the state label and tip depend only on pay and delivery
        // status.
        helper.setBackgroundRes(R.id.tv_state, 0);
        String stateText = "";
        // Any pay status other than "Wait" is treated as paid. Delivery status "YES" then gives a
        // grey done label, another non-empty value gives a blue awaiting-delivery label, and an
        // empty value hides the label.
        if (item.getPayStatus().equals("Wait")) {
            stateText = mContext.getResources().getString(R.string.wait_for_pay);
            helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_EF2718));
            helper.setEnabled(R.id.tv_state, true);
            helper.setGone(R.id.tv_state, true);
            helper.setText(R.id.tv_tips, "你有一个在线点单订单，等待支付");
        } else {
            if (!TextUtils.isEmpty(item.getDistributionStatus())) {
                helper.setGone(R.id.tv_state, true);
                if (item.getDistributionStatus().equals("YES")) {//配送
                    helper.setText(R.id.tv_tips, "你有一个在线点单，配送已完成");
                    stateText = mContext.getResources().getString(R.string.delivery_success);
                    helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_aaaaaa));
                } else {
                    helper.setText(R.id.tv_tips, "你有一个在线点单，支付成功");
                    stateText = mContext.getResources().getString(R.string.wait_delivery);
                    helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.color_277FE3));
                }
            } else {
                // stateText stays empty here, so the label is blanked as well as hidden.
                helper.setGone(R.id.tv_state, false);
                helper.setText(R.id.tv_tips, "你有一个在线点单，支付成功");
            }

        }
        // Applied once after every branch, so the hidden-label case writes an empty string.
        helper.setText(R.id.tv_state, stateText);
    }

}
