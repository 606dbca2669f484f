/*
 * Drives the my-tables list, the table history list and a finished table's detail screen under
 * Robolectric against a TestBackend that answers each request path with canned JSON or a failure.
 * Each test registers its replies before building the activity, because the screen sends its
 * request during setup, and then awaits that request, checks its body and reads the rendered rows.
 * A fresh backend per test, plus freshTaps and a "client" sign-in, keeps earlier tests from
 * leaking state in.
 */
package com.lanrilix.redjixing.activity.mine.table;

import static com.lanrilix.redjixing.activity.table.TableTestUi.freshTaps;
import static com.lanrilix.redjixing.activity.table.TableTestUi.row;
import static com.lanrilix.redjixing.activity.table.TableTestUi.sent;
import static com.lanrilix.redjixing.activity.table.TableTestUi.started;
import static com.lanrilix.redjixing.activity.table.TableTestUi.text;
import static com.lanrilix.redjixing.activity.table.TableTestUi.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

/** My tables, their history and a finished table's detail. */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {
    /**
     * Table settings shared by every row; the list test expects its values rendered as text, for
     * example minAge 20 and maxAge 30 become the age range "20-30岁" and crInitName becomes the
     * title.
     */
    private static final String CONDITION = "{\"crInitName\":\"Friday night\",\"crInitDeclare\":\"come\",\"pieceNum\":4,"
            + "\"sex\":2,\"payMethod\":1,\"isAge\":2,\"minAge\":20,\"maxAge\":30}";
    /**
     * One %s slot for consumeDate, so the list test can pass a full timestamp and the history test
     * a date only; the two pins entries are what the detail screen counts as members.
     */
    private static final String ROW = "{\"id\":\"t1\",\"chatRoomId\":\"r1\",\"barName\":\"Blue Bar\",\"consumeDate\":\"%s\","
            + "\"consumeStatus\":\"YES\",\"seatName\":\"A1\",\"packageName\":\"Set\",\"lastAmount\":88.5,"
            + "\"updateTime\":\"2026-03-01 20:30:00\",\"condition\":" + CONDITION + ",\"pins\":[{\"nickName\":\"Ann\"},{\"nickName\":\"Bo\"}]}";

    private TestBackend backend;

    /**
     * Runs before every test, so each one gets its own backend and cleared tap state and is
     * already signed in when its activity starts.
     */
    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        freshTaps();
        TestBackend.signIn("client");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void myTablesListsRoomsAndOpensTheVoiceRoom() throws Exception {
        // The second row, t2, has an empty chatRoomId and is there only to prove that such rows
        // are filtered out of the list.
        backend.reply("order/order/myTableOrderList", "{\"list\":[" + String.format(ROW, "2026-03-08 21:00:00")
                + ",{\"id\":\"t2\",\"chatRoomId\":\"\",\"consumeDate\":\"2026-03-09 21:00:00\",\"condition\":" + CONDITION + "}]}");
        MyTableActivity activity = Robolectric.buildActivity(MyTableActivity.class).setup().get();
        RecordedRequest request = backend.await("order/order/myTableOrderList");
        String body = TestBackend.body(request);
        // The first page is requested with page "0" and size "20", both sent as JSON strings.
        assertTrue(body, body.contains("\"page\":\"0\"") && body.contains("\"size\":\"20\""));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View first = row(list, 0);
        // the row without a chat room is dropped
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Friday night", text(first, R.id.tv_title));
        assertEquals("只限女性", text(first, R.id.tv_sex));
        assertEquals("20-30岁", text(first, R.id.tv_age));
        assertEquals("AA制", text(first, R.id.tv_payType));
        // For consumeDate 2026-03-08 21:00:00 the row shows only month and day.
        assertEquals("3月8日", text(first, R.id.tv_date));
        first.performClick();
        // Tapping the row opens the voice room; chatRoomId travels as "roomId" and the row id as
        // "tableId".
        Intent next = started(activity, RoomAudioActivity.class);
        assertEquals("r1", next.getStringExtra("roomId"));
        assertEquals("t1", next.getStringExtra("tableId"));
        activity.findViewById(R.id.tv_history).performClick();
        started(activity, HistoryTableActivity.class);
    }

    @Test
    public void myTablesFailureShowsServerMessageAndEmptyTip() throws Exception {
        // With the list request failing, the server message is shown as a toast and the empty view
        // with its tip replaces the list.
        backend.fail("order/order/myTableOrderList", "500", "server busy");
        MyTableActivity activity = Robolectric.buildActivity(MyTableActivity.class).setup().get();
        toast("server busy");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("赶紧去发起拼桌吧！", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void historyListsFinishedTablesAndOpensTheirDetail() throws Exception {
        // History rows use a date-only consumeDate, and the time field shows it with the year, as
        // in "2026年3月8日".
        backend.reply("order/order/orderHistoryList", "{\"list\":[" + String.format(ROW, "2026-03-08") + "]}");
        HistoryTableActivity activity = Robolectric.buildActivity(HistoryTableActivity.class).setup().get();
        backend.await("order/order/orderHistoryList");
        View first = row((RecyclerView) activity.findViewById(R.id.recyclerView), 0);
        assertEquals("已消费", text(first, R.id.tv_state));
        assertEquals("2026年3月8日", text(first, R.id.tv_time));
        first.performClick();
        Intent next = started(activity, TableDetailsActivity.class);
        assertEquals("t1", next.getStringExtra("id"));

        // The detail reply is registered before the detail activity is built from the captured
        // intent, so the "t1" extra reaches the request body.
        backend.reply("order/order/overTableInfo", String.format(ROW, "2026-03-08"));
        TableDetailsActivity detail = Robolectric.buildActivity(TableDetailsActivity.class, next).setup().get();
        sent(backend, "order/order/overTableInfo", "\"id\":\"t1\"");
        View root = detail.getWindow().getDecorView();
        // The detail arrives asynchronously, so the test waits for the bar name first; then
        // pieceNum 4 reads as "4人拼桌" and the two pins give the member count of 2.
        TestBackend.idleUntil(() -> text(root, R.id.tv_bar_name).equals("Blue Bar"));
        assertEquals("4人拼桌", text(root, R.id.tv_count));
        assertEquals("拼桌成员 (2)", text(root, R.id.tv_member_count));
    }

    @Test
    public void tableDetailFailureShowsMessageAndCloses() throws Exception {
        // The detail request fails with a non-numeric code; the screen must toast the server
        // message and finish itself, which idleUntil polls for.
        backend.fail("order/order/overTableInfo", "\"E1\"", "table not found");
        ActivityController<TableDetailsActivity> controller = Robolectric.buildActivity(TableDetailsActivity.class,
                new Intent().putExtra("id", "t9")).setup();
        TestBackend.idleUntil(() -> controller.get().isFinishing());
        assertEquals("table not found", ShadowToast.getTextOfLatestToast());
    }
}
