/*
 * Drives the bar detail screen against canned backend replies. open() queues the table list and
 * the bar info, builds the activity with a bar id and name, and waits until the phone field shows
 * the contract number. That contract number marks the bar info as bound. The tests then check the
 * formatted header fields, the seat query that the date strip sends, and the sign-in gate on
 * booking.
 */
package com.lanrilix.redjixing.activity.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.TitleBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BarDetailActivityTest extends ScreenTest {

    private BarDetailActivity open() {
        // Both replies are queued before the activity is built, since setup() starts the requests.
        // The booking title holds two dates, 12-17 at index 0 and 12-18 at index 1, and one seat
        // type, s1, which the booking test clicks.
        backend.reply("order/order/barTableList", "{\"list\":[]}").reply("platform/bar/find", "{\"barInfo\":{\"id\":\"b1\","
                + "\"contract\":\"0571-1\",\"startOpenTime\":\"20:00\",\"endOpenTime\":\"02:00\",\"cpa\":88.6,\"salesCount\":7,\"seatCancel\":true},"
                + "\"bookingTitle\":{\"title\":[{\"year\":2026,\"date\":\"12-17\"},{\"year\":2026,\"date\":\"12-18\"}],"
                + "\"list\":[{\"seatTypeId\":\"s1\",\"seatTypeName\":\"Card\",\"maxNum\":6,\"price\":500,\"status\":1}]}}");
        final BarDetailActivity activity = Robolectric.buildActivity(BarDetailActivity.class,
                new Intent().putExtra("barId", "b1").putExtra("barName", "Blue")).setup().get();
        TestBackend.idleUntil(() -> "0571-1".equals(text(activity, R.id.tv_phone)));
        return activity;
    }

    @Test
    public void showsBarDetailAndPickedDateSeats() {
        final BarDetailActivity activity = open();
        assertTrue(sent("platform/bar/find").contains("\"id\":\"b1\""));
        // A cpa of 88.6 is shown rounded to a whole amount per person, so it reads 89.
        assertEquals("¥89/人", text(activity, R.id.tv_price));
        assertEquals("营业20:00 - 02:00", text(activity, R.id.tv_open_time));
        assertEquals("/ 可退", text(activity, R.id.tv_refund));
        assertEquals("已售7", text(activity, R.id.tv_sale_count));
        // The table list reply is empty, so the empty view has to become visible.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        backend.reply("platform/bar/queryBookingList", "{\"list\":[]}");
        // Clicking date item 1 joins its year 2026 and its date 12-18 into the consumeDate
        // 2026-12-18 of the booking query.
        item((RecyclerView) activity.findViewById(R.id.recycleView_seat_week), 1).performClick();
        String body = sent("platform/bar/queryBookingList");
        assertTrue(body, body.contains("\"consumeDate\":\"2026-12-18\"") && body.contains("\"barId\":\"b1\""));
        TestBackend.idleUntil(() -> activity.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bookingASeatOpensSeatListWhenSignedInElseLogin() {
        BarDetailActivity activity = open();
        // The user is not signed in yet, so reserving the first seat type starts the login screen
        // instead of the seat list.
        item((RecyclerView) activity.findViewById(R.id.recycleView_seat_list), 0).findViewById(R.id.tv_reservation).performClick();
        assertEquals("com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        unguard();
        TestBackend.signIn("client");
        // A fresh screen is opened after signing in. Reserving the same seat type now opens the
        // seat list with the bar id and the clicked seat type bean as data.
        activity = open();
        item((RecyclerView) activity.findViewById(R.id.recycleView_seat_list), 0).findViewById(R.id.tv_reservation).performClick();
        Intent next = opened(activity, BarSeatListActivity.class);
        assertEquals("b1", next.getStringExtra("barId"));
        assertEquals("s1", ((TitleBean) next.getSerializableExtra("data")).getSeatTypeId());
    }
}
