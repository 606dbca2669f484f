/*
 * Tests the seat order confirmation screen. open() signs in, queues the refund rule and optionally
 * a quote, and builds the screen with the shared date, seat s9, the package text, price 500 and
 * the opening hours. It then waits for the pre-reservation quote request. The tests cover paying
 * for oneself, switching coupons, paying through another person and the two failure codes of the
 * quote.
 */
package com.lanrilix.redjixing.activity.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.barshopping.BarMyCouponsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubmitBarSeatOrderActivityTest extends ScreenTest {

    private SubmitBarSeatOrderActivity open(String quote) {
        TestBackend.signIn("client");
        backend.reply("order/order/getBarRefundRule", "{\"status\":true,\"barRuleOne\":\"r1\",\"barRuleTwo\":\"r2\"}");
        // A null quote leaves in place whatever failure the test queued before calling open().
        if (quote != null) {
            backend.reply("order/order/preReserveTable", quote);
        }
        final SubmitBarSeatOrderActivity activity = Robolectric.buildActivity(SubmitBarSeatOrderActivity.class, new Intent()
                .putExtra("date", BarSeatListActivityTest.date()).putExtra("barId", "b1").putExtra("seatId", "s9")
                .putExtra("packageName", "A：two drinks").putExtra("price", 500.0).putExtra("startOpenTime", "20:00")
                .putExtra("endOpenTime", "02:00")).setup().get();
        // Waiting on the quote request rather than on views lets the failure tests call open() as
        // well.
        backend.await("order/order/preReserveTable");
        return activity;
    }

    @Test
    public void payingMyselfCreatesOrderAndOpensItToPay() {
        final SubmitBarSeatOrderActivity activity = open("{\"lastAmount\":480,\"couponsPrice\":20,\"couponsUserId\":\"c1\",\"realName\":\"Li\"}");
        // A lastAmount of 480 is shown as ￥480.00. The refund rule view appears once the rule
        // reply with status true is bound.
        TestBackend.idleUntil(() -> "￥480.00".equals(text(activity, R.id.tv_pay_price))
                && activity.findViewById(R.id.tv_refund_rule).getVisibility() == View.VISIBLE);
        // Only the part before the full-width colon of the package text is shown, which is A.
        assertEquals("A", text(activity, R.id.tv_set_meal));
        assertEquals("Li", text(activity, R.id.edt_name));
        assertTrue(text(activity, R.id.tv_refund_rule).contains("r1"));

        backend.reply("order/order/reserveTable/v1", "{\"id\":\"o1\"}");
        activity.findViewById(R.id.tv_go_pay).performClick();
        String body = sent("order/order/reserveTable/v1");
        // seatTime joins the date 2026-12-18 with the opening time 20:00. The coupon from the
        // quote, c1, and the full package text go with the order.
        assertTrue(body, body.contains("\"seatTime\":\"2026-12-18 20:00\"") && body.contains("\"couponsUserId\":\"c1\"")
                && body.contains("\"contactPhone\":\"13800000000\"") && body.contains("\"packageName\":\"A：two drinks\""));
        TestBackend.idleUntil(activity::isFinishing);
        Intent next = opened(activity, OrderDetailsActivity.class);
        assertEquals("o1", next.getStringExtra("id"));
        // The created order id o1 opens the order details with the pay popup requested.
        assertTrue(next.getBooleanExtra("isShowPayPop", false));
    }

    @Test
    public void pickedCouponIsQuotedAndOtherPayerGetsPaymentPage() {
        final SubmitBarSeatOrderActivity activity = open("{\"lastAmount\":480,\"couponsPrice\":20,\"couponsUserId\":\"c1\"}");
        TestBackend.idleUntil(() -> activity.findViewById(R.id.rl_preferential).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rl_preferential).performClick();
        Intent coupons = opened(activity, BarMyCouponsActivity.class);
        // The coupon picker receives the undiscounted price of 500 as payMoney.
        assertEquals(500.0, coupons.getDoubleExtra("payMoney", 0), 0.001);
        backend.requests.clear();
        // Returning coupon c2 sends the quote again with that coupon. The request log is cleared
        // first so that sent() sees only this quote.
        shadowOf(activity).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("couponsId", "c2"));
        assertTrue(sent("order/order/preReserveTable").contains("\"couponsUserId\":\"c2\""));

        // A failing order keeps the screen open and shows the message. After a success, the
        // other-pay path opens the payment page as owner type 1.
        backend.fail("order/order/reserveTable/v1", "500", "sold out");
        activity.findViewById(R.id.tv_other_pay).performClick();
        awaitToast("sold out");
        assertFalse(activity.isFinishing());
        backend.reply("order/order/reserveTable/v1", "{\"id\":\"o2\"}");
        activity.findViewById(R.id.tv_other_pay).performClick();
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(1, opened(activity, PaymentByOthersActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void failedQuoteShowsMessageAndClosedBookingLeaves() {
        // The error code decides the outcome. An ordinary code only shows the message, while
        // preserve.error also closes the screen.
        backend.fail("order/order/preReserveTable", "\"other\"", "busy");
        SubmitBarSeatOrderActivity staying = open(null);
        awaitToast("busy");
        assertFalse(staying.isFinishing());
        backend.fail("order/order/preReserveTable", "\"preserve.error\"", "closed");
        final SubmitBarSeatOrderActivity closing = open(null);
        TestBackend.idleUntil(closing::isFinishing);
        awaitToast("closed");
    }
}
