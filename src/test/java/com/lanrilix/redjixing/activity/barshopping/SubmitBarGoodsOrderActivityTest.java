/*
 * Robolectric tests of SubmitBarGoodsOrderActivity, the screen that turns the cart into a bar
 * goods order. open signs in a client, primes the quote and cart replies, starts the screen with a
 * FindOrderBean and seat id, and returns only once the quoted price is shown. The tests then check
 * the quote request, the seat and item-count display, the createOrder body, and where each pay
 * button leads. They also check that a refused order keeps the screen open so the user can retry.
 */
package com.lanrilix.redjixing.activity.barshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.bar.PaymentByOthersActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderGoodsDetailsActivity;
import com.lanrilix.redjixing.bean.FindOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubmitBarGoodsOrderActivityTest extends ScreenTest {

    private SubmitBarGoodsOrderActivity open() {
        TestBackend.signIn("client");
        // lastAmount 30 becomes the "￥30.00" that open waits for; couponsUserId "c1" must come
        // back in the createOrder body; the cart holds 2 of p1 at 20 each.
        backend.reply("order/order/preOrder", "{\"lastAmount\":30,\"couponsPrice\":10,\"couponsUserId\":\"c1\"}")
                .reply("order/cart/cartList", "{\"list\":[{\"productId\":\"p1\",\"number\":2,"
                + "\"productInfo\":{\"name\":\"Lager\",\"price\":20,\"resources\":[{\"content\":\"/a.jpg\"}]}}]}");
        FindOrderBean bar = new FindOrderBean();
        bar.setBarId("b1");
        bar.setSeatName("A9");
        final SubmitBarGoodsOrderActivity activity = Robolectric.buildActivity(SubmitBarGoodsOrderActivity.class,
                new Intent().putExtra("bean", bar).putExtra("seatId", "s1")).setup().get();
        // Waiting for the quoted price means both replies have been applied before any test taps,
        // so the pay buttons act on a quoted order.
        TestBackend.idleUntil(() -> "￥30.00".equals(text(activity, R.id.tv_pay_price)));
        return activity;
    }

    @Test
    public void cartIsQuotedAndOrderCreatedForPayingMyself() {
        SubmitBarGoodsOrderActivity activity = open();
        String quote = sent("order/order/preOrder");
        // The cart's number 2 travels in the quote as the string "2" under num.
        assertTrue(quote, quote.contains("\"seatId\":\"s1\"") && quote.contains("\"productId\":\"p1\"") && quote.contains("\"num\":\"2\""));
        assertEquals("座位：A9", text(activity, R.id.tv_seat));
        assertEquals("数量: 2", ((TextView) item((RecyclerView) activity.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.tv_count)).getText().toString());

        // createOrder is primed only now; its id "o5" must reach OrderGoodsDetailsActivity as the
        // id extra.
        backend.reply("order/order/createOrder", "{\"id\":\"o5\"}");
        activity.findViewById(R.id.tv_pay).performClick();
        String body = sent("order/order/createOrder");
        assertTrue(body, body.contains("\"cleanCart\":\"true\"") && body.contains("\"couponsUserId\":\"c1\"") && body.contains("\"productId\":\"p1\""));
        // The screen finishes only after the reply arrives, so the test waits instead of asserting
        // at once.
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals("o5", opened(activity, OrderGoodsDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void failedOrderStaysAndOtherPayerGetsPaymentPage() {
        SubmitBarGoodsOrderActivity activity = open();
        // The first attempt to pay through another person fails; the second, after the reply is
        // primed, must succeed from the same screen.
        backend.fail("order/order/createOrder", "500", "cart changed");
        activity.findViewById(R.id.tv_pay_other).performClick();
        awaitToast("cart changed");
        assertFalse(activity.isFinishing());
        backend.reply("order/order/createOrder", "{\"id\":\"o6\"}");
        activity.findViewById(R.id.tv_pay_other).performClick();
        TestBackend.idleUntil(activity::isFinishing);
        // getIntExtra defaults to 0 here, so reading 1 shows the payment page was given the type
        // explicitly.
        assertEquals(1, opened(activity, PaymentByOthersActivity.class).getIntExtra("type", 0));
    }
}
