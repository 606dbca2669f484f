/*
 * Robolectric tests of BarMyCouponsActivity, the coupon picker. Each test primes the scripted
 * backend's coupon-list path, then opens the screen with bar, coupon, amount and order-type
 * extras. The first test checks the request body, which rows show as chosen or unusable, and the
 * activity result each tap leaves behind. The second checks that a failed list shows the server's
 * message as a toast.
 */
package com.lanrilix.redjixing.activity.barshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The coupon picker as SubmitBarSeatOrderActivity / SubmitBarGoodsOrderActivity open it. */
public class BarMyCouponsActivityTest extends ScreenTest {

    /**
     * Validity fields spliced unchanged into all three coupons, so the coupons differ only in type
     * and enoughPrice.
     */
    public static final String TIMES = "\"startTime\":\"2026-12-01 00:00:00\",\"endTime\":\"2027-01-31 00:00:00\"";

    /**
     * The extras drive the expectations below: payMoney 100.0 must reach the request as "100.0",
     * and couponsUserId "c1" makes coupon c1 the one shown as chosen.
     */
    private BarMyCouponsActivity open() {
        return Robolectric.buildActivity(BarMyCouponsActivity.class, new Intent().putExtra("barId", "b1")
                .putExtra("couponsUserId", "c1").putExtra("payMoney", 100.0).putExtra("type", "reserve")).setup().get();
    }

    /**
     * Looks up a view by id inside the row at the given position of the screen's list; item comes
     * from ScreenTest.
     */
    private static View coupon(Activity activity, int position, int id) {
        return item((RecyclerView) activity.findViewById(R.id.recyclerView), position).findViewById(id);
    }

    @Test
    public void pickingAUsableCouponReturnsItAndTappingTheChosenOneClearsIt() {
        // Against payMoney 100, c1 is the preselected coupon, c2 needs 200 so its row shows the
        // not-usable label, and c3 needs 80, which 100 covers, so it can be picked.
        backend.reply("order/couponsUser/couponUerlist", "{\"list\":["
                + "{\"couponsId\":\"c1\",\"couponsType\":\"directly\"," + TIMES + "},"
                + "{\"couponsId\":\"c2\",\"couponsType\":\"indirect\",\"enoughPrice\":200," + TIMES + "},"
                + "{\"couponsId\":\"c3\",\"couponsType\":\"indirect\",\"enoughPrice\":80," + TIMES + "}]}");
        final BarMyCouponsActivity activity = open();
        String body = sent("order/couponsUser/couponUerlist");
        assertTrue(body, body.contains("\"id\":\"b1\"") && body.contains("\"totalAmount\":\"100.0\"") && body.contains("\"type\":\"reserve\""));
        assertEquals(View.VISIBLE, coupon(activity, 0, R.id.img_select).getVisibility());
        assertEquals(View.VISIBLE, coupon(activity, 1, R.id.tv_no_use).getVisibility());

        // Tapping the unusable c2 row sets no result, so the code stays RESULT_CANCELED.
        coupon(activity, 1, R.id.rl_container).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        coupon(activity, 2, R.id.rl_container).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c3", shadowOf(activity).getResultIntent().getStringExtra("couponsId"));
        // The checkmark moves to row 2 asynchronously; waiting for it makes the next tap land on
        // the already chosen coupon.
        com.lanrilix.redjixing.TestBackend.idleUntil(() -> coupon(activity, 2, R.id.img_select).getVisibility() == View.VISIBLE);
        coupon(activity, 2, R.id.rl_container).performClick();
        // Tapping the chosen coupon again returns an empty couponsId, which the opening screen
        // reads as no coupon.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("couponsId"));
    }

    @Test
    public void failedListShowsServerMessage() {
        // The list request fails with code "500", and only the server's message is expected on
        // screen.
        backend.fail("order/couponsUser/couponUerlist", "500", "coupons unavailable");
        open();
        awaitToast("coupons unavailable");
    }
}
