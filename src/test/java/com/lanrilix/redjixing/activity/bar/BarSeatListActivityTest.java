/*
 * Tests the seat-and-package picker for one seat type on one date. open() signs in and queues a
 * single seat whose status comes from the parameter. It then builds the screen with the shared
 * date, a seat type t1 that carries one package, and bar b1, checks the detail query and waits for
 * the seat grid to fill. choose() taps the first seat, then the first package, then the confirm
 * button.
 */
package com.lanrilix.redjixing.activity.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.basic.modular.bean.DataDistanceBean;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.TitleBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class BarSeatListActivityTest extends ScreenTest {

    /**
     * This date is shared with the order confirmation test, so both screens see year 2026 and date
     * 12-18.
     */
    static DataDistanceBean date() {
        DataDistanceBean date = new DataDistanceBean();
        date.setYear(2026);
        date.setDate("12-18");
        return date;
    }

    private BarSeatListActivity open(int status) {
        TestBackend.signIn("client");
        backend.reply("platform/bar/queryBookingDetail", "{\"list\":[{\"barId\":\"b1\",\"seatId\":\"s9\",\"seatName\":\"A9\",\"status\":" + status + "}]}");
        TitleBean type = new TitleBean();
        type.setSeatTypeId("t1");
        type.setMeals(Collections.singletonList("A：two drinks"));
        final BarSeatListActivity activity = Robolectric.buildActivity(BarSeatListActivity.class, new Intent()
                .putExtra("date", date()).putExtra("data", type).putExtra("barId", "b1")).setup().get();
        String body = sent("platform/bar/queryBookingDetail");
        // The seat type id is sent as stId, and the year and date are joined as 2026-12-18.
        assertTrue(body, body.contains("\"stId\":\"t1\"") && body.contains("\"consumeDate\":\"2026-12-18\""));
        TestBackend.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.seat_recycleView)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static void choose(BarSeatListActivity activity) {
        item((RecyclerView) activity.findViewById(R.id.seat_recycleView), 0).performClick();
        item((RecyclerView) activity.findViewById(R.id.comboView), 0).performClick();
        activity.findViewById(R.id.tv_determine).performClick();
    }

    @Test
    public void reservingSeatAndComboOpensOrderConfirmation() {
        BarSeatListActivity activity = open(1);
        backend.reply("order/order/preReserveTable", "{\"totalAmount\":500}");
        choose(activity);
        String body = sent("order/order/preReserveTable");
        // Only the text before the full-width colon of the package, A, is sent as packageName. The
        // confirmation screen later receives the whole package text.
        assertTrue(body, body.contains("\"seatId\":\"s9\"") && body.contains("\"packageName\":\"A\"") && body.contains("\"seatTime\":\"2026-12-18\""));
        TestBackend.idleUntil(activity::isFinishing);
        Intent next = opened(activity, SubmitBarSeatOrderActivity.class);
        assertEquals("A9", next.getStringExtra("seatStr"));
        assertEquals("A：two drinks", next.getStringExtra("packageName"));
    }

    @Test
    public void refusesMissingChoiceSoldOutAndFailedReservation() {
        BarSeatListActivity activity = open(1);
        // Confirming with no seat or package chosen is refused with a prompt.
        activity.findViewById(R.id.tv_determine).performClick();
        awaitToast("请选择座位和套餐");
        // A failed pre-reservation shows the server message and keeps the picker open.
        backend.fail("order/order/preReserveTable", "500", "seat taken");
        choose(activity);
        awaitToast("seat taken");
        assertFalse(activity.isFinishing());

        // With status 2 on the only seat, confirming reports the seat as sold out instead of
        // asking for a choice.
        open(2).findViewById(R.id.tv_determine).performClick();
        awaitToast("座位已售罄");
    }
}
