/*
 * Renders a chat message asking someone else to pay for an order. The message shows the price and
 * a minute-second countdown to the attachment's expiry, and a tap opens either the order details
 * or the payment screen. bindContentView reads the AnotherPayAttachment and starts a
 * CountDownTimer through initCountDown. Timers are kept in a SparseArray keyed by the TextView's
 * hashCode, so rebinding the same view cancels its previous timer before starting a new one.
 * Expiry strings shorter than 13 digits are treated as seconds and padded to milliseconds.
 * cancelAllTimers cancels every stored timer but leaves the entries in the array.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.bar.PaymentByOthersActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderGoodsDetailsActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.session.extension.AnotherPayAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 他人代付
 */
public class MsgViewHolderAnotherPay extends MsgViewHolderBase {

    private TextView tv_price;
    private TextView tv_count_down;
    /**
     * Holds the running countdowns keyed by the display view's hashCode, with one entry per view
     * that is replaced on each rebind.
     */
    private SparseArray<CountDownTimer> cdt = new SparseArray<>();

    public MsgViewHolderAnotherPay(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tv_price = findViewById(R.id.tv_price);
        tv_count_down = findViewById(R.id.tv_count_down);
    }

    @Override
    protected void bindContentView() {
        AnotherPayAttachment attachment = (AnotherPayAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        tv_price.setText(String.format("¥%s", StringUtils.changeNumOfBits(attachment.getPrice())));
        initCountDown(tv_count_down, attachment.getOverTime());
    }

    @Override
    protected void onItemClick() {
        // A tap within 500 ms of the previous one on this view is ignored, so a double tap cannot
        // open two screens.
        if (OnFastClickUtil.isFastDoubleClick(view, 500L)) {
            return;
        }

        AnotherPayAttachment attachment = (AnotherPayAttachment) message.getAttachment();

        //过期时间和当前时间比较
        long nowLongTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(attachment.getOverTime())) {
            ToastUtil.showToast(context, "消息已过期");
            return;
        }
        // Padding writes back into the attachment, so later binds and taps see the millisecond
        // form; for example, "1234567890" becomes "1234567890000".
        if (attachment.getOverTime().length() < 13) {
            //补全到毫秒
            attachment.setOverTime(attachment.getOverTime() + "000");
        }
        long overTime = Long.parseLong(attachment.getOverTime());

        // The message counts as expired when the deadline is now or already past.
        if ((overTime - nowLongTime) <= 0) {
            ToastUtil.showToast(context, "消息已过期");
            return;
        }

        // An order status of "OverTime" also counts as expired, even when the deadline is still
        // ahead.
        if (!TextUtils.isEmpty(attachment.getOrderStatus())) {
            if (attachment.getOrderStatus().equals("OverTime")) {
                ToastUtil.showToast(context, "消息已过期");
                return;
            }
        }

        // Messages from the account "bars_" plus the current user's pin open the order details:
        // product orders go to the goods detail screen and reserve orders to the reservation
        // detail screen, and any other order type does nothing. Every other sender opens the
        // pay-for-others screen with type 2.
        if (message.getFromAccount().equals("bars_" + MyApplication.getApplication().getUserPin())) {
            //商品订单
            if (attachment.getOrderType().equals("product")) {
                context.startActivity(new Intent(context, OrderGoodsDetailsActivity.class).putExtra("id", attachment.getOrderPayId()));
            } else if (attachment.getOrderType().equals("reserve")) {//门票、包厢
                context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("id", attachment.getOrderPayId()));
            }
        } else {
            context.startActivity(new Intent(context, PaymentByOthersActivity.class)
                    .putExtra("type", 2)
                    .putExtra("id", attachment.getOrderPayId()));//使用id作为支付id
        }
    }

    /**
     * 计算剩余时间的倒计时
     *
     * @param view    显示倒计时的控件
     * @param endTime 结束的时间
     */
    private void initCountDown(final TextView view, String endTime) {
        // An empty end time shows 00 : 00 and returns before any stored timer for this view is
        // touched.
        if (TextUtils.isEmpty(endTime)) {
            view.setText("00 : 00");
            return;
        }
        //当前时间
        String nowTime = String.valueOf(System.currentTimeMillis());
        //距离结束时间的剩余时间
        long time;
        if (endTime.length() < 13) {
            //补全到毫秒
            endTime = endTime + "000";
        }
        time = Long.parseLong(endTime) - Long.parseLong(nowTime);
        // Only more than one second remaining starts a timer. For example, an end 10000 ms after
        // now gives a 10000 ms timer ticking every 1000 ms, while 1000 ms or less shows 00 : 00 at
        // once.
        if (time > 1000) {
            // Cancelling the timer from an earlier bind stops it from writing into the reused
            // view.
            if (cdt.get(view.hashCode()) != null) {
                cdt.get(view.hashCode()).cancel();
            }
            CountDownTimer cdt_ = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The minute-second string is split on ':' and its two parts are rejoined with
                    // spaces around the colon.
                    String[] strings = TimeTransform.getMinuteSecond(millisUntilFinished).split(":");
                    view.setText(strings[0] + " : " + strings[1]);
                }

                @Override
                public void onFinish() {
                    view.setText("00 : 00");
                    // On finish, the stored timer for this view is cancelled, but its entry stays
                    // in the array.
                    if (cdt.get(view.hashCode()) != null) {
                        cdt.get(view.hashCode()).cancel();
                    }
                }
            }.start();

            //放入集合
            cdt.put(view.hashCode(), cdt_);
        } else {
            view.setText("00 : 00");
        }
    }

    /**
     * 取消所有定时器
     */
    public void cancelAllTimers() {
        if (cdt == null) {
            return;
        }
        // Each timer is cancelled but not removed, so the array keeps its entries.
        for (int i = 0; i < cdt.size(); i++) {
            CountDownTimer cat = cdt.get(cdt.keyAt(i));
            if (cat != null) {
                cat.cancel();
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_another_pay_layout;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }
}
