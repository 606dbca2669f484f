/*
 * Tests the bar's coupon page, whose list holds an activities row at position 0 and one coupon row
 * at position 1. open() queues the coupon list and the activity list, opens the page for bar b1
 * with a title type and waits for both rows. claim() finds the claim button of the coupon row. The
 * tests cover the header title for each title type, claiming with and without sign-in, and a
 * failed coupon list.
 */
package com.lanrilix.redjixing.activity.barshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;

import org.junit.Test;

public class BarCouponsActivityTest extends ScreenTest {

    /**
     * The coupon's time fields come from the my-coupons test, so both tests share the same
     * validity data.
     */
    private static final String COUPONS = "{\"list\":[{\"id\":\"c1\",\"couponsType\":\"indirect\",\"price\":20,\"enoughPrice\":100,"
            + "\"rules\":\"weekdays\"," + BarMyCouponsActivityTest.TIMES + "}]}";

    private BarCouponsActivity open(int titleType) {
        backend.reply("order/coupons/couponsList", COUPONS)
                .reply("platform/bar/queryActivity", "{\"list\":[{\"content\":\"Half price beer\"}]}");
        final BarCouponsActivity activity = TestBackend.open(BarCouponsActivity.class,
                new Intent().putExtra("id", "b1").putExtra("titleType", titleType));
        TestBackend.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        return activity;
    }

    private static TextView claim(BarCouponsActivity activity) {
        return item((RecyclerView) activity.findViewById(R.id.recyclerView), 1).findViewById(R.id.tv_get);
    }

    @Test
    public void barCouponsAndActivitiesShowAndCouponIsClaimed() {
        TestBackend.signIn("client");
        BarCouponsActivity activity = open(1);
        assertTrue(sent("order/coupons/couponsList").contains("\"id\":\"b1\""));
        assertTrue(sent("platform/bar/queryActivity").contains("\"id\":\"b1\""));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        final RecyclerView acts = item(list, 0).findViewById(R.id.recycleView);
        // The nested activity list is bound after the outer row, so the test waits for its one
        // child.
        TestBackend.idleUntil(() -> acts.getChildCount() == 1);
        assertEquals("Half price beer", ((TextView) acts.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Title type 1 labels the activities row as bar activities, and type 2 labels it as store
        // activities.
        assertEquals("酒吧活动", ((TextView) item(list, 0).findViewById(R.id.tv_title)).getText().toString());
        // An enoughPrice of 100 is formatted with two decimals in the threshold condition.
        assertEquals("满 100.00 可用", ((TextView) item(list, 1).findViewById(R.id.tv_conditions)).getText().toString());
        assertEquals("立即领取", claim(activity).getText().toString());

        backend.fail("order/couponsUser/receive/v1", "500", "all gone");
        claim(activity).performClick();
        String body = sent("order/couponsUser/receive/v1");
        // The claim sends the coupon id and the android device type. A failure only shows a toast,
        // and a later success relabels the button as claimed.
        assertTrue(body, body.contains("\"id\":\"c1\"") && body.contains("\"deviceTypeSkyEnum\":\"android\""));
        awaitToast("all gone");

        backend.reply("order/couponsUser/receive/v1", "{}");
        claim(activity).performClick();
        TestBackend.idleUntil(() -> "已领取".equals(claim(activity).getText().toString()));
    }

    @Test
    public void signedOutClaimGoesToLoginAndStoreTitleAndFailedListShown() {
        BarCouponsActivity activity = open(2);
        assertEquals("门店活动", ((TextView) item((RecyclerView) activity.findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.tv_title)).getText().toString());
        // When signed out, claiming goes to login and sends no receive request.
        claim(activity).performClick();
        assertEquals("com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, backend.find("order/couponsUser/receive/v1"));

        backend.fail("order/coupons/couponsList", "500", "bar closed");
        // A failing coupon list shows its message as a toast.
        TestBackend.open(BarCouponsActivity.class, new Intent().putExtra("id", "b2"));
        awaitToast("bar closed");
    }
}
