/*
 * Tests the messages tab of MainActivity. setUp signs in, builds the main screen through an
 * ActivityController and keeps the MessageFragment's view in tab. row() finds a row by its visible
 * name, polling until that text exists and climbing two parents, and part() reads a TextView by
 * group and child index inside the row. Order notices are pushed through the NIM
 * custom-notification service by notify(), and chats are created by saving an incoming message
 * locally. Screens opened from the tab are caught with ContactFragmentTest.started and built
 * separately when their own content is checked.
 */
package com.lanrilix.redjixing.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.message.MessageOrderActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.session.ChatSessionTest;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nim.uikit.business.session.activity.CustomerServiceMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The messages tab of the main screen: message-centre entries fed by IM notifications, and the chats. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private TestBackend backend;
    /**
     * Kept so the test can pause and resume the main screen.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Stays null when no MessageFragment is among the top-level fragments.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        com.basic.modular.util.Preferences.saveUserAgreement(true);
        ChatSessionTest.pastClickGuard();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                tab = f.getView();
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** The row (name, digest, time, badge) whose name is the given text. */
    private View row(final String name) {
        final View[] found = new View[1];
        TestBackend.idleUntil(() -> {
            View title = ChatSessionTest.withText(tab, name);
            // The name's TextView sits two levels below the row view, so its grandparent is the
            // whole row.
            found[0] = title == null ? null : (View) title.getParent().getParent();
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * group is the row's child index and index the child inside that group; below, (2, 1) is the
     * digest and (3, 1) the unread badge.
     */
    private static TextView part(View row, int group, int index) {
        return (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(group)).getChildAt(index);
    }

    @Test
    public void orderNoticeShowsInItsEntryAndOpeningItMarksItRead() {
        // Before any notice the order entry shows the empty-notice text.
        assertEquals("暂无新消息通知", part(row("订单消息"), 2, 1).getText().toString());

        // Two notices: o1 created by pin1, the signed-in user, and o2 by another pin. The digest
        // shows the later one and the badge counts 2.
        notify("o1", "pin1", "Your order is paid");
        notify("o2", "other", "Paid for a friend");
        TestBackend.idleUntil(() -> "Paid for a friend".equals(part(row("订单消息"), 2, 1).getText().toString()));
        assertEquals("2", part(row("订单消息"), 3, 1).getText().toString());

        row("订单消息").performClick();
        Intent next = ContactFragmentTest.started(controller.get(), MessageOrderActivity.class);
        assertEquals("订单消息", next.getStringExtra("title"));
        // After the entry is opened, a pause and resume of the main screen must leave the badge
        // INVISIBLE.
        controller.pause().resume();
        TestBackend.idleUntil(() -> part(row("订单消息"), 3, 1).getVisibility() == View.INVISIBLE);

        // the order list: newest first; only the user's own orders open
        MessageOrderActivity orders = Robolectric.buildActivity(MessageOrderActivity.class, next).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        TestBackend.idleUntil(() -> list.getChildCount() == 2);
        ContactFragmentTest.settle(backend);
        // The list is newest first. Row 0 is o2, made by another pin, so tapping it only toasts.
        // Row 1 is o1 and opens OrderDetailsActivity with id "pay-o1".
        assertEquals("你有一个拼桌订单，等待支付", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tips)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("为他人代付的订单不能查看哦！", ShadowToast.getTextOfLatestToast());
        ChatSessionTest.pastClickGuard();
        list.getChildAt(1).performClick();
        next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pay-o1", next.getStringExtra("id"));
    }

    /** An order notice as the IM server pushes it (MyApplication keeps it for the message centre). */
    private static void notify(String id, String creator, String text) {
        CustomNotification notice = new CustomNotification();
        // The order is written with single quotes so it nests inside the double-quoted content
        // value without escaping; the receiving parser has to accept single-quoted JSON.
        String order = "{'id':'" + id + "','orderType':'table','payStatus':'Wait','createPin':'" + creator + "','orderPayId':'pay-" + id
                + "','content':'" + text + "'}";
        notice.setContent("{'attachMsgType':'order','content':\"" + order + "\"}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notice);
    }

    @Test
    public void receivedChatIsListedWithItsUnreadCountAndOpens() {
        IMMessage message = MessageBuilder.createTextMessage("bars_q1", SessionTypeEnum.P2P, "see you tonight");
        message.setFromAccount("bars_q1");
        message.setDirect(MsgDirectionEnum.In);
        // An incoming P2P text from bars_q1 is stored locally, and the chat list picks it up from
        // there.
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        // the chats sit below the six entries: scroll down to them
        RecyclerView list = ChatSessionTest.find(tab, RecyclerView.class).get(0);
        TestBackend.idleUntil(() -> {
            // Scrolls to the last item on every poll, because the RecyclerView only lays out rows
            // that are in view.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ChatSessionTest.withText(tab, "see you tonight") != null;
        });
        View chat = (View) ChatSessionTest.withText(tab, "see you tonight").getParent().getParent();
        // One unread message shows as "1" in the chat row's badge.
        assertEquals("1", part(chat, 3, 1).getText().toString());

        chat.performClick();
        Intent next = ContactFragmentTest.started(controller.get(), ChatMessageActivity.class);
        assertEquals("bars_q1", next.getStringExtra("account"));
        // Opening the chat must reset its unread count to 0.
        assertEquals(0, NIMClient.getService(MsgService.class).queryRecentContact("bars_q1", SessionTypeEnum.P2P).getUnreadCount());

        ChatSessionTest.pastClickGuard();
        // Scrolls back to position 5 so the 在线客服 entry is laid out again before row() looks for
        // it.
        list.scrollToPosition(5);
        row("在线客服").performClick();
        ContactFragmentTest.started(controller.get(), CustomerServiceMessageActivity.class);
    }
}
