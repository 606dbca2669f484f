/*
 * Covers four small order screens in one class on the ScreenTest backend. Refund detail gets the
 * REFUND JSON or edited copies of it and is checked for its amount, account row and step list. The
 * purchase voucher is opened with an order bean in the intent and closes when a bus message names
 * its order. The review result shows points from its score extra. Order search is driven through
 * the search editor action against stubbed order lists.
 */
package com.lanrilix.redjixing.activity.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.OrderListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Refund detail, purchase voucher, review result and order search. */
public class OrderScreensJobsTest extends ScreenTest {

    /**
     * platformAudiStatus YES is the only quoted YES in this string. Replacing the quoted YES
     * therefore changes just the approval status, to NO for a rejected refund or to empty for a
     * pending one.
     */
    private static final String REFUND = "{\"refundAmount\":88,\"backAccount\":\"Wallet\",\"arrivalTime\":\"1-3 days\","
            + "\"refundTime\":\"2026-12-17 10:00\",\"platformAudiStatus\":\"YES\",\"platformAudiTime\":\"2026-12-17 11:00\","
            + "\"platformExplain\":\"ok\",\"refundName\":\"Refunded to wallet\",\"bankExplain\":\"arrived\"}";

    /**
     * Opens refund detail for o1 and waits until the account text is non-empty, which shows the
     * stubbed detail has been applied.
     */
    private RefundDetailsActivity refund(String detail) {
        backend.reply("order/order/getRefundDetail", detail);
        final RefundDetailsActivity activity = TestBackend.open(RefundDetailsActivity.class, new Intent().putExtra("id", "o1"));
        TestBackend.idleUntil(() -> text(activity, R.id.tv_refund_account).length() > 0);
        return activity;
    }

    /**
     * Reads the text of one view inside the refund-step row at position.
     */
    private static String step(RefundDetailsActivity activity, int position, int view) {
        return ((TextView) item((RecyclerView) activity.findViewById(R.id.recyclerView), position).findViewById(view)).getText().toString();
    }

    @Test
    public void approvedRefundShowsAmountAndThreeSteps() {
        TestBackend.signIn("client");
        RefundDetailsActivity activity = refund(REFUND);
        // The order id from the intent extra is sent as id.
        assertTrue(sent("order/order/getRefundDetail").contains("\"id\":\"o1\""));
        assertEquals("￥88.00", text(activity, R.id.tv_refund_money));
        assertEquals("1-3 days", text(activity, R.id.tv_refund_time));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // An approved refund has three steps: two fixed titles, and then refundName as the title
        // of the last step.
        assertEquals("退款申请已提交", step(activity, 0, R.id.tv_title));
        assertEquals("商户处理完成", step(activity, 1, R.id.tv_title));
        assertEquals("Refunded to wallet", step(activity, 2, R.id.tv_title));
    }

