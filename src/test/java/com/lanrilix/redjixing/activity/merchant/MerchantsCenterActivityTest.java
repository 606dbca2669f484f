/*
 * Tests MerchantsCenterActivity, the merchant home, against a TestBackend and a merchant user with
 * bar id bar9 and role admin. The screen loads its order list from LIST; awaitList polls the
 * recorded requests until the n-th list request exists, so each filter, page or push that reloads
 * is checked by waiting for one more request. Pushes go through NimCore's custom-notification
 * observers, scans through the screen's private qrcodeCallBack called by reflection, and popups,
 * dialogs, notifications and started activities are read through Robolectric shadows. Each read of
 * the next started activity consumes that intent from the queue, so checks follow the order of the
 * taps.
 */
package com.lanrilix.redjixing.activity.merchant;

import static com.lanrilix.redjixing.ScreenHelp.item;
import static com.lanrilix.redjixing.ScreenHelp.unguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.bean.AccountLoginBean;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.barshopping.BarGoodsActivity;
import com.lanrilix.redjixing.activity.login.LoginBusinessActivity;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity;
import com.lanrilix.redjixing.activity.webview.WebInviteActivity;
import com.lanrilix.redjixing.adapter.MerchantOrderListAdapter;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/** Merchant home: order list and filters, scanned consumption code, pushes, invite, menu. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsCenterActivityTest {

    private static final String LIST = "order/bar/barOrderList";
    private static final String SCAN = "order/order/v1/qrcodeCallBack";
    /**
     * One waiting product order and one paid seat order; the adapter reports 3 items for these 2,
     * and tests wait on that count.
     */
    private static final String ORDERS = "{\"list\":[{\"id\":\"p1\",\"type\":\"product\",\"payStatus\":\"Wait\"},"
            + "{\"id\":\"s1\",\"type\":\"seat\",\"payStatus\":\"Success\"}]}";

    private TestBackend backend;
    private MerchantsCenterActivity activity;

    @Before
    public void setUp() throws Exception {
        unguard();
        backend = new TestBackend().start();
        // signIn returns the session's user, so setting bar id and admin role here shapes what the
        // screen sees; the non-admin test signs in again without setting them.
        AccountLoginBean user = TestBackend.signIn("merchant");
        user.setBarId("bar9");
        user.setBarUserRoleType("admin");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** Opens the screen and waits for its first order load (sent after 1 s). */
    private void open() {
        activity = TestBackend.open(MerchantsCenterActivity.class, null);
        awaitList(1);
    }

    /**
     * Each poll rebuilds the list of list-request bodies and stops once there are at least n; the
     * last body is returned, which is the n-th only if no further list request has arrived yet.
     */
    private String awaitList(int n) {
        List<String> bodies = new ArrayList<>();
        TestBackend.idleUntil(() -> {
            bodies.clear();
            for (RecordedRequest request : backend.requests) {
                if (request.getPath().endsWith(LIST)) {
                    bodies.add(TestBackend.body(request));
                }
            }
            return bodies.size() >= n;
        });
        return bodies.get(bodies.size() - 1);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycleView);
    }

    private static <T extends View> T inPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Opens the right-hand menu, then taps the entry with this id in the popup it shows.
     */
    private void menu(int id) {
        unguard();
        activity.findViewById(R.id.linear_right).performClick();
        inPopup(id).performClick();
    }

    /**
     * Reading the next started activity takes it off the queue, so two calls return two different
     * intents.
     */
    private String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void scanned(String amount, String orderId) {
        // The camera stand-in yields no code; the screen's handler of a decoded code is called as
        // the scan callback calls it (QrCodeDecodeUtil.getMerchantsDecode gives amount and order id).
        ReflectionHelpers.callInstanceMethod(activity, "qrcodeCallBack",
                ClassParameter.from(String.class, amount), ClassParameter.from(String.class, orderId));
    }

    /**
     * The content is embedded as a JSON string inside the attachMsgType envelope, so its quotes
     * are escaped; fire hands the message to the observers the screen registered.
     */
    private static void push(String type, String content) {
        CustomNotification message = new CustomNotification();
        message.setContent("{\"attachMsgType\":\"" + type + "\",\"content\":\"" + content.replace("\"", "\\\"") + "\"}");
        NimCore.CUSTOM_NOTIFICATION.fire(message);
    }

    @Test
    public void listsOrdersAndOpensProductOrSeatDetail() {
        backend.reply(LIST, ORDERS);
        open();
        String body = awaitList(1);
        // The first load asks for page 0 of 20 with type and status "all" and no time filter.
        assertTrue(body, body.contains("\"page\":\"0\"") && body.contains("\"size\":\"20\"")
                && body.contains("\"type\":\"all\"") && body.contains("\"status\":\"all\"") && !body.contains("time"));
        TestBackend.idleUntil(() -> list().getAdapter().getItemCount() == 3);
        // Item 0 is the product order, which opens the order detail with the bean; item 1 is the
        // seat order, which opens the seat detail.
        item(list(), 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", ((MerchantOrderBean) detail.getSerializableExtra("orderBean")).getId());
        item(list(), 1).performClick();
        assertEquals(MerchantOrderSeatDetailActivity.class.getName(), next());
    }

    @Test
    public void filtersSendTypeStatusAndDayThenAFailedReplyEmptiesTheList() {
        backend.reply(LIST, ORDERS);
        open();
        TestBackend.idleUntil(() -> list().getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.linear_order_type).performClick();
        // Item 1 of the type popup selects product orders, and the status filter chosen next keeps
        // that type, so filters combine in one request.
        item(inPopup(R.id.pop_recycleView), 1).performClick();
        assertTrue(awaitList(2).contains("\"type\":\"product\""));
        assertEquals("商品订单", ScreenHelp.text(activity, R.id.tv_order_type));
        activity.findViewById(R.id.linear_order_status).performClick();
        item(inPopup(R.id.pop_recycleView), 3).performClick();
        String body = awaitList(3);
        assertTrue(body, body.contains("\"type\":\"product\"") && body.contains("\"status\":\"Cancle\""));

        // The failing reply to the day filter must empty the list.
        backend.fail(LIST, "500", "busy");
        activity.findViewById(R.id.linear_time).performClick();
        long now = System.currentTimeMillis();
        item(inPopup(R.id.time_recycleView), 1).performClick();
        // The regex pulls the digits of the time field out of the body; the filter is expected to
        // send milliseconds within a minute of now.
        String time = awaitList(4).replaceAll(".*\"time\":\"(\\d+)\".*", "$1");
        assertTrue(time, Math.abs(Long.parseLong(time) - now) < 60000);
        TestBackend.idleUntil(() -> list().getAdapter().getItemCount() == 0);
    }

    @Test
    public void fullPagesLoadMoreAndPushedOrdersReloadOrMarkPaid() {
        // A full page of 20 orders o0 to o19, so that loading more asks for page 1.
        StringBuilder page = new StringBuilder("{\"list\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"o").append(i).append("\",\"type\":\"product\",\"payStatus\":\"Wait\"}");
        }
        backend.reply(LIST, page.append("]}").toString());
        open();
        TestBackend.idleUntil(() -> list().getAdapter().getItemCount() == 20);
        backend.reply(LIST, ORDERS);
        activity.onLoadMore(activity.findViewById(R.id.refreshLayout));
        assertTrue(awaitList(2).contains("\"page\":\"1\""));
        // The 3 items of the ORDERS page are appended to the 20 already shown, giving 23.
        TestBackend.idleUntil(() -> list().getAdapter().getItemCount() == 23);

        // An order push with barOrderUpdate YES marks o3, which sits at index 3, as Success in
        // place, without a reload.
        push("order", "{\"id\":\"m1\",\"orderType\":\"product\",\"orderPayId\":\"o3\",\"barOrderUpdate\":\"YES\"}");
        MerchantOrderListAdapter adapter = (MerchantOrderListAdapter) list().getAdapter();
        TestBackend.idleUntil(() -> "Success".equals(adapter.getDateSet().get(3).getPayStatus()));

        // a new merchant order reloads the first page and posts a notice that opens the order
        push("merchantorder", "{\"orderPayType\":\"product\",\"orderPayId\":\"op5\",\"seatId\":\"A3\"}");
        assertTrue(awaitList(3).contains("\"page\":\"0\""));
        // LIST still answers with ORDERS, so reloading page 0 replaces the 23 items with 3.
        TestBackend.idleUntil(() -> adapter.getItemCount() == 3);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("点单消息", shadowOf(notice).getContentTitle().toString());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MerchantOrderDetailActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping the notice must open the order detail for the pushed orderPayId op5.
        assertEquals("op5", tap.getStringExtra("orderId"));
    }

    @Test
    public void scannedCodeIsCheckedAndTheResultOpensTheOrder() {
        open();
        backend.fail(SCAN, "\"E1\"", "券码已使用");
        scanned("20.5", "O9");
        String body = TestBackend.body(backend.await(SCAN));
        // The check request carries the signed-in user's pin with the scanned amount and order id,
        // all as strings.
        assertTrue(body, body.contains("\"pin\":\"pin1\"") && body.contains("\"lastAmount\":\"20.5\"")
                && body.contains("\"orderId\":\"O9\""));
        TestBackend.idleUntil(() -> "券码已使用".equals(ShadowToast.getTextOfLatestToast()));

        backend.reply(SCAN, "{\"orderPayId\":\"op7\",\"orderPayType\":\"seat\",\"seatName\":\"A3\",\"result\":\"验证成功\","
                + "\"date\":1714564800000,\"details\":0}");
        scanned("20.5", "O9");
        // The wait needs a showing dialog that has tv_sure, so that only the result dialog built
        // from the reply can satisfy it.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString();
        // The tips end with the reply's seat name and result text, and a successful check also
        // reloads page 0 of the list.
        assertTrue(text, text.endsWith(" A3 验证成功"));
        assertTrue(awaitList(2).contains("\"page\":\"0\""));
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantOrderSeatDetailActivity.class.getName(), detail.getComponent().getClassName());
        // orderPayType seat sends the confirm tap to the seat detail with orderPayId op7.
        assertEquals("op7", detail.getStringExtra("orderId"));
    }

    @Test
    public void inviteBannerGoodsAndReportOpenTheirScreensAndScanAsksForNothingElse() {
        backend.reply("platform/invite/findOne", "{\"status\":true,\"imgUrl\":\"/a.png\",\"inviteUrl\":\"https://invite.example/p\"}");
        // With these permissions granted, the scan tap below is not held up by a permission
        // request, yet it must still send no check and start no screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // The invite area appears only after the invite reply with status true arrives.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.rl_invite).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_invite).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("https://invite.example/p", invite.getStringExtra("EXTRA_INTENT_WEBURL"));
        // The invite page gets the reply's inviteUrl and type "proxy".
        assertEquals("proxy", invite.getStringExtra("EXTRA_TYPE"));

        activity.findViewById(R.id.tv_order).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(BarGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen is opened with role 2 and the merchant's bar id.
        assertEquals(2, goods.getIntExtra("userRole", 0));
        assertEquals("bar9", goods.getStringExtra("barId"));
        activity.findViewById(R.id.tv_report).performClick();
        assertEquals(MerchantsDataReportActivity.class.getName(), next());
        activity.findViewById(R.id.tv_scan).performClick();
        assertNull(backend.find(SCAN));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuChangesPasswordOrLogsOut() {
        open();
        menu(R.id.tv_modify_pwd);
        assertEquals(ModifyMerchantLoginPasswordActivity.class.getName(), next());
        // Logging out must call loginOut, close the screen, open the business login and clear both
        // the stored role and the second user.
        menu(R.id.tv_login_out);
        backend.await("pass/login/v1/loginOut");
        TestBackend.idleUntil(() -> activity.isFinishing());
        assertEquals(LoginBusinessActivity.class.getName(), next());
        assertNull(Preferences.getUserRole());
        assertNull(BaseApplication.getApplication().getUser_2());
    }

    @Test
    public void switchToClientLogsInTheClientAccountOrFallsBackToPhoneLogin() {
        backend.reply("pass/login/v1/switchToUser", "{\"accid\":\"acc2\",\"imToken\":\"im2\",\"pin\":\"pin2\",\"token\":\"t2\"}");
        open();
        menu(R.id.tv_login_person);
        // Switching sends the merchant's account, and the merchant session is logged out as part
        // of it.
        assertTrue(TestBackend.body(backend.await("pass/login/v1/switchToUser")).contains("\"account\":\"13800000000\""));
        assertTrue(backend.find("pass/login/v1/loginOut") != null);
        // Peeking leaves the intent in the queue; the poll waits until MainActivity is the next
        // screen started, and then the role is client and the pin is pin2 from the reply.
        TestBackend.idleUntil(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("client", Preferences.getUserRole());
        assertEquals("pin2", BaseApplication.getApplication().getUserPin());

        // The second half signs in again and clears requests so the failing switch can be checked
        // against a new screen.
        TestBackend.signIn("merchant");
        backend.requests.clear();
        backend.fail("pass/login/v1/switchToUser", "\"U1\"", "no client");
        open();
        menu(R.id.tv_login_person);
        TestBackend.idleUntil(() -> activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPhoneNormalActivity.class.getName(), login.getComponent().getClassName());
        // A failed switch closes the screen and opens phone login with loginByAccount false.
        assertTrue(!login.getBooleanExtra("loginByAccount", true));
    }

    @Test
    public void nonAdminSeesNoReportAndKickOutSendsTheMerchantToLogin() {
        TestBackend.signIn("merchant");
        open();
        // Without the admin role the report entry is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_report).getVisibility());
        // The kick-out status is handled at once: the screen finishes before any idling, opens the
        // business login flagged KICK_OUT and clears the stored role.
        NimCore.setStatus(StatusCode.KICKOUT);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginBusinessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KICK_OUT", false));
        assertNull(Preferences.getUserRole());
    }
}
