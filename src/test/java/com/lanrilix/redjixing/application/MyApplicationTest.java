/*
 * Checks how the application reacts to IM custom notifications and how its MobLink scene listener
 * maps paths to screens. send() wraps a type and a JSON content string in an attachMsgType/content
 * envelope and pushes it through the NIM message service. The reactions are then observed in three
 * places: RxBus events recorded by the Events subscriber, per-account values in ACache read
 * through cached(), and system notifications. setUp signs in as a client and registers Events, and
 * tearDown unregisters it.
 */
package com.lanrilix.redjixing.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.modular.util.ACache;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.activity.merchant.MerchantOrderSeatDetailActivity;
import com.lanrilix.redjixing.bean.OrderMessageBean;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.mob.moblink.Scene;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** What MyApplication does with the IM's custom notifications, and the MobLink scene mapping. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Subscriber that is registered on RxBus for one test at a time. Each handler appends a label,
     * with the id or kind it received, to seen, so tests can wait for a given event and count
     * repeats.
     */
    public static class Events {
        /**
         * Written by the RxBus handlers and polled by awaitEvent; entries keep the order of
         * delivery.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe(tags = {@Tag("im_message_order")})
        public void order(Boolean b) {
            seen.add("order");
        }

        @Subscribe(tags = {@Tag("im_wx_pay_success")})
        public void wxPay(String payId) {
            seen.add("wxPay " + payId);
        }

        @Subscribe(tags = {@Tag("im_message_table_pay")})
        public void tablePay(TableMessageBean bean) {
            seen.add("tablePay " + bean.getOrderPayId());
        }

        @Subscribe(tags = {@Tag("im_message_ex_pay_success")})
        public void exPay(Integer kind) {
            seen.add("exPay " + kind);
        }

        @Subscribe(tags = {@Tag("im_message_receive_order")})
        public void merchantOrder(Boolean b) {
            seen.add("merchantOrder");
        }
    }

    /**
     * JUnit creates a new test instance for each test method, so seen starts empty in every test.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        TestBackend.signIn("client");
        RxBus.get().register(events);
    }

    @After
    public void tearDown() {
        RxBus.get().unregister(events);
    }

    /**
     * The content goes in as a string value, not a nested object, so the receiver has to parse it
     * a second time.
     */
    private static void send(String type, String content) {
        JSONObject json = new JSONObject();
        json.put("attachMsgType", type);
        json.put("content", content);
        CustomNotification notification = new CustomNotification();
        notification.setContent(json.toJSONString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * Polls with idleUntil until the label shows up in seen.
     */
    private void awaitEvent(final String event) {
        TestBackend.idleUntil(() -> events.seen.contains(event));
    }

    /**
     * Keys are the base name followed by "acc1", so "orderJson" is read as "orderJsonacc1"; the
     * scanUser counter below uses the same suffix.
     */
    private static String cached(String key) {
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString(key + "acc1");
    }

    @Test
    public void orderMessagesAreCachedOncePerOrderAndAnnounced() {
        // Two reserve notices for order o1, differing only in their status field, then one coin
        // notice for o2.
        send("order", "{\"id\":\"o1\",\"orderType\":\"reserve\",\"orderPayId\":\"p1\",\"consumeStatus\":\"YES\"}");
        send("order", "{\"id\":\"o1\",\"orderType\":\"reserve\",\"orderPayId\":\"p1\",\"barOrderUpdate\":\"YES\"}");
        send("order", "{\"id\":\"o2\",\"orderType\":\"coin\",\"orderPayId\":\"p2\"}");
        // One of the o1 notices must raise a wxPay event carrying p1. Waiting for that event also
        // lets the notices be handled before the cache is read.
        awaitEvent("wxPay p1");

        // Only one order is cached. The second o1 notice replaced the first, so its barOrderUpdate
        // of YES is kept, and the coin order o2 is not cached at all.
        List<OrderMessageBean> orders = JSON.parseArray(cached("orderJson"), OrderMessageBean.class);
        assertEquals(1, orders.size());
        assertEquals("YES", orders.get(0).getBarOrderUpdate());
        // announced for every order, the coin one too
        TestBackend.idleUntil(() -> Collections.frequency(events.seen, "order") == 3);
    }

    @Test
    public void tableApplicationsReplaceTheirEarlierCopyAndAgreeToPayIsAnnounced() {
        // Two apply notices share pin u2, roomId r1 and orderPayId p1 and differ only in content;
        // an agreeToPay from pin u3 follows.
        send("tables", "{\"type\":\"apply\",\"pin\":\"u2\",\"roomId\":\"r1\",\"orderPayId\":\"p1\",\"content\":\"first\"}");
        send("tables", "{\"type\":\"apply\",\"pin\":\"u2\",\"roomId\":\"r1\",\"orderPayId\":\"p1\",\"content\":\"again\"}");
        send("tables", "{\"type\":\"agreeToPay\",\"pin\":\"u3\",\"roomId\":\"r1\",\"orderPayId\":\"p9\"}");
        awaitEvent("tablePay p9");

        // Two entries remain. The second apply replaced the first in its slot, so index 0 reads
        // "again", and agreeToPay is appended after it.
        List<TableMessageBean> tables = JSON.parseArray(cached("tableJson"), TableMessageBean.class);
        assertEquals(2, tables.size());
        assertEquals("again", tables.get(0).getContent());
        assertEquals("agreeToPay", tables.get(1).getType());
    }

    @Test
    public void visitorsAreCountedPaymentsAnnouncedAndMerchantOrdersOnlyForMerchants() {
        send("scanUser", "{\"pin\":\"u2\"}");
        send("scanUser", "{\"pin\":\"u3\"}");
        // Each scanUser notice raises a count cached under "scanUseracc1", so two visitors give 2.
        // The check runs without idling, so this count must already be stored when send() returns.
        assertEquals(2, ACache.get(RuntimeEnvironment.getApplication()).getAsObject("scanUseracc1"));

        send("paySuccess", "{\"orderPayId\":\"p1\",\"orderPayType\":\"coin\"}");
        // A coin payment must announce exPay with the integer 3.
        awaitEvent("exPay 3");

        String merchantOrder = "{\"orderPayType\":\"reserve\",\"seatId\":\"A1\",\"orderPayId\":\"p5\"}";
        send("merchantorder", merchantOrder);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // While the role is client, the merchant-order notice posts no system notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // After the saved role is switched to merchant, the same notice posts a "订座消息"
        // notification. Its tap intent opens MerchantOrderSeatDetailActivity with orderId p5, and
        // merchantOrder is raised exactly once, because the earlier client-role notice raised
        // none.
        Preferences.saveUserRole("merchant");
        send("merchantorder", merchantOrder);
        awaitEvent("merchantOrder");
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订座消息", shadowOf(notice).getContentTitle().toString());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MerchantOrderSeatDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("p5", tap.getStringExtra("orderId"));
        assertEquals(1, Collections.frequency(events.seen, "merchantOrder"));
    }

    @Test
    public void sceneListenerMapsSharedPathsToTheirScreens() {
        Scene scene = new Scene();
        // Params are set to an empty map before the path. "/scene/bar" maps to BarDetailActivity,
        // and an unknown path gives null.
        scene.setParams(new HashMap<String, Object>());
        scene.setPath("/scene/bar");
        assertEquals(BarDetailActivity.class, new MyApplication.SceneListener().willRestoreScene(scene));
        scene.setPath("/scene/unknown");
        assertNull(new MyApplication.SceneListener().willRestoreScene(scene));
    }
}
