/*
 * Tests MerchantSubmitGoodsOrderActivity, where a merchant turns a seat's cart into an order. On
 * opening, the screen loads the bar's cart, then prices it through the pre-order path. An order is
 * created through the create path for offline or scan payment; on success the screen finishes and
 * opens MerchantOrderDetailActivity with the new order id. setUp answers the cart and pre-order
 * paths before each test, so each test starts from 3 items at 25 (75), a coupon of 10 and 65 to
 * pay, and a test overrides a reply before the click that needs it.
 */
package com.lanrilix.redjixing.activity.merchant;

import static com.lanrilix.redjixing.ScreenHelp.unguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.FindOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant orders a seat's cart: priced, then created for offline or scan payment. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSubmitGoodsOrderActivityTest {

    /**
     * One cart line of 3 units of product g1 at price 25, so the pre-order body must carry
     * productId g1 and num 3.
     */
    private static final String CART = "{\"list\":[{\"number\":3,\"productId\":\"g1\",\"productInfo\":{\"name\":\"啤酒\",\"price\":25,"
            + "\"resources\":[{\"content\":\"/b.jpg\"}]}}]}";
    private static final String PRE = "order/bar/barPreOrder";
    private static final String CREATE = "order/bar/barCreateOrder";

    private TestBackend backend;
    private MerchantSubmitGoodsOrderActivity activity;

    @Before
    public void setUp() throws Exception {
        unguard();
        backend = new TestBackend().start();
        TestBackend.signIn("merchant");
        // Pricing reply: 75 total minus coupon 10 gives 65 to pay. couponsUserId cu1 is the coupon
        // the server picked; it is later sent on create and handed to the coupon picker.
        backend.reply("order/cart/cartList", CART).reply(PRE,
                "{\"totalAmount\":75,\"couponsPrice\":10,\"couponsUserId\":\"cu1\",\"lastAmount\":65}");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private void open() {
        FindOrderBean bean = new FindOrderBean();
        bean.setBarId("bar9");
        bean.setBarName("夜色");
        bean.setSeatName("A3");
        // Bar id, bar name and seat name travel in the bean, but the seat id goes as its own
        // "seatId" extra, which the pricing body must echo.
        activity = TestBackend.open(MerchantSubmitGoodsOrderActivity.class, new Intent().putExtra("bean", bean).putExtra("seatId", "seat3"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitPriced() {
        // The payable text reads ￥65.00 only after the pricing reply is applied, so tests wait for
        // it before tapping an order action.
        TestBackend.idleUntil(() -> "￥65.00".equals(text(R.id.tv_real_pay)));
    }

    @Test
    public void cartIsPricedAndAnOfflineOrderOpensItsDetail() {
        open();
        assertEquals("座位：A3", text(R.id.tv_seat));
        assertTrue(TestBackend.body(backend.await("order/cart/cartList")).contains("\"id\":\"bar9\""));
        // The first pricing asks the server to choose a coupon, keeps the cart and sends no
        // couponsUserId; all values are sent as strings.
        String body = TestBackend.body(backend.await(PRE));
        assertTrue(body, body.contains("\"barId\":\"bar9\"") && body.contains("\"seatId\":\"seat3\"")
                && body.contains("\"cleanCart\":\"false\"") && body.contains("\"isChooseCoupons\":\"true\"")
                && body.contains("\"productId\":\"g1\"") && body.contains("\"num\":\"3\"") && !body.contains("couponsUserId"));
        awaitPriced();
        assertEquals("￥75.00", text(R.id.tv_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_coupon).getVisibility());

        // A failed create must show the server's message and leave the screen open.
        backend.fail(CREATE, "\"B1\"", "座位已关闭");
        activity.findViewById(R.id.tv_offline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        body = TestBackend.body(backend.await(CREATE));
        // Creating marks the agent as Android, the way as Offline, clears the cart and sends the
        // coupon cu1 chosen during pricing.
        assertTrue(body, body.contains("\"agentType\":\"Android\"") && body.contains("\"barPayWay\":\"Offline\"")
                && body.contains("\"cleanCart\":\"true\"") && body.contains("\"couponsUserId\":\"cu1\""));
        TestBackend.idleUntil(() -> "座位已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // A successful create finishes the screen and opens the order detail with the returned id
        // ord1 as "orderId".
        backend.reply(CREATE, "{\"id\":\"ord1\",\"amount\":65}");
        activity.findViewById(R.id.tv_offline).performClick();
        unguard();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestBackend.idleUntil(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ord1", next.getStringExtra("orderId"));
    }

    @Test
    public void scanOrderShowsThePayCodeUntilPaidThenOpensTheOrder() {
        backend.reply(CREATE, "{\"id\":\"ord2\",\"amount\":65}");
        open();
        awaitPriced();
        activity.findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // tv_pay creates a scan-way order, then requests a pay code for the new id ord2 from the
        // create reply.
        assertTrue(TestBackend.body(backend.await(CREATE)).contains("\"barPayWay\":\"scan\""));
        assertTrue(TestBackend.body(backend.await("order/order/wxScan")).contains("\"id\":\"ord2\""));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup shows the create reply's amount 65 as "65.0".
        assertEquals("65.0", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());
        // The pay push for this order closes the code, finishes the screen and opens the order's
        // detail.
        RxBus.get().post("im_message_order_wx_pay", "ord2");
        TestBackend.idleUntil(() -> activity.isFinishing());
        assertFalse(popup.isShowing());
        assertEquals("ord2", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void couponChoiceRepricesTheOrder() {
        open();
        awaitPriced();
        activity.findViewById(R.id.rl_coupon).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantCouponsActivity.class.getName(), picker.getComponent().getClassName());
        // The picker gets the current coupon cu1 and payMoney 75, the total before the coupon
        // rather than the 65 paid.
        assertEquals("cu1", picker.getStringExtra("couponsUserId"));
        assertEquals(75.0, picker.getDoubleExtra("payMoney", 0), 0.001);

        // Requests are cleared so await(PRE) finds the repricing request, not the one from
        // opening.
        backend.requests.clear();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("couponsId", "c5"));
        String body = TestBackend.body(backend.await(PRE));
        assertTrue(body, body.contains("\"isChooseCoupons\":\"true\"") && body.contains("\"couponsUserId\":\"c5\""));
        backend.requests.clear();
        // An empty coupon id means no coupon: pricing is sent with isChooseCoupons false and no
        // couponsUserId.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("couponsId", ""));
        body = TestBackend.body(backend.await(PRE));
        assertTrue(body, body.contains("\"isChooseCoupons\":\"false\"") && !body.contains("couponsUserId"));
    }

    @Test
    public void failedCartShowsTheMessageAndNoOrderCanBeMade() {
        backend.fail("order/cart/cartList", "\"G1\"", "购物车为空");
        open();
        TestBackend.idleUntil(() -> "购物车为空".equals(ShadowToast.getTextOfLatestToast()));
        // With no cart loaded, both order actions must send neither pricing nor create.
        activity.findViewById(R.id.tv_offline).performClick();
        activity.findViewById(R.id.tv_pay).performClick();
        assertNull(backend.find(PRE));
        assertNull(backend.find(CREATE));

        // Tapping tv_status closes the screen at once, with no wait.
        activity.findViewById(R.id.tv_status).performClick();
        assertTrue(activity.isFinishing());
    }
}