    @Test
    public void rejectedPendingAndFailedRefunds() {
        TestBackend.signIn("client");
        // A rejected refund shows ￥0 with no decimals and puts the rejection message where the
        // arrival time was. It also hides the account row and lists two steps.
        RefundDetailsActivity rejected = refund(REFUND.replace("\"YES\"", "\"NO\""));
        assertEquals("￥0", text(rejected, R.id.tv_refund_money));
        assertEquals("商户已拒绝你的退款申请", text(rejected, R.id.tv_refund_time));
        assertEquals(View.GONE, rejected.findViewById(R.id.rl_account).getVisibility());
        assertEquals(2, ((RecyclerView) rejected.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // An empty status counts as pending. The second step shows the in-progress title and there
        // are still two steps.
        RefundDetailsActivity pending = refund(REFUND.replace("\"YES\"", "\"\""));
        assertEquals("商户处理中", step(pending, 1, R.id.tv_title));
        assertEquals(2, ((RecyclerView) pending.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // No reference to this screen is kept, because only the failure toast is checked.
        backend.fail("order/order/getRefundDetail", "500", "no refund");
        TestBackend.open(RefundDetailsActivity.class, new Intent().putExtra("id", "o2"));
        awaitToast("no refund");
    }

    @Test
    public void voucherShowsCodeAndClosesWhenConsumed() {
        OrderListBean.ListBean order = new OrderListBean.ListBean();
        order.setId("o1");
        order.setOrderId("N1");
        order.setType("reserve");
        order.setBarName("Blue");
        order.setSeatName("A9");
        order.setPayCode("8812 3456");
        order.setSeatTime("2026-12-18 20:00:00");
        // The voucher reads the order bean from the data extra. This test needs no sign-in and no
        // backend reply.
        BuyVoucherActivity activity = TestBackend.open(BuyVoucherActivity.class, new Intent().putExtra("data", order));
        assertEquals("Blue", text(activity, R.id.tv_bar_name));
        assertEquals("8812 3456", text(activity, R.id.tv_qr_code));
        // For a reserve order the time line is seat, two spaces, the date in year-month-day form
        // with Chinese units, two spaces, and the hour and minute.
        assertEquals("A9  2026年12月18日  20:00", text(activity, R.id.tv_time));
        // A consume message with another order id o2 leaves the screen open. Only the message
        // carrying its own id o1 closes it.
        RxBus.get().post("im_message_order_consume", "o2");
        assertTrue(!activity.isFinishing());
        RxBus.get().post("im_message_order_consume", "o1");
        TestBackend.idleUntil(activity::isFinishing);

        order.setType("table");
        BuyVoucherActivity table = TestBackend.open(BuyVoucherActivity.class, new Intent().putExtra("data", order));
        // For a table order the time line ends after the date, without hour and minute.
        assertEquals("A9  2026年12月18日", text(table, R.id.tv_time));
        table.findViewById(R.id.tv_done).performClick();
        assertTrue(table.isFinishing());
    }

    @Test
    public void reviewResultShowsPointsGained() {
        // The score extra 3 appears in the points sentence. tv_done finishes the screen.
        AppraiseResultActivity activity = TestBackend.open(AppraiseResultActivity.class, new Intent().putExtra("score", "3"));
        assertEquals("本次评价你获得3点活跃值", text(activity, R.id.tv_description));
        activity.findViewById(R.id.tv_done).performClick();
        assertTrue(activity.isFinishing());
        AppraiseResultActivity noScore = TestBackend.open(AppraiseResultActivity.class, new Intent().putExtra("score", ""));
        // An empty score falls back to 5 points.
        assertEquals("本次评价你获得5点活跃值", text(noScore, R.id.tv_description));
    }

    @Test
    public void searchNeedsKeywordAndCancelCloses() {
        TestBackend.signIn("client");
        SearchOrderActivity activity = TestBackend.open(SearchOrderActivity.class, new Intent());
        EditText search = activity.findViewById(R.id.edt_search);
        // Input made only of spaces counts as empty. The prompt toast appears at once and no list
        // request is sent.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("order/order/myOrderList"));
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchByKeywordListsTheOrdersFoundOrSaysNoneMatch() {
        TestBackend.signIn("client");
        backend.reply("order/order/myOrderList", "{\"list\":[{\"id\":\"o2\",\"type\":\"product\",\"payStatus\":\"Success\","
                + "\"details\":[{\"resources\":[{\"content\":\"/a.jpg\"}]}]}]}");
        SearchOrderActivity activity = TestBackend.open(SearchOrderActivity.class, new Intent());
        EditText search = activity.findViewById(R.id.edt_search);
        search.setText("Blue");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String body = sent("order/order/myOrderList");
        // The first search sends the keyword with page 0 and size 20, and all of them go as
        // strings.
        assertTrue(body, body.contains("\"keyword\":\"Blue\"") && body.contains("\"page\":\"0\"") && body.contains("\"size\":\"20\""));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        // An empty reply shows the no-match text quoting the keyword. The next non-empty reply
        // must bring the list back to one visible row.
        backend.reply("order/order/myOrderList", "{}");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> "没有找到“Blue”".equals(text(activity, R.id.tv_search_result)));

        backend.reply("order/order/myOrderList", "{\"list\":[{\"id\":\"o3\",\"type\":\"product\",\"payStatus\":\"Success\","
                + "\"details\":[{\"resources\":[{\"content\":\"/b.jpg\"}]}]}]}");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
    }
}
