/*
 * Tests the refund request screen for order o1. open stubs the reason list and the refund preview
 * and waits until both render. apply picks a reason row by position, submits and confirms. One
 * test checks the request body for the chosen reason and that the screen closes. The other checks
 * that submitting without a reason sends nothing and that a server refusal leaves the screen open.
 */
package com.lanrilix.redjixing.activity.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApplyRefundActivityTest extends ScreenTest {

    private ApplyRefundActivity open() {
        TestBackend.signIn("client");
        backend.reply("order/order/refundReason", "{\"list\":[\"Plans changed\",\"Wrong seat\"]}")
                .reply("order/order/showRefund", "{\"refundAmount\":95.5,\"refundWay\":\"Wallet\"}");
        final ApplyRefundActivity activity = Robolectric.buildActivity(ApplyRefundActivity.class,
                new Intent().putExtra("id", "o1")).setup().get();
        // refundAmount 95.5 is shown as ¥95.50 with two decimals. The wait needs both the amount
        // and the two reason rows, so both stubbed replies have been applied before a test clicks
        // anything.
        TestBackend.idleUntil(() -> "¥95.50".equals(text(activity, R.id.tv_refund_money))
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        return activity;
    }

    /**
     * reason indexes the reason list as given in the reply, so 1 selects Wrong seat, which the
     * first test then finds in the body.
     */
    private static void apply(ApplyRefundActivity activity, int reason) {
        item((RecyclerView) activity.findViewById(R.id.recyclerView), reason).findViewById(R.id.rl_root).performClick();
        activity.findViewById(R.id.tv_sure).performClick();
        confirm();
    }

    @Test
    public void refundWithChosenReasonIsAppliedAfterConfirm() {
        ApplyRefundActivity activity = open();
        assertEquals("Wallet", text(activity, R.id.tv_refund_type));
        backend.reply("order/order/applyRefund", "{}");
        apply(activity, 1);
        String body = sent("order/order/applyRefund");
        // The order id from the intent extra is sent as orderPayId next to the reason text.
        assertTrue(body, body.contains("\"orderPayId\":\"o1\"") && body.contains("\"reason\":\"Wrong seat\""));
        TestBackend.idleUntil(activity::isFinishing);
        awaitToast("申请退款成功");
    }

    @Test
    public void refundNeedsReasonAndShowsRefusal() {
        ApplyRefundActivity activity = open();
        activity.findViewById(R.id.tv_sure).performClick();
        awaitToast("请选择退款原因");
        assertNull(backend.find("order/order/applyRefund"));
        // The failure is stubbed only after the empty submit was shown to send nothing, so apply
        // with reason 0 is the first request to reach it.
        backend.fail("order/order/applyRefund", "500", "already used");
        apply(activity, 0);
        awaitToast("already used");
        assertFalse(activity.isFinishing());
    }
}
