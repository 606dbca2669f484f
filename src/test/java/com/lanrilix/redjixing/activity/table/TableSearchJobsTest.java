/*
 * Tests three screens of the table area under Robolectric against a local TestBackend: table
 * search, bar search while publishing, and the seat list that holds a seat. search() types text
 * and fires the keyboard's search action, which is how every search in these tests is started.
 * seatList() opens a SeatListActivity built from one hand-made seat type whose seats have the
 * given statuses, and page() finds the fragment view that holds the seat grid. Each test gets a
 * new backend and cleared tap history; the bar-search tests also read and write ACache's "history"
 * entry across activities.
 */
package com.lanrilix.redjixing.activity.table;

import static com.lanrilix.redjixing.activity.table.TableTestUi.freshTaps;
import static com.lanrilix.redjixing.activity.table.TableTestUi.row;
import static com.lanrilix.redjixing.activity.table.TableTestUi.sent;
import static com.lanrilix.redjixing.activity.table.TableTestUi.started;
import static com.lanrilix.redjixing.activity.table.TableTestUi.text;
import static com.lanrilix.redjixing.activity.table.TableTestUi.userWaits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.basic.modular.util.ACache;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.bean.SeatItemBean;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.bean.TitleBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Searching tables, searching a bar while publishing, and holding a seat of the bar. */
@RunWith(RobolectricTestRunner.class)
public class TableSearchJobsTest {
    /**
     * Recreated in setUp and stopped in tearDown, so each test sees only its own replies and
     * requests.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        // Clears taps from earlier tests so the fast-click guard cannot ignore the first tap.
        freshTaps();
        TestBackend.signIn("client");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor-action handler the
     * same way the keyboard's search key would.
     */
    private static void search(Activity activity, String text) {
        EditText field = activity.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void tableSearchFindsTablesOfABarAndOpensTheRoom() {
        // The single table's condition has isSex 1 and sex 1, which the row shows as men only.
        backend.reply("order/order/tableList", "{\"list\":[{\"id\":\"t1\",\"chatRoomId\":\"r1\",\"barName\":\"Blue Bar\","
                + "\"consumeDate\":\"2026-03-08 21:00:00\",\"condition\":{\"crInitName\":\"Night\",\"pieceNum\":4,\"isSex\":1,\"sex\":1}}]}");
        TableSearchActivity activity = Robolectric.buildActivity(TableSearchActivity.class).setup().get();
        // An empty search sends nothing; the check that exactly one request was recorded depends
        // on this.
        search(activity, "");
        search(activity, "Blue");
        // The first search asks for page 0, sorted by appointment time, with the typed text as
        // barName.
        sent(backend, "order/order/tableList", "\"barName\":\"Blue\"", "\"page\":0", "\"sort\":\"APPOINTTIME\"");
        assertEquals(1, backend.requests.size());
        View first = row((RecyclerView) activity.findViewById(R.id.recycleView), 0);
        assertEquals("Night", text(first, R.id.tv_title));
        assertEquals("只限男性", text(first, R.id.tv_sex));
        first.performClick();
        // Tapping a row opens the voice room and passes the chat room id as roomId along with the
        // table id.
        Intent next = started(activity, RoomAudioActivity.class);
        assertEquals("r1", next.getStringExtra("roomId"));
        assertEquals("t1", next.getStringExtra("tableId"));
    }

    @Test
    public void aFailedTableSearchShowsTheEmptyTip() {
        // The failure uses code "500" and the message "busy"; the screen shows its own empty tip
        // rather than this message.
        backend.fail("order/order/tableList", "500", "busy");
        TableSearchActivity activity = Robolectric.buildActivity(TableSearchActivity.class).setup().get();
        search(activity, "Blue");
        backend.await("order/order/tableList");
        // The empty layout appears only after the failed response is handled, so the test waits
        // for it.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无您筛选的内容去看看其他的吧~", text(activity.findViewById(android.R.id.content), R.id.tv_tip));
    }

    @Test
    public void barSearchReturnsTheChosenBar() {
        backend.reply("platform/bar/query", "{\"list\":[{\"id\":\"b1\",\"name\":\"Blue Bar\"}]}");
        TableBarSearchActivity activity = Robolectric.buildActivity(TableBarSearchActivity.class).setup().get();
        // The screen queries bars as soon as it opens. That request is awaited and then cleared,
        // so the next sent() reads the search request.
        backend.await("platform/bar/query");
        backend.requests.clear();
        // The spaces around the text are trimmed, both in the request name and in the saved
        // history.
        search(activity, " Blue ");
        String body = sent(backend, "platform/bar/query", "\"name\":\"Blue\"");
        assertTrue(body, !body.contains("distance"));
        assertEquals("Blue", ACache.get(activity).getAsString("history"));
        // Row 1 is the first bar, because row 0 is the header holding the tag groups.
        row((RecyclerView) activity.findViewById(R.id.recycleView), 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen bar's name and id go back in the result intent, and the screen finishes.
        assertEquals("Blue Bar", shadowOf(activity).getResultIntent().getStringExtra("bar"));
        assertEquals("b1", shadowOf(activity).getResultIntent().getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barSearchOffersHistoryAndHotSearchesAsTags() {
        // Seeds the search history before the screen reads it.
        ACache.get(RuntimeEnvironment.getApplication()).put("history", "Blue");
        backend.reply("platform/index/queryHotName", "{\"list\":[\"Red\"]}").reply("platform/bar/query", "{\"list\":[]}");
        TableBarSearchActivity activity = Robolectric.buildActivity(TableBarSearchActivity.class).setup().get();
        View header = row((RecyclerView) activity.findViewById(R.id.recycleView), 0);
        ViewGroup hot = header.findViewById(R.id.hot_label);
        // Hot tags appear only after the hot-name reply arrives, so the test waits for the one
        // tag.
        TestBackend.idleUntil(() -> hot.getChildCount() == 1);
        hot.getChildAt(0).performClick();
        assertEquals("Red", shadowOf(activity).getResultIntent().getStringExtra("bar"));
        // Picking a tag returns it as the bar and appends it to the comma-separated history:
        // "Blue" becomes "Blue,Red".
        assertEquals("Blue,Red", ACache.get(activity).getAsString("history"));

        TableBarSearchActivity again = Robolectric.buildActivity(TableBarSearchActivity.class).setup().get();
        ViewGroup history = row((RecyclerView) again.findViewById(R.id.recycleView), 0).findViewById(R.id.history_label);
        // A newly opened screen shows both saved entries as history tags, in stored order.
        assertEquals(2, history.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("Blue", shadowOf(again).getResultIntent().getStringExtra("bar"));
        assertTrue(again.isFinishing());
    }

    /**
     * Builds one seat type, "Booth" with maxNum 6 and one meal. Seat i gets id "s"+i, name "A"+i
     * and status statuses[i], and the activity opens at position 0 with params for bar b1 and
     * 2026-03-08.
     */
    private static SeatListActivity seatList(int... statuses) {
        TitleBean type = new TitleBean();
        type.setSeatTypeName("Booth");
        type.setMaxNum(6);
        type.setMeals(Collections.singletonList("Gold：2 bottles"));
        ArrayList<SeatItemBean> seats = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            SeatItemBean seat = new SeatItemBean();
            seat.setSeatId("s" + i);
            seat.setSeatName("A" + i);
            seat.setSeatTypeId("st1");
            seat.setStatus(statuses[i]);
            seats.add(seat);
        }
        type.setSeatDays(seats);
        TableParams params = new TableParams();
        params.setBarId("b1");
        params.setSeatTime("2026-03-08");
        return Robolectric.buildActivity(SeatListActivity.class, new Intent().putExtra("list", new ArrayList<>(Arrays.asList(type)))
                .putExtra("barId", "b1").putExtra("position", 0).putExtra("tableParams", params)).setup().get();
    }

    private static View page(SeatListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment's view can be null, so that is checked before searching the view for the
            // seat grid.
            if (f.getView() != null && f.getView().findViewById(R.id.seat_recycleView) != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no seat page");
    }

    @Test
    public void seatListHoldsTheChosenSeatAndPackageButNoSoldOutOne() {
        // With only a seat of status 2, tapping confirm gives the sold-out toast, and no reply has
        // been queued yet.
        seatList(2).findViewById(R.id.tv_determine).performClick();
        assertEquals("座位已售罄", ShadowToast.getTextOfLatestToast());
        // The reply is queued before the second screen, which is the one that sends the hold
        // request.
        backend.reply("order/order/preReleaseTable", "{\"id\":\"o1\"}");
        SeatListActivity activity = seatList(1);
        View page = page(activity);
        // Lets the tap guard lapse after the confirm tap on the first screen.
        userWaits(600);
        activity.findViewById(R.id.tv_determine).performClick();
        // Confirming with no seat and no package picked shows a prompt and sends nothing.
        assertEquals("请选择座位和套餐", ShadowToast.getTextOfLatestToast());
        row((RecyclerView) page.findViewById(R.id.seat_recycleView), 0).performClick();
        row((RecyclerView) page.findViewById(R.id.comboView), 0).performClick();
        userWaits(600);
        activity.findViewById(R.id.tv_determine).performClick();
        // The hold request carries reserveJudge YES and the chosen seat's id, bar and date.
        sent(backend, "order/order/preReleaseTable", "\"reserveJudge\":\"YES\"", "\"seatId\":\"s0\"", "\"barId\":\"b1\"", "\"seatTime\":\"2026-03-08\"");
        // The screen finishes only after the hold reply is handled, so the test waits before
        // reading the result.
        TestBackend.idleUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("A0", result.getStringExtra("seatStr"));
        assertEquals("Gold：2 bottles", result.getStringExtra("comboStr"));
        // maxNum comes from the seat type, and sid is the chosen seat's id.
        assertEquals(6, result.getIntExtra("maxNum", 0));
        assertEquals("s0", result.getStringExtra("sid"));
    }
}
