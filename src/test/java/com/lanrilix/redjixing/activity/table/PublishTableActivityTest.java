/*
 * Drives the table-publishing flow under Robolectric against a local TestBackend that answers
 * requests by path and records what the screens send. setUp starts a new backend, clears
 * remembered taps, signs in, and queues replies for the bar lookup, the declaration texts and the
 * refund rule; tearDown stops the backend. The first test walks from the bar step through seat
 * choice, party size, title and declaration to the confirm screen, then checks the order request
 * and the popup that follows. The second test builds the confirm screen directly, makes the order
 * request fail, and checks that the server's message is shown.
 */
package com.lanrilix.redjixing.activity.table;

import static com.lanrilix.redjixing.activity.table.TableTestUi.freshTaps;
import static com.lanrilix.redjixing.activity.table.TableTestUi.row;
import static com.lanrilix.redjixing.activity.table.TableTestUi.sent;
import static com.lanrilix.redjixing.activity.table.TableTestUi.started;
import static com.lanrilix.redjixing.activity.table.TableTestUi.text;
import static com.lanrilix.redjixing.activity.table.TableTestUi.toast;
import static com.lanrilix.redjixing.activity.table.TableTestUi.userWaits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.fragment.table.PublishTableFragment;
import com.lanrilix.redjixing.fragment.table.SelectBarFragment;
import com.lanrilix.redjixing.fragment.table.SpellFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing a table: bar and seat, sharing settings, title and declaration, then the order. */
@RunWith(RobolectricTestRunner.class)
public class PublishTableActivityTest {
    /**
     * A new backend is created for every test, so queued replies and recorded requests do not
     * carry over between tests.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        // Without this, taps remembered from an earlier test could make the fast-click guard
        // ignore the first tap here.
        freshTaps();
        TestBackend.signIn("client");
        // The bar reply has one date, "03-08" of year 2026, and one seat type with maxNum 6. The
        // test later expects the seat time "2026-03-08" built from these two values, and a party
        // size capped at 6; reply returns the backend, so calls chain.
        backend.reply("platform/bar/find", "{\"bookingTitle\":{\"title\":[{\"date\":\"03-08\",\"year\":2026,\"weekStr\":\"周日\"}],"
                + "\"list\":[{\"seatTypeId\":\"st1\",\"seatTypeName\":\"Booth\",\"maxNum\":6,\"price\":300}]}}")
                .reply("platform/advert/text", "{\"list\":[{\"content\":\"Let us party\"}]}")
                .reply("order/order/getBarRefundRule", "{\"status\":false}");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Returns the view of the first attached fragment of the given class. The AssertionError
     * carries the class name, so a step that is not on screen fails here.
     */
    private static View fragmentView(PublishTableActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void publishingFromABarGoesThroughTheThreeStepsToTheOrder() {
        PublishTableActivity activity = Robolectric.buildActivity(PublishTableActivity.class,
                new Intent().putExtra("barId", "b1").putExtra("barName", "Blue Bar")).setup().get();
        // Waits for the bar lookup and checks that it asked for the bar passed in the intent.
        sent(backend, "platform/bar/find", "\"id\":\"b1\"");
        View bar = fragmentView(activity, SelectBarFragment.class);
        assertEquals("Blue Bar", text(bar, R.id.tv_bar_name));
        // With barId and barName given, the bar name row is disabled, so the bar cannot be
        // changed.
        assertFalse(bar.findViewById(R.id.linear_bar_name).isEnabled());
        TextView next = activity.findViewById(R.id.tv_next);
        // Next stays disabled until a seat comes back from the seat list.
        assertFalse(next.isEnabled());

        row((RecyclerView) bar.findViewById(R.id.recycleView_seat_list), 0).findViewById(R.id.tv_reservation).performClick();
        Intent seats = started(activity, SeatListActivity.class);
        // The seat time joins the reply's year 2026 with its date "03-08".
        assertEquals("2026-03-08", ((TableParams) seats.getSerializableExtra("tableParams")).getSeatTime());
        // Simulates the result the seat list returns. Note that sid is "sid1" and seatId is
        // "seat1"; the order request later carries sid as its seatId.
        shadowOf(activity).receiveResult(seats, Activity.RESULT_OK, new Intent().putExtra("seatStr", "A1")
                .putExtra("seatId", "seat1").putExtra("comboStr", "Gold：2 bottles").putExtra("price", "300")
                .putExtra("maxNum", 6).putExtra("sid", "sid1").putExtra("stId", "st1"));
        assertTrue(next.isEnabled());
        next.performClick();

        EditText count = fragmentView(activity, SpellFragment.class).findViewById(R.id.et_count);
        count.setText("1");
        // Lets the tap guard lapse so the next tap on Next is not ignored as a repeat.
        userWaits(600);
        next.performClick();
        // A party of 1 is refused with a toast, and the step does not change.
        assertEquals("拼桌人数最少两人", ShadowToast.getTextOfLatestToast());
        count.setText("9");
        // Typing 9 is clamped to the seat type's maxNum of 6.
        assertEquals("6", count.getText().toString());
        count.setText("3");
        userWaits(600);
        next.performClick();

        View publish = fragmentView(activity, PublishTableFragment.class);
        // On the publish step, Next is disabled again until a title and a declaration are set.
        assertFalse(next.isEnabled());
        ((EditText) publish.findViewById(R.id.tv_name)).setText("Friday night");
        // Tapping the first declaration row copies its text, taken from the advert reply, into the
        // declaration field.
        row((RecyclerView) publish.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals("Let us party", text(publish, R.id.tv_declaration));
        assertTrue(next.isEnabled());
        userWaits(600);
        next.performClick();
        Intent details = started(activity, PublishTableDetailsActivity.class);
        // The publish screen finishes once the details screen is started.
        assertTrue(activity.isFinishing());

        // The reply is queued before the confirm screen is built, so it is ready when the publish
        // tap sends the request.
        backend.reply("order/order/releaseTable/v1", "{\"id\":\"ord1\",\"lastAmount\":300}");
        PublishTableDetailsActivity confirm = Robolectric.buildActivity(PublishTableDetailsActivity.class, details).setup().get();
        View root = confirm.getWindow().getDecorView();
        assertEquals("3人拼桌", text(root, R.id.tv_people_count));
        // Only the part of comboStr before the full-width colon is shown as the package, so
        // "Gold：2 bottles" becomes "Gold".
        assertEquals("低消:Gold", text(root, R.id.tv_package));
        assertEquals("AA制", text(root, R.id.tv_pay_type));
        confirm.findViewById(R.id.tv_publish).performClick();
        // The body gathers the values from all three steps: the count 3, sid1, the title, the
        // declaration, the date and AA payment.
        sent(backend, "order/order/releaseTable/v1", "\"barId\":\"b1\"", "\"peopleNum\":\"3\"", "\"seatId\":\"sid1\"",
                "\"roomName\":\"Friday night\"", "\"manifesto\":\"Let us party\"",
                "\"seatTime\":\"2026-03-08\"", "\"payType\":\"AA\"");
        // The reply is handled asynchronously, so the test waits until a popup exists before
        // looking for the balance layout inside it.
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_balance));
    }

    @Test
    public void aRefusedOrderShowsTheServersMessage() {
        // The params are filled in by hand, which skips the three publishing steps.
        TableParams params = new TableParams();
        params.setBarId("b1");
        params.setPackageName("Gold");
        params.setPackagePrice("300");
        params.setPeopleNum("2");
        params.setSeatTime("2026-03-08");
        // The request fails with a code and a message, and only the message is expected in the
        // toast.
        backend.fail("order/order/releaseTable/v1", "\"seat.taken\"", "seat already taken");
        PublishTableDetailsActivity confirm = Robolectric.buildActivity(PublishTableDetailsActivity.class,
                new Intent().putExtra("tableParams", params)).setup().get();
        confirm.findViewById(R.id.tv_publish).performClick();
        backend.await("order/order/releaseTable/v1");
        // Waits until the latest toast shows exactly the server's message.
        toast("seat already taken");
        // After the failure the confirm screen stays open.
        assertFalse(confirm.isFinishing());
    }
}
