/*
 * Tests the IM kit's chat screen with the app's session customisations, against a local backend
 * and the IM SDK's local message store. Shared static helpers start a session through NimUIKit,
 * search the view tree by type or exact text, read stored history, and wait for the next started
 * screen. Tests store incoming messages with saveMessageToLocal, wait for their bubble and tap it,
 * then check the backend request and the screen started. The cases cover sent text, red packet
 * states set by server codes, a file opened in a viewer, and group red packets and rewards paid on
 * the send screen. Each test starts the backend and signs in as a client, and stops the backend
 * afterwards.
 */
package com.lanrilix.redjixing.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketPopActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketSendActivity;
import com.lanrilix.redjixing.activity.im.select.RewardGroupMemberActivity;
import com.lanrilix.redjixing.session.extension.CustomAttachParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/** The chat screen as the contact lists open it (NimUIKit), with the app's session customisation. */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    public static ChatMessageActivity openChat(String id, SessionTypeEnum type) {
        // Team ids start a team session; every other type takes the one-to-one path.
        if (type == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(RuntimeEnvironment.getApplication(), id);
        } else {
            NimUIKit.startP2PSession(RuntimeEnvironment.getApplication(), id);
        }
        // The kit starts the chat from the application context, so the intent is read from the
        // application's shadow; the activity is then built and set up by hand from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
    }

    /**
     * Walks the tree depth-first with the root before its children, in child order, so get(0) is
     * the first match in tree order however deep it sits.
     */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Matches the whole text exactly and returns the first such view in tree order, or null;
     * callers use null as the not-yet-shown condition for idleUntil.
     */
    public static View withText(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    public static List<IMMessage> history(String id, SessionTypeEnum type) {
        final List<IMMessage> found = new ArrayList<>();
        // The list is returned as the callback fills it; if the callback has not run by the time
        // the caller reads it, the list is still empty.
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(id, type, 0),
                QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.addAll(result);
            }
        });
        return found;
    }

    /** Forgets earlier taps: taps are ignored within a second of the last one on a view of the same id. */
    public static void pastClickGuard() {
        ScreenHelp.unguard();
    }

    private static Intent next(Activity activity) {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent, since captured locals must be
        // effectively final; each poll consumes an intent, so the wait ends at the first one
        // started.
        TestBackend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void sentTextIsShownAndKeptInTheSession() {
        ChatMessageActivity chat = openChat("bars_u2", SessionTypeEnum.P2P);
        View root = chat.getWindow().getDecorView();
        EditText input = find(root, EditText.class).get(0);
        input.setText("hello there");
        withText(root, "发送").performClick();
        TestBackend.idleUntil(() -> withText(root, "hello there") != null);
        // Sending clears the input, and the session's stored history then holds exactly this one
        // message.
        assertEquals("", input.getText().toString());
        List<IMMessage> sent = history("bars_u2", SessionTypeEnum.P2P);
        assertEquals(1, sent.size());
        assertEquals("hello there", sent.get(0).getContent());
    }

    /** Taps the title-bar button the app adds to the chat and returns the screen it starts. */
    public static Intent openSettings(ChatMessageActivity chat) {
        // The app's button is taken to be the last child of the bar that holds the back button, so
        // a change in that bar's child order would change what is tapped.
        ViewGroup bar = (ViewGroup) chat.findViewById(R.id.iv_back).getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    private static IMMessage incomingRedPacket(String from, String packetId) {
        // The session id is "bars_" plus the sender, the same form the tests pass to openChat for
        // the peer.
        return incomingRedPacket(from, packetId, "bars_" + from, SessionTypeEnum.P2P);
    }

    private static IMMessage incomingRedPacket(String from, String packetId, String session, SessionTypeEnum type) {
        // A send_redPackage custom message for one packet of 5 with wish "Lucky" and status 0;
        // tests find the bubble by the "Lucky" text.
        String json = "{\"type\":\"send_redPackage\",\"data\":{\"senderPin\":\"" + from + "\",\"wishWord\":\"Lucky\","
                + "\"redPacketId\":\"" + packetId + "\",\"money\":5,\"count\":1,\"status\":0}}";
        IMMessage message = MessageBuilder.createCustomMessage(session, type,
                new CustomAttachParser().parse(json));
        message.setFromAccount("bars_" + from);
        message.setDirect(MsgDirectionEnum.In);
        ((MessageImpl) message).setFromNick("Sender");
        // The message is marked incoming from the sender's account and saved with the notify flag
        // set, so the open chat picks it up.
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        return message;
    }

    private static View state(View root) {
        RecyclerView list = find(root, RecyclerView.class).get(0);
        // Reads the state label of the last row on screen, which is the newest message.
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_state);
    }

    @Test
    public void receivedRedPacketIsDrawnAndOpensThePopWhileClaimable() {
        ChatMessageActivity chat = openChat("bars_u4", SessionTypeEnum.P2P);
        View root = chat.getWindow().getDecorView();
        incomingRedPacket("u4", "rp1");
        TestBackend.idleUntil(() -> withText(root, "Lucky") != null);
        // A fresh packet with status 0 first shows the claim label.
        assertEquals("立即领取", ((TextView) state(root)).getText().toString());

        backend.reply("pkgengine/package/status", "{}");
        pastClickGuard();
        ((View) withText(root, "Lucky").getParent().getParent()).performClick();
        RecordedRequest request = backend.await("pkgengine/package/status");
        assertTrue(TestBackend.body(request).contains("rp1"));
        Intent intent = next(chat);
        assertEquals(RedPacketPopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rp1", intent.getStringExtra("redPacketId"));
        // The status request carries the packet id, and the pop then opens with that id and status
        // 0.
        assertEquals(0, intent.getIntExtra("status", -1));
    }

    @Test
    public void groupRedPacketAllClaimedOpensThePopForAMember() {
        // the group was made by the backend (im/team/create); the IM SDK learns it from its messages
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "im1"));
        ChatMessageActivity chat = openChat("t9", SessionTypeEnum.Team);
        View root = chat.getWindow().getDecorView();
        incomingRedPacket("u6", "rp9", "t9", SessionTypeEnum.Team);
        TestBackend.idleUntil(() -> withText(root, "Lucky") != null);
        // In a group, the finished code still opens the pop, with status 2, unlike the one-to-one
        // case below.
        backend.fail("pkgengine/package/status", "\"package.finished\"", "finished");
        pastClickGuard();
        ((View) withText(root, "Lucky").getParent().getParent()).performClick();
        Intent intent = next(chat);
        assertEquals(RedPacketPopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("status", -1));
    }

    @Test
    public void serverStatusCodesUpdateTheBubble() {
        ChatMessageActivity chat = openChat("bars_u5", SessionTypeEnum.P2P);
        View root = chat.getWindow().getDecorView();
        IMMessage message = incomingRedPacket("u5", "rp2");
        TestBackend.idleUntil(() -> withText(root, "Lucky") != null);
        View bubble = (View) withText(root, "Lucky").getParent().getParent();

        // all claimed: a receiver of a one-to-one packet gets no screen, the bubble says so
        backend.fail("pkgengine/package/status", "\"package.finished\"", "finished");
        pastClickGuard();
        bubble.performClick();
        TestBackend.idleUntil(() -> "已被领完".equals(((TextView) state(root)).getText().toString()));
        assertNull(shadowOf(chat).getNextStartedActivity());
        // Status 2 is also written into the stored attachment, not only into the label.
        assertEquals(2, ((com.lanrilix.redjixing.session.extension.RedPacketAttachment)
                history("bars_u5", SessionTypeEnum.P2P).get(0).getAttachment()).getStatus());

        // expired: the pop opens with status 3
        backend.requests.clear();
        backend.fail("pkgengine/package/status", "\"package.expire\"", "expired");
        pastClickGuard();
        bubble.performClick();
        Intent intent = next(chat);
        assertEquals(RedPacketPopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("status", -1));
        // The expire code opens the pop with status 3 and changes the label to the expired text.
        assertEquals("已过期", ((TextView) state(root)).getText().toString());
    }

    @Test
    public void receivedFileKeptWithoutItsExtensionOpensInAViewer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "f1");
        // The file is stored as "f1" with no extension, while the message names it Report.PDF.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        IMMessage message = MessageBuilder.createFileMessage("bars_u7", SessionTypeEnum.P2P, file, "Report.PDF");
        message.setFromAccount("bars_u7");
        message.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
        ChatMessageActivity chat = openChat("bars_u7", SessionTypeEnum.P2P);
        View icon = chat.findViewById(R.id.message_item_file_icon_image);

        ((View) icon.getParent().getParent()).performClick();
        Intent intent = next(chat);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Opening it creates a copy named f1.pdf with a lower-case extension next to the file, and
        // the viewer intent points at that copy.
        assertTrue(intent.getData().toString(), intent.getData().toString().endsWith("/f1.pdf"));
        assertTrue(new File(file.getPath() + ".pdf").isFile());
    }

    /** Pays on the send screen: the amount (and the count in a group), then the pay password. */
    private RedPacketSendActivity payOn(Intent intent, String count) {
        backend.reply("order/account/isInitPass", "true").reply("pkgengine/package/send", "{}");
        RedPacketSendActivity send = Robolectric.buildActivity(RedPacketSendActivity.class, intent).setup().get();
        // The password check must be answered first; the always-true wait only lets the screen
        // handle that reply before the fields are filled.
        backend.await("order/account/isInitPass");
        TestBackend.idleUntil(() -> true);
        ((EditText) send.findViewById(R.id.edt_money)).setText("5");
        // A null count is for rewards, which are sent without a count field.
        if (count != null) {
            ((EditText) send.findViewById(R.id.edt_count)).setText(count);
        }
        send.findViewById(R.id.tv_submit).performClick();
        // The pay password is typed into the latest dialog, the one the submit tap opened.
        ScreenHelp.typePassword(ShadowDialog.getLatestDialog(), "123456");
        return send;
    }

    private static ChatMessageActivity openKnownGroup(String id) {
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "im1"));
        ChatMessageActivity chat = openChat(id, SessionTypeEnum.Team);
        // the group is known once its messages come in
        NIMClient.getService(MsgService.class).saveMessageToLocal(MessageBuilder.createTextMessage(id, SessionTypeEnum.Team, "hi"), true);
        return chat;
    }

    @Test
    public void groupRedPacketFromTheChatIsSentToTheGroup() {
        ChatMessageActivity chat = openKnownGroup("t8");
        ((View) withText(chat.getWindow().getDecorView(), "红包").getParent()).performClick();
        Intent intent = next(chat);
        // The member count is read from the team provider rather than fixed, and it is both
        // entered as the count and expected in the member label.
        int members = NimUIKit.getTeamProvider().getTeamById("t8").getMemberCount();
        RedPacketSendActivity send = payOn(intent, String.valueOf(members));
        assertEquals("本群共" + members + "人", ((TextView) send.findViewById(R.id.tv_member_count)).getText().toString());
        String body = TestBackend.body(backend.await("pkgengine/package/send"));
        assertTrue(body, body.contains("\"sendType\":\"TEAM\"") && body.contains("\"sendTypeId\":\"t8\"")
                && body.contains("\"count\":\"" + members + "\"") && body.contains("\"money\":\"5\""));
        // The send screen finishes once the send request succeeds.
        TestBackend.idleUntil(send::isFinishing);
    }

    @Test
    public void rewardFromAGroupChatGoesToThePickedMember() {
        ChatMessageActivity chat = openKnownGroup("t10");
        ((View) withText(chat.getWindow().getDecorView(), "打赏").getParent()).performClick();
        // Stubbed before the picker is built, because the picker loads the members as it starts.
        backend.reply("im/team/queryTeamUsersExceptMe", "{\"list\":[{\"pin\":\"p2\",\"nickInTeam\":\"Bob\",\"avatar\":\"/b.png\"}]}");
        RewardGroupMemberActivity picker = Robolectric.buildActivity(RewardGroupMemberActivity.class, next(chat)).setup().get();
        RecyclerView members = picker.findViewById(R.id.rcv_all);
        TestBackend.idleUntil(() -> members.getAdapter().getItemCount() == 1);
        // Clears the recent-tap record before each of the two picker taps.
        pastClickGuard();
        ScreenHelp.item(members, 0).findViewById(R.id.img_unselect).performClick();
        pastClickGuard();
        picker.findViewById(R.id.tv_done).performClick();

        // The picker starts the send screen for the chosen member, which pays a Reward to pin p2
        // without a count.
        RedPacketSendActivity send = payOn(next(picker), null);
        assertEquals("打赏", ((TextView) send.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Bob", ((TextView) send.findViewById(R.id.tv_reward_name)).getText().toString());
        String body = TestBackend.body(backend.await("pkgengine/package/send"));
        assertTrue(body, body.contains("\"packageType\":\"Reward\"") && body.contains("\"sendTypeId\":\"p2\""));
    }
}
