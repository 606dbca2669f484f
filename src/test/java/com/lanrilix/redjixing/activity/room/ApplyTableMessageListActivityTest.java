/*
 * Robolectric tests for the host's screen that lists join applications for a table, run against a
 * TestBackend that serves canned replies per endpoint path and records the requests sent. Each
 * test stubs the table with table(), builds the screen through applicationRow(), taps agree or
 * refuse on its single row, and then checks the requests sent, the toast, the row's status text
 * and the JSON the screen caches under "tableJson" plus the account. applicationRow() sets the
 * list field that status() reads, so status() is valid only after applicationRow() has run.
 */
package com.lanrilix.redjixing.activity.room;

import static com.lanrilix.redjixing.activity.table.TableTestUi.freshTaps;
import static com.lanrilix.redjixing.activity.table.TableTestUi.row;
import static com.lanrilix.redjixing.activity.table.TableTestUi.sent;
import static com.lanrilix.redjixing.activity.table.TableTestUi.text;
import static com.lanrilix.redjixing.activity.table.TableTestUi.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.ACache;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's list of join applications for a table: agree or refuse. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTableMessageListActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so stubbed replies and recorded requests
     * never leak between tests.
     */
    private TestBackend backend;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running before signIn and before any activity is built, because
        // the screens send their requests as soon as they are set up.
        backend = new TestBackend().start();
        freshTaps();
        TestBackend.signIn("client");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** A join application arrives as an IM custom notification, then the host opens the list. */
    private View applicationRow() {
        // The notification's "content" is itself a JSON string inside the outer JSON, hence the
        // escaped quotes. Its roomId room-a matches the intent extra below, orderId t1 matches the
        // id stubbed by table(), and orderPayId op1 is the id that agree and refuse send.
        CustomNotification notification = new CustomNotification();
        notification.setContent("{\"attachMsgType\":\"tables\",\"content\":\"{\\\"type\\\":\\\"apply\\\",\\\"pin\\\":\\\"p2\\\","
                + "\\\"roomId\\\":\\\"room-a\\\",\\\"orderId\\\":\\\"t1\\\",\\\"orderPayId\\\":\\\"op1\\\","
                + "\\\"userInfo\\\":{\\\"nickName\\\":\\\"Bob\\\",\\\"age\\\":22,\\\"sexType\\\":1}}\"}");
        NimCore.CUSTOM_NOTIFICATION.fire(notification);
        // The roomName extra is what the header shows, as the next assertion checks.
        ApplyTableMessageListActivity activity = Robolectric.buildActivity(ApplyTableMessageListActivity.class,
                new Intent().putExtra("roomId", "room-a").putExtra("roomName", "Night")).setup().get();
        assertEquals("Night", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        list = activity.findViewById(R.id.recyclerView);
        // Exactly one row: the one fired notification for room-a. The last case of
        // aFullCompletedOrDissolvedTableIsNotAgreedTo calls this helper a second time in the same
        // test, so the assertion also requires a repeated notification for op1 to leave a single
        // row.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Bob", text(row, R.id.tv_name));
        assertEquals("申请加入拼桌", text(row, R.id.tv_reason));
        // linear_deal holds the agree and refuse buttons, visible while the application is still
        // undecided.
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_deal).getVisibility());
        return row;
    }

    private String status() {
        return text(row(list, 0), R.id.tv_status);
    }

    private static String cached() {
        // Reads the screen's stored application JSON for the signed-in account; the tests look for
        // an "applyStatus" value of 1 after agreeing, 2 after refusing and 3 after the dissolved
        // case.
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString("tableJson" + Preferences.getUserAccount());
    }

    private void table(String pins, int isComplete) {
        // pieceNum is the table's size and pins are its current members. One pin with pieceNum 2
        // leaves a free place, so agreeing goes ahead; two pins fill it, so the agree is turned
        // down on the device.
        backend.reply("order/order/tableInfo", "{\"id\":\"t1\",\"isComplete\":" + isComplete
                + ",\"condition\":{\"pieceNum\":2},\"pins\":[" + pins + "]}");
    }

    @Test
    public void hostAgreesToAnApplication() {
        table("{\"pin\":\"host\"}", 0);
        backend.reply("order/order/agreeApply", "{}");
        View row = applicationRow();
        // Agreeing first fetches tableInfo for t1 to check the table, then sends agreeApply with
        // op1; both replies arrive asynchronously, hence the idleUntil waits.
        row.findViewById(R.id.tv_agree).performClick();
        sent(backend, "order/order/tableInfo", "\"id\":\"t1\"");
        sent(backend, "order/order/agreeApply", "\"id\":\"op1\"");
        TestBackend.idleUntil(() -> cached().contains("\"applyStatus\":1"));
        TestBackend.idleUntil(() -> "已同意".equals(status()));
    }

    @Test
    public void hostRefusesAnApplication() {
        backend.reply("order/order/rejectApply", "{}");
        View row = applicationRow();
        row.findViewById(R.id.tv_reject).performClick();
        sent(backend, "order/order/rejectApply", "\"id\":\"op1\"");
        TestBackend.idleUntil(() -> "已拒绝".equals(status()));
        assertTrue(cached().contains("\"applyStatus\":2"));
    }

    @Test
    public void aFullCompletedOrDissolvedTableIsNotAgreedTo() {
        // Two pins against pieceNum 2 fill the table: a toast, no agreeApply request, and the
        // buttons stay visible so the host can try again.
        table("{\"pin\":\"host\"},{\"pin\":\"p3\"}", 0);
        View row = applicationRow();
        row.findViewById(R.id.tv_agree).performClick();
        toast("当前桌子位置已满");
        assertNull(backend.find("order/order/agreeApply"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_deal).getVisibility());

        // The same row is tapped again after restubbing the table as complete (isComplete 1): the
        // status turns to expired and still no agreeApply is sent.
        table("{\"pin\":\"host\"}", 1);
        row.findViewById(R.id.tv_agree).performClick();
        toast("当前拼桌已完成");
        TestBackend.idleUntil(() -> "已过期".equals(status()));
        assertNull(backend.find("order/order/agreeApply"));

        // A failing tableInfo is treated as a dissolved table; a fresh screen is built for this
        // case, and the cached application ends with applyStatus 3.
        backend.fail("order/order/tableInfo", "500", "gone");
        row = applicationRow();
        row.findViewById(R.id.tv_agree).performClick();
        toast("当前拼桌已解散");
        TestBackend.idleUntil(() -> "已过期".equals(status()));
        assertTrue(cached().contains("\"applyStatus\":3"));
    }
}
