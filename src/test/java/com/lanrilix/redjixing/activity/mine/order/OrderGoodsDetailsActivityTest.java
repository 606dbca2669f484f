/*
 * Tests the goods order detail screen for order g1. open stubs the balance, the password flag and
 * the order, opens the screen with the given isShowPayPop extra and waits for the order number.
 * WAITING is an unpaid product order, and its prices and goods row are checked as displayed.
 * Balance, app pay and bank quick pay each go through the shared pay helper. The last test derives
 * closed, delivered and overdue orders by string replacement and ends with a failed load.
 */
package com.lanrilix.redjixing.activity.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OrderGoodsDetailsActivityTest extends ScreenTest {

    /**
     * totalAmount 60 minus couponsPrice 10 gives lastAmount 50. That is the due amount on the pay
     * button, and quick pay sends it as money 50.0. overTime lies far ahead so the order is not
     * overdue, and the one detail row holds three items at 20 each, which makes the 60.
     */
    static final String WAITING = "{\"id\":\"g1\",\"orderId\":\"N7\",\"type\":\"product\",\"barName\":\"Blue\",\"seatName\":\"A9\","
            + "\"createTime\":\"2026-12-17 10:00:00\",\"overTime\":\"2099-01-01 00:00:00\",\"payStatus\":\"Wait\","
            + "\"totalAmount\":60,\"couponsPrice\":10,\"lastAmount\":50,"
            + "\"details\":[{\"name\":\"Lager\",\"num\":3,\"price\":20,\"totalPrice\":60,\"resources\":[{\"content\":\"/a.jpg\"}]}]}";

    private OrderGoodsDetailsActivity open(String order, boolean showPayPop) {
        TestBackend.signIn("client");
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":200}}").reply("order/account/isInitPass", "true")
                .reply("order/order/myOrderInfo", order);
        final OrderGoodsDetailsActivity activity = TestBackend.open(OrderGoodsDetailsActivity.class,
                new Intent().putExtra("id", "g1").putExtra("isShowPayPop", showPayPop));
        TestBackend.idleUntil(() -> "订单: N7".equals(text(activity, R.id.tv_order_number)));
        return activity;
    }

    @Test
    public void waitingGoodsOrderShowsGoodsAndPaysFromWallet() {
        OrderGoodsDetailsActivity activity = open(WAITING, false);
        // The order id from the intent reaches the detail request.
        assertTrue(sent("order/order/myOrderInfo").contains("g1"));
        assertEquals("Blue", text(activity, R.id.tv_bar_name));
        assertEquals("座位：A9", text(activity, R.id.tv_seat));
        // Amounts are shown with the full-width yuan sign and two decimals, so 60 becomes ￥60.00
        // and the coupon of 10 becomes ￥10.00.
        assertEquals("￥60.00", text(activity, R.id.tv_total_price));
        assertEquals("￥10.00", text(activity, R.id.tv_preferential_price));
        assertEquals("￥50.00", text(activity, R.id.tv_go_pay_money));
        // The goods list has one row built from details, and its count label shows num 3.
        assertEquals("数量: 3", ((TextView) item((RecyclerView) activity.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.tv_count)).getText().toString());

        // As on the reservation screen, a failed balance payment must toast the server message,
        // and the password goes in the pass field.
        backend.fail("order/order/balancePayOrder", "500", "wrong password");
        pay(activity.findViewById(R.id.tv_go_pay), R.id.rl_balance);
        typePassword("123456");
        String body = sent("order/order/balancePayOrder");
        assertTrue(body, body.contains("\"id\":\"g1\"") && body.contains("\"pass\":\"123456\""));
        awaitToast("wrong password");

        // Clearing the request log means sent() and await() below see only the retried payment and
        // the reload that follows it.
        backend.requests.clear();
        backend.reply("order/order/balancePayOrder", "{}");
        typePassword("654321");
        // On success a goods order shows its own order-placed toast and then reloads the order.
        awaitToast("下单成功");
        backend.await("order/order/myOrderInfo");
    }

    @Test
    public void weChatPayEndsUnpaid() {
        OrderGoodsDetailsActivity activity = open(WAITING, false);
        backend.reply("order/order/wxAppPay", "{\"rc_result\":\"x\",\"userName\":\"gh\"}");
        pay(activity.findViewById(R.id.tv_go_pay), R.id.rl_wechat);
        assertTrue(sent("order/order/wxAppPay").contains("g1"));
        awaitToast("未安装微信，无法使用微信支付");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancel_order).getVisibility());
    }

    @Test
    public void quickPaySendsSmsCodeThenPaysWithIt() {
        OrderGoodsDetailsActivity activity = open(WAITING, false);
        // myPayInfo is stubbed again with bank card c1 after the screen is already open. Card c1
        // then appears in the code request, so pay info is fetched again when paying.
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":200},"
                + "\"bankCard\":{\"id\":\"c1\",\"bankName\":\"ICBC\",\"cardNumber\":\"6222000011112222\"}}")
                .fail("order/order/quickSendCode", "500", "card frozen");
        pay(activity.findViewById(R.id.tv_go_pay), R.id.rl_bank);
        String body = sent("order/order/quickSendCode");
        // The code request carries the order id as orderPayId, the card id c1 and the due amount
        // 50 as 50.0.
        assertTrue(body, body.contains("\"orderPayId\":\"g1\"") && body.contains("\"bankCardId\":\"c1\"") && body.contains("\"money\":\"50.0\""));
        // A failed code request toasts its message, and no code dialog is waited for.
        awaitToast("card frozen");

        // Now the code request succeeds and quickPay fails. Requests are cleared so the body read
        // below belongs to this attempt.
        backend.reply("order/order/quickSendCode", "{}").fail("order/order/quickPay", "500", "wrong code");
        backend.requests.clear();
        unguard();
        pay(activity.findViewById(R.id.tv_go_pay), R.id.rl_bank);
        backend.await("order/order/quickSendCode");
        // The code dialog only appears after the code request returns. The test therefore waits
        // until the latest dialog is showing and contains password_input before typing into it.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password_input) != null);
        typePassword("246810");
        body = sent("order/order/quickPay");
        // The typed code 246810 is sent to quickPay together with the order id g1.
        assertTrue(body, body.contains("g1") && body.contains("246810"));
        awaitToast("wrong code");
    }

    @Test
    public void cancellingOrderAfterConfirmClosesScreen() {
        cancelOrder(open(WAITING, false), "g1");
    }

    @Test
    public void backFromNewOrderCancelsPaymentThenCloses() {
        // isShowPayPop true opens the screen as a new order. Back then sends sendWaitPayMessage
        // with the order id and type product, and only after that is the screen expected to
        // finish.
        OrderGoodsDetailsActivity activity = open(WAITING, true);
        backend.reply("order/order/sendWaitPayMessage", "{}");
        activity.findViewById(R.id.iv_back).performClick();
        String body = sent("order/order/sendWaitPayMessage");
        assertTrue(body, body.contains("\"orderPayId\":\"g1\"") && body.contains("\"orderTypeEnum\":\"product\""));
        TestBackend.idleUntil(activity::isFinishing);
    }

    @Test
    public void closedOverdueAndFailedOrders() {
        // The Cancle status shows the closed label, hides the countdown and keeps the pay title
        // shown here.
        OrderGoodsDetailsActivity closed = open(WAITING.replace("Wait", "Cancle"), false);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.tv_close_order).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.rl_count_down).getVisibility());
        assertEquals("应付", text(closed, R.id.tv_pay_title));

        // A paid order with distributionStatus YES shows the delivery label and hides the rule
        // text.
        OrderGoodsDetailsActivity delivered = open(WAITING.replace("Wait", "Success").replace("\"type\"", "\"distributionStatus\":\"YES\",\"type\""), false);
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.tv_delivery).getVisibility());
        assertEquals(View.GONE, delivered.findViewById(R.id.tv_rule).getVisibility());

        // Moving overTime into the past makes an unpaid order appear closed with no cancel button,
        // though its payStatus is still Wait.
        OrderGoodsDetailsActivity overdue = open(WAITING.replace("2099-01-01", "2020-01-01"), false);
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.tv_close_order).getVisibility());
        assertEquals(View.GONE, overdue.findViewById(R.id.tv_cancel_order).getVisibility());

        // A failed detail load finishes the screen and toasts the server message.
        backend.fail("order/order/myOrderInfo", "500", "order gone");
        OrderGoodsDetailsActivity failed = TestBackend.open(OrderGoodsDetailsActivity.class, new Intent().putExtra("id", "g9"));
        TestBackend.idleUntil(failed::isFinishing);
        awaitToast("order gone");
    }
}
