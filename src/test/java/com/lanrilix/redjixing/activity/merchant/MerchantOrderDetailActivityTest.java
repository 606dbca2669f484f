/*
 * Robolectric tests drive MerchantOrderDetailActivity against a TestBackend that records each
 * request and serves a canned or failing reply per path. Each test builds an order's JSON with
 * order(), opens the screen with it, clicks an action or a dialog button, then waits with
 * TestBackend.idleUntil for the toast, status text or finishing flag that the reply produces.
 * setUp starts a new backend and signs in a merchant before each test, and tearDown stops it. A
 * failing reply is set before the first tap so its message must appear; reply() then switches the
 * same path to success for the second tap.
 */
package com.lanrilix.redjixing.activity.merchant;

import static com.lanrilix.redjixing.ScreenHelp.unguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.MerchantOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Merchant order detail: state shown, offline payment, delivery, cancel, pay code. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderDetailActivityTest {

    /**
     * Path the screen calls to reload an order; tests answer it with a new order() so the status
     * change after an action can be seen.
     */
    private static final String INFO = "order/order/myOrderInfo";

    private TestBackend backend;
    private MerchantOrderDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        unguard();
        backend = new TestBackend().start();
        TestBackend.signIn("merchant");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Every order has id o1 and number NO100, with total 100, coupon 20 and paid 80, which tests
     * read back as the coupon and real-pay texts. barPayWay and distributionStatus are left out
     * when null, so order("Wait", null, null) has no pay way at all.
     */
    private static String order(String payStatus, String payWay, String delivery) {
        return "{\"id\":\"o1\",\"orderId\":\"NO100\",\"type\":\"product\",\"payStatus\":\"" + payStatus + "\""
                + (payWay == null ? "" : ",\"barPayWay\":\"" + payWay + "\"")
                + (delivery == null ? "" : ",\"distributionStatus\":\"" + delivery + "\"")
                + ",\"seatName\":\"A3\",\"totalAmount\":100,\"couponsPrice\":20,\"lastAmount\":80,\"details\":[]}";
    }

    /**
     * Gson turns the JSON into the MerchantOrderBean that is passed as the "orderBean" extra;
     * calling this again replaces activity with a new screen, as the cancelled-order test does.
     */
    private void openWith(String json) {
        activity = TestBackend.open(MerchantOrderDetailActivity.class,
                new Intent().putExtra("orderBean", new Gson().fromJson(json, MerchantOrderBean.class)));
    }

    private String text(int id) {
        return ScreenHelp.text(activity, id);
    }

    /**
     * Only VISIBLE counts as shown, so GONE and INVISIBLE both read as hidden.
     */
    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps an action, then the confirm (true) or cancel button of its dialog. */
    private void tapAndAnswer(int id, boolean confirm) {
        unguard();
        activity.findViewById(id).performClick();
        // The latest dialog is the one this click opened; tv_sure confirms it and tv_cancel
        // dismisses it.
        ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.tv_sure : R.id.tv_cancel).performClick();
    }

    private void awaitToast(String text) {
        // The toast comes from a reply handled off the test thread, so this polls instead of
        // reading the toast once.
        TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlinePaymentIsConfirmedAndTheOrderReloaded() {
        openWith(order("Wait", "Offline", null));
        assertEquals("等待线下支付", text(R.id.tv_status));
        assertEquals("NO100", text(R.id.tv_orderId));
        assertEquals("￥80.00", text(R.id.tv_real_pay));
        assertEquals("在线点单", text(R.id.tv_order_type));
        // A waiting offline order offers cancel and "finished paying" but not the online pay
        // action.
        assertTrue(shown(R.id.linear_cancel) && shown(R.id.linear_finish_pay) && !shown(R.id.linear_go_pay));

        // The screen must show the server's own message as a toast when finishPay fails.
        backend.fail("order/bar/finishPay", "\"P1\"", "未收到款项");
        activity.findViewById(R.id.linear_finish_pay).performClick();
        assertTrue(TestBackend.body(backend.await("order/bar/finishPay")).contains("\"id\":\"o1\""));
        awaitToast("未收到款项");

        // After finishPay succeeds the screen reloads the order; the new reply (paid, not
        // delivered) must switch the status text and swap cancel for the delivery action.
        backend.reply("order/bar/finishPay", "{}").reply(INFO, order("Success", "Offline", "NO"));
        activity.findViewById(R.id.linear_finish_pay).performClick();
        assertTrue(TestBackend.body(backend.await(INFO)).contains("\"id\":\"o1\""));
        TestBackend.idleUntil(() -> "等待配送".equals(text(R.id.tv_status)));
        assertTrue(shown(R.id.linear_complete) && !shown(R.id.linear_cancel));
    }

    @Test
    public void deliveryIsMarkedAfterConfirmation() {
        openWith(order("Success", null, "NO"));
        backend.fail("order/bar/finishDistribut", "\"D1\"", "配送失败");
        tapAndAnswer(R.id.linear_complete, true);
        assertTrue(TestBackend.body(backend.await("order/bar/finishDistribut")).contains("\"id\":\"o1\""));
        awaitToast("配送失败");

        // The reload now reports distributionStatus YES, so the status changes and the whole
        // action bar disappears.
        backend.reply("order/bar/finishDistribut", "{}").reply(INFO, order("Success", null, "YES"));
        tapAndAnswer(R.id.linear_complete, true);
        backend.await(INFO);
        TestBackend.idleUntil(() -> "已配送".equals(text(R.id.tv_status)));
        assertFalse(shown(R.id.linear_pay));
    }

    @Test
    public void cancelShowsTheServersRefusalOrClosesTheScreen() {
        openWith(order("Wait", "scan", null));
        backend.fail("order/order/canclePayOrder", "\"C1\"", "订单已支付");
        tapAndAnswer(R.id.linear_cancel, false);
        // Answering the dialog with cancel must send no request at all.
        assertNull(backend.find("order/order/canclePayOrder"));
        tapAndAnswer(R.id.linear_cancel, true);
        assertTrue(TestBackend.body(backend.await("order/order/canclePayOrder")).contains("\"id\":\"o1\""));
        awaitToast("订单已支付");

        backend.reply("order/order/canclePayOrder", "{}");
        // On success the screen both closes and shows its success toast.
        tapAndAnswer(R.id.linear_cancel, true);
        TestBackend.idleUntil(() -> activity.isFinishing());
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanPaymentShowsThePayCodeUntilThisOrderIsPaid() {
        openWith(order("Wait", "scan", null));
        assertEquals("等待支付", text(R.id.tv_status));
        activity.findViewById(R.id.linear_go_pay).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup shows lastAmount as a plain double ("80.0"), unlike the formatted ￥80.00 on
        // the screen, and opening it requests a pay code for o1.
        assertEquals("80.0", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());
        assertTrue(TestBackend.body(backend.await("order/order/wxScan")).contains("\"id\":\"o1\""));

        // the payment push for another order changes nothing; for this one it closes the code
        backend.reply(INFO, order("Success", "scan", "NO"));
        // The o2 push comes first; the assertion that only one reload was sent proves it was
        // ignored and only the o1 push caused the reload.
        RxBus.get().post("im_message_order_wx_pay", "o2");
        RxBus.get().post("im_message_order_wx_pay", "o1");
        TestBackend.idleUntil(() -> "等待配送".equals(text(R.id.tv_status)));
        assertFalse(popup.isShowing());
        assertEquals(1, backend.requests.stream().filter(r -> r.getPath().endsWith(INFO)).count());
    }

    @Test
    public void cancelledOrdersAndSeatBundlesOfferNoAction() {
        // An OverTime order shows the cancelled status, labels the amount as payable and hides
        // every action.
        openWith(order("OverTime", "scan", null));
        assertEquals("已取消", text(R.id.tv_status));
        assertEquals("应付", text(R.id.tv_pay_title));
        assertFalse(shown(R.id.linear_pay));

        // Changing the type from product to reserve makes the screen show the seat-bundle label
        // and hide both the actions and the status.
        openWith(order("Wait", "scan", null).replace("\"product\"", "\"reserve\""));
        assertEquals("自由组合", text(R.id.tv_order_type));
        assertTrue(!shown(R.id.linear_pay) && !shown(R.id.tv_status));
    }

    @Test
    public void openedByOrderIdLoadsTheOrder() {
        backend.reply(INFO, order("Success", null, null));
        // Given only an orderId, the screen must fetch the order itself; coupon 20 is then shown
        // as ￥20.00.
        activity = TestBackend.open(MerchantOrderDetailActivity.class, new Intent().putExtra("orderId", "o1"));
        assertTrue(TestBackend.body(backend.await(INFO)).contains("\"id\":\"o1\""));
        TestBackend.idleUntil(() -> "等待配送".equals(text(R.id.tv_status)));
        assertEquals("A3", text(R.id.tv_seat));
        assertEquals("￥20.00", text(R.id.tv_coupon));
    }
}
