/*
 * Tests the reservation order detail screen for order o1 across its pay states. open stubs the
 * balance, the password-set flag and the given order JSON, then waits for the order number to
 * show. WAITING is an unpaid reserve order, and other states are derived from it by string
 * replacement. The tests cover balance payment with a wrong and then a right password, the app pay
 * route ending unpaid, cancelling, asking for a refund on a paid order, cancelling a running
 * refund and a failed load closing the screen.
 */
package com.lanrilix.redjixing.activity.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderDetailsActivityTest extends ScreenTest {

    /**
     * payStatus Wait marks the order unpaid. Replacing Wait with Success gives the paid order, and
     * that works because Wait occurs only once in the string.
     */
    static final String WAITING = "{\"id\":\"o1\",\"orderId\":\"N1\",\"type\":\"reserve\",\"seatTime\":\"2026-12-18 20:00:00\","
            + "\"createTime\":\"2026-12-17 10:00:00\",\"payStatus\":\"Wait\",\"lastAmount\":100}";

    private OrderDetailsActivity open(String order) {
        TestBackend.signIn("client");
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":200}}").reply("order/account/isInitPass", "true")
                .reply("order/order/myOrderInfo", order);
        final OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("id", "o1")).setup().get();
        // The order number is shown as 订单: followed by orderId, so N1 here. Its appearance means
        // the detail reply has been applied.
        TestBackend.idleUntil(() -> "订单: N1".equals(text(activity, R.id.tv_order_number)));
        return activity;
    }

    @Test
    public void payingWaitingOrderFromWalletSendsPasswordAndReloads() {
        OrderDetailsActivity activity = open(WAITING);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancel_order).getVisibility());
        // The first payment is stubbed to fail, so the wrong-password message must come back as a
        // toast.
        backend.fail("order/order/balancePayOrder", "500", "wrong password");
        pay(activity.findViewById(R.id.tv_go_pay), R.id.rl_balance);
        typePassword("123456");
        String body = sent("order/order/balancePayOrder");
        assertTrue(body, body.contains("\"id\":\"o1\"") && body.contains("\"pass\":\"123456\""));
        awaitToast("wrong password");

        // Clearing the recorded requests lets later reads see only the retried payment. The second
        // password is typed without choosing a payment method again.
        backend.requests.clear();
        backend.reply("order/order/balancePayOrder", "{}");
        typePassword("654321");
        awaitToast("支付成功");
        // After a successful payment the screen asks for the order again, and that new myOrderInfo
        // request is what this waits for.
        backend.await("order/order/myOrderInfo");
    }

    @Test
    public void weChatPayEndsUnpaid() {
        OrderDetailsActivity activity = open(WAITING);
        // The reply carries only minimal pay fields. The test expects the not-installed toast and
        // an order that can still be cancelled, so this route never marks the order paid.
        backend.reply("order/order/wxAppPay", "{\"rc_result\":\"x\",\"userName\":\"gh\"}");
        pay(activity.findViewById(R.id.tv_go_pay), R.id.rl_wechat);
        assertTrue(sent("order/order/wxAppPay").contains("o1"));
        awaitToast("未安装微信，无法使用微信支付");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancel_order).getVisibility());
    }

    @Test
    public void cancellingOrderAfterConfirmClosesScreen() {
        cancelOrder(open(WAITING), "o1");
    }

    @Test
    public void paidOrderOffersRefundWhenAllowed() {
        OrderDetailsActivity activity = open(WAITING.replace("Wait", "Success"));
        // isShowCancle decides whether a refund may start. A failure shows its message as a toast,
        // and an empty success opens ApplyRefundActivity with the order id.
        backend.fail("order/order/isShowCancle", "500", "no refund after arrival");
        activity.findViewById(R.id.tv_refund).performClick();
        awaitToast("no refund after arrival");

        unguard();
        backend.reply("order/order/isShowCancle", "{}");
        activity.findViewById(R.id.tv_refund).performClick();
        TestBackend.idleUntil(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("o1", opened(activity, ApplyRefundActivity.class).getStringExtra("id"));
    }

    @Test
    public void refundInProgressCanBeCancelledAndFailedLoadCloses() {
        // Inserting platformAudiStatus wait before the type field marks a refund as in progress.
        // The screen shows that as the refund-processing status with a cancel-refund button.
        OrderDetailsActivity activity = open(WAITING.replace("Wait", "Success").replace("\"type\"", "\"platformAudiStatus\":\"wait\",\"type\""));
        assertEquals("退款处理中", text(activity, R.id.tv_refund_status));
        backend.reply("order/order/cancleRefund", "{}");
        activity.findViewById(R.id.tv_cancel_refund).performClick();
        assertTrue(sent("order/order/cancleRefund").contains("o1"));
        awaitToast("取消退款成功");

        // A failed detail load is expected both to finish the screen and to toast the server
        // message.
        backend.fail("order/order/myOrderInfo", "500", "order gone");
        final OrderDetailsActivity failed = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("id", "o9")).setup().get();
        TestBackend.idleUntil(failed::isFinishing);
        awaitToast("order gone");
    }
}
