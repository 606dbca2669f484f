/*
 * Tests the shared payment page for an order, opened as type 1 by the owner and as type 2 by a
 * friend who pays. open() signs in and queues the wallet, the password-set flag, the owner info
 * and the order replies. It then waits until the owner's nickname and the remaining amount are
 * bound, with a lastAmount of 100 shown as ￥100.00. The payer test goes through the wallet
 * password flow twice, first failing and then succeeding. The owner test shares the order through
 * a popup, returns a picked friend from the friend selector and follows it into chat.
 */
package com.lanrilix.redjixing.activity.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.bean.FriendBean;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The page an order owner shares so that a friend pays (type 1 for the owner, 2 for the payer). */
public class PaymentByOthersActivityTest extends ScreenTest {

    private PaymentByOthersActivity open(int type, String ownerPin) {
        TestBackend.signIn("client");
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":200}}").reply("order/account/isInitPass", "true")
                .reply("order/order/qrCodeInfo", "{\"userResDto\":{\"pin\":\"" + ownerPin + "\",\"nickName\":\"Ann\"}}")
                .reply("order/order/myOrderInfo", "{\"id\":\"o1\",\"type\":\"reserve\",\"payStatus\":\"Wait\",\"lastAmount\":100}");
        final PaymentByOthersActivity activity = Robolectric.buildActivity(PaymentByOthersActivity.class,
                new Intent().putExtra("id", "o1").putExtra("type", type)).setup().get();
        TestBackend.idleUntil(() -> "Ann".equals(text(activity, R.id.tv_nick)) && "￥100.00".equals(text(activity, R.id.tv_money)));
        return activity;
    }

    @Test
    public void friendPaysTheOrderFromWallet() {
        // Type 2 shows the button for paying on a friend's behalf.
        PaymentByOthersActivity activity = open(2, "owner");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pay_for_friend).getVisibility());
        // The first balance payment fails, so the toast shows the server message and the page
        // stays open.
        backend.fail("order/order/balancePayOrder", "500", "wrong password");
        pay(activity.findViewById(R.id.tv_pay_for_friend), R.id.rl_balance);
        typePassword("123456");
        String body = sent("order/order/balancePayOrder");
        // The order id and the typed six-digit password are sent together in one request.
        assertTrue(body, body.contains("\"id\":\"o1\"") && body.contains("\"pass\":\"123456\""));
        awaitToast("wrong password");
        // With success queued, the second attempt finishes the page and shows the success toast.
        backend.reply("order/order/balancePayOrder", "{}");
        pay(activity.findViewById(R.id.tv_pay_for_friend), R.id.rl_balance);
        typePassword("123457");
        TestBackend.idleUntil(activity::isFinishing);
        awaitToast("支付成功");
    }

    @Test
    public void ownerSendsThePaymentToAFriendInChat() {
        PaymentByOthersActivity activity = open(1, "pin1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_send_to_friend).getVisibility());
        backend.reply("order/order/sendMessage", "{}").reply("order/order/sendWaitPayMessage", "{}");
        FriendBean.ListBean friend = new FriendBean.ListBean();
        friend.setPin("f7");
        ArrayList<FriendBean.ListBean> picked = new ArrayList<>();
        picked.add(friend);
        activity.findViewById(R.id.tv_send_to_friend).performClick();
        // The share popup is read from the application's latest popup window. Its friend entry
        // then opens the friend selector.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_friend).performClick();
        // Returning a result with one friend whose pin is f7 triggers the message requests for
        // that friend and this order.
        shadowOf(activity).receiveResult(opened(activity, SelectFriendActivity.class), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("data", picked));
        String body = sent("order/order/sendMessage");
        assertTrue(body, body.contains("\"friendPin\":\"f7\"") && body.contains("\"orderPayId\":\"o1\""));
        TestBackend.idleUntil(activity::isFinishing);
        // The chat account is the friend's pin with a bars_ prefix.
        assertEquals("bars_f7", opened(activity, ChatMessageActivity.class).getStringExtra("account"));
    }
}
