/*
 * Tests the in-bar ordering screen: the product list, the cart, settlement and the product detail
 * panel. open() signs in and queues the order-online check, the seat name, a given cart and a
 * product list. The product list's first category is empty and its second holds p1 at 20 and p2 at
 * 35.5. open() then waits for the cart request and the two goods rows. add() taps the plus button
 * of a goods row, and details() taps a row to show the detail panel inside the same activity.
 */
package com.lanrilix.redjixing.activity.barshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.FindOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BarGoodsActivityTest extends ScreenTest {

    /**
     * A null seatId makes the seat label read as not selected and blocks settlement until a seat
     * is known.
     */
    private BarGoodsActivity open(String seatId, String cart) {
        TestBackend.signIn("client");
        backend.reply("platform/bar/findOrderOnline", "{\"barId\":\"b1\",\"barName\":\"Blue\"}").reply("platform/bar/findSeatName", "\"A9\"")
                .reply("order/cart/cartList", cart).reply("order/product/plist", "{\"list\":[{\"key\":\"推荐\",\"productInfos\":[]},"
                + "{\"key\":\"Beer\",\"productInfos\":[{\"id\":\"p1\",\"price\":20,\"resources\":[{\"content\":\"/a.jpg\"}]},"
                + "{\"id\":\"p2\",\"price\":35.5,\"resources\":[{\"content\":\"/b.jpg\"}]}]}]}");
        final BarGoodsActivity activity = Robolectric.buildActivity(BarGoodsActivity.class,
                new Intent().putExtra("barId", "b1").putExtra("seatId", seatId)).setup().get();
        // Both conditions are needed because the goods rows can bind before the cart reply
        // arrives, and the cart sets the count and the total.
        TestBackend.idleUntil(() -> backend.find("order/cart/cartList") != null
                && ((RecyclerView) activity.findViewById(R.id.rcy_goods)).getAdapter().getItemCount() == 2);
        return activity;
    }

    private static void add(BarGoodsActivity activity, int position) {
        item((RecyclerView) activity.findViewById(R.id.rcy_goods), position).findViewById(R.id.iv_increase).performClick();
    }

    @Test
    public void addingGoodsToCartAndSettlingOpensOrderConfirmation() {
        final BarGoodsActivity activity = open("s1", "{\"list\":[{\"productId\":\"p1\",\"number\":2}]}");
        // The cart holds two of p1 at 20, so the count is 2 and the total is ¥40.00.
        TestBackend.idleUntil(() -> "2".equals(text(activity, R.id.tv_node)) && "座位:A9".equals(text(activity, R.id.tv_seat)));
        assertEquals("¥40.00", text(activity, R.id.tv_money));

        // The reply 75.5 equals 40 plus one p2 at 35.5, and the total then reads ¥75.50.
        backend.reply("order/cart/addProduct", "75.5");
        add(activity, 1);
        String body = sent("order/cart/addProduct");
        // number is sent as a string, and the count goes to 3 right after the click.
        assertTrue(body, body.contains("\"barId\":\"b1\"") && body.contains("\"productId\":\"p2\"") && body.contains("\"number\":\"1\""));
        assertEquals("3", text(activity, R.id.tv_node));
        TestBackend.idleUntil(() -> "¥75.50".equals(text(activity, R.id.tv_money)));

        activity.findViewById(R.id.tv_settlement).performClick();
        // Settlement passes on the seat id and the bar bean returned by findOrderOnline.
        Intent next = opened(activity, SubmitBarGoodsOrderActivity.class);
        assertEquals("s1", next.getStringExtra("seatId"));
        assertEquals("b1", ((FindOrderBean) next.getSerializableExtra("bean")).getBarId());
    }

    @Test
    public void settlementNeedsGoodsAndSeatAndFailedAddIsShown() {
        BarGoodsActivity activity = open(null, "{\"list\":[]}");
        assertEquals("座位:未选择", text(activity, R.id.tv_seat));
        activity.findViewById(R.id.tv_settlement).performClick();
        // With an empty cart, settlement asks for goods first.
        awaitToast("请选择商品");
        backend.fail("order/cart/addProduct", "500", "sold out");
        add(activity, 0);
        // The failed add leaves the cart empty, so settlement still asks for goods.
        awaitToast("sold out");
        unguard();
        activity.findViewById(R.id.tv_settlement).performClick();
        awaitToast("请选择商品");
        // After a successful add the goods check passes, and the missing seat is reported instead
        // with a prompt to scan the seat code.
        backend.reply("order/cart/addProduct", "20");
        add(activity, 0);
        unguard();
        activity.findViewById(R.id.tv_settlement).performClick();
        awaitToast("还未选择点单座位，请点击左上角图标扫描座位二维码");
    }

    @Test
    public void barNotOpenForOrdersShowsMessageAndCloses() {
        // When the bar does not take online orders, the message is shown and confirming the dialog
        // closes the screen.
        backend.fail("platform/bar/findOrderOnline", "500", "not open");
        BarGoodsActivity activity = Robolectric.buildActivity(BarGoodsActivity.class, new Intent().putExtra("barId", "b1")).setup().get();
        awaitToast("not open");
        confirm();
        assertTrue(activity.isFinishing());
    }

    /**
     * Tapping row 0, which is p1, opens the detail panel. The panel is a view inside the activity,
     * not a new screen.
     */
    private static View details(BarGoodsActivity activity) {
        unguard();
        item((RecyclerView) activity.findViewById(R.id.rcy_goods), 0).performClick();
        return activity.findViewById(R.id.details_frame);
    }

    @Test
    public void goodsDetailsShowProductAndAddToCart() {
        final BarGoodsActivity activity = open("s1", "{\"list\":[]}");
        backend.reply("order/product/view", "{\"name\":\"Lager\",\"price\":20,\"oldPrice\":25,\"productDescribe\":\"Cold\","
                + "\"resources\":[{\"content\":\"/a.jpg\"}]}").reply("order/cart/addProduct", "20");
        final View page = details(activity);
        assertTrue(sent("order/product/view").contains("\"id\":\"p1\""));
        TestBackend.idleUntil(() -> "Lager".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        // An oldPrice of 25 is above the price of 20, so both prices appear.
        assertEquals("¥20.00", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥25.00", ((TextView) page.findViewById(R.id.tv_old_price)).getText().toString());
        assertEquals("Cold", ((TextView) page.findViewById(R.id.tv_description)).getText().toString());

        // Adding from the panel sends p1, sets the panel count to 1, shows the quantity controls
        // and updates the main screen's count.
        page.findViewById(R.id.tv_add).performClick();
        assertTrue(sent("order/cart/addProduct").contains("\"productId\":\"p1\""));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_operation).getVisibility());
        assertEquals("1", text(activity, R.id.tv_node));

        unguard();
        // Back hides the panel.
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void goodsDetailsFailureIsShownAndNoOldPriceWhenNotHigher() {
        BarGoodsActivity activity = open("s1", "{\"list\":[]}");
        backend.fail("order/product/view", "500", "product gone");
        details(activity);
        // A failed detail request only shows a toast.
        awaitToast("product gone");

        backend.reply("order/product/view", "{\"name\":\"Lager\",\"price\":20,\"oldPrice\":20,\"resources\":[]}");
        final View page = details(activity);
        TestBackend.idleUntil(() -> "Lager".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        // An oldPrice equal to the price hides the old price, and a missing description hides its
        // block.
        assertEquals(View.GONE, page.findViewById(R.id.tv_old_price).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_description).getVisibility());
    }
}
