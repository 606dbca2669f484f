/*
 * Tests the order tabs of OrderListActivity against the stubbed backend from ScreenTest. openTab
 * signs in as a client, stubs the pay-info and password-check replies, and builds the activity on
 * the wanted tab index. It then returns the view of the OrderFragment whose "type" argument
 * matches. Tests tap rows and state labels, then check the started screens, the request bodies and
 * the toasts through ScreenTest helpers.
 */
package com.lanrilix.redjixing.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.order.AppraiseActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderGoodsDetailsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderListActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The order tabs of OrderListActivity (MineFragment opens it with the tab to show). */
public class OrderFragmentTest extends ScreenTest {

    private OrderListActivity activity;

    /**
     * Four orders: o1 is a waiting reserve, o2 a paid product, o4 a paid and consumed reserve, and
     * o3 has an unknown type; the list tests wait for three rows in the order o1, o2, o4, so o3 is
     * not shown.
     */
    private static final String ORDERS = "{\"list\":[{\"id\":\"o1\",\"type\":\"reserve\",\"payStatus\":\"Wait\","
                + "\"overTime\":\"2099-01-01 00:00:00\",\"lastAmount\":100,\"seatTime\":\"2026-12-18 20:00:00\"},"
                + "{\"id\":\"o2\",\"type\":\"product\",\"payStatus\":\"Success\",\"details\":[{\"resources\":[{\"content\":\"/a.jpg\"}]}]},"
                + "{\"id\":\"o4\",\"type\":\"reserve\",\"payStatus\":\"Success\",\"consumeStatus\":\"YES\",\"seatTime\":\"2026-12-18 20:00:00\"},"
                + "{\"id\":\"o3\",\"type\":\"unknown\",\"payStatus\":\"Wait\"}]}";

    private View openTab(int tab, String type) {
        TestBackend.signIn("client");
        // Both replies are registered before the activity is built, so requests the screen makes
        // at start-up find them; reply returns the backend, which lets the calls chain.
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":200}}").reply("order/account/isInitPass", "true");
        activity = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("tab", tab)).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The tab index and the type string differ: index 1 goes with type "1" and index 0
            // with the empty type.
            if (fragment instanceof OrderFragment && type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        // Fails the test if no attached fragment carries the wanted type.
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void listShowsKnownOrdersAndOpensTheirDetails() {
        backend.reply("order/order/myOrderList", ORDERS);
        final RecyclerView list = openTab(1, "1").findViewById(R.id.recycleView);
        // A count of 3 rather than 4 is what shows that the order of unknown type was left out.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        boolean askedWaiting = false;
        for (RecordedRequest request : backend.requests) {
            String body = TestBackend.body(request);
            // The flag stays true once any recorded request matches; the list request must carry
            // type "1", page "0" and size "20", all as strings.
            askedWaiting |= body.contains("\"type\":\"1\"") && body.contains("\"page\":\"0\"") && body.contains("\"size\":\"20\"");
        }
        assertTrue(askedWaiting);

        item(list, 0).performClick();
        assertEquals("o1", opened(activity, OrderDetailsActivity.class).getStringExtra("id"));
        // Clears the recent-tap record; otherwise the next tap on a row of the same id could be
        // ignored.
        unguard();
        item(list, 1).performClick();
        opened(activity, OrderGoodsDetailsActivity.class);
        TextView evaluate = item(list, 2).findViewById(R.id.tv_state);
        // Row 2 is o4, paid and consumed, so its state label offers an appraisal, and tapping that
        // label opens AppraiseActivity with the order id.
        assertEquals("去评价", evaluate.getText().toString());
        unguard();
        evaluate.performClick();
        assertEquals("o4", opened(activity, AppraiseActivity.class).getStringExtra("id"));
    }

    @Test
    public void payingAWaitingOrderFromWallet() {
        backend.reply("order/order/myOrderList", ORDERS);
        final RecyclerView list = openTab(1, "1").findViewById(R.id.recycleView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        TextView state = item(list, 0).findViewById(R.id.tv_state);
        assertEquals("去支付", state.getText().toString());
        // The balance payment is made to fail with code "500", so the toast must show the server's
        // own message.
        backend.fail("order/order/balancePayOrder", "500", "balance locked");
        pay(state, R.id.rl_balance);
        typePassword("123456");
        String body = sent("order/order/balancePayOrder");
        assertTrue(body, body.contains("\"id\":\"o1\"") && body.contains("\"pass\":\"123456\""));
        awaitToast("balance locked");
    }

    @Test
    public void failedListShowsEmptyViewAndMessage() {
        backend.fail("order/order/myOrderList", "500", "server down");
        // Tab 0 goes with the empty type; when the list request fails, the screen shows its empty
        // view and also toasts the server's message.
        final View empty = openTab(0, "").findViewById(R.id.ll_empty);
        TestBackend.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        awaitToast("server down");
    }
}
