/*
 * Robolectric tests for a table's voice room and the screens it opens: the application list,
 * member list, member picker, detail, report, friend picker and private chats. Most tests stub the
 * table with table(), then call open(), which can first log a named host into the chat room, logs
 * back in as the signed-in user, builds RoomAudioActivity and waits until the applyAmount reply
 * has set needPayAmount. IM traffic is injected by firing NimCore events or by calling the chat
 * room service under another login, while TestBackend serves canned replies and records the
 * requests that sent(), find() and await() check. setUp stubs the user's homepage and applyAmount
 * for every test, so the signed-in user is pin1, "Tester", sex 1, age 25.
 */
package com.lanrilix.redjixing.activity.room;

import static com.lanrilix.redjixing.activity.table.TableTestUi.freshTaps;
import static com.lanrilix.redjixing.activity.table.TableTestUi.row;
import static com.lanrilix.redjixing.activity.table.TableTestUi.sent;
import static com.lanrilix.redjixing.activity.table.TableTestUi.started;
import static com.lanrilix.redjixing.activity.table.TableTestUi.text;
import static com.lanrilix.redjixing.activity.table.TableTestUi.toast;
import static com.lanrilix.redjixing.activity.table.TableTestUi.userWaits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.util.ACache;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.gift.GiftDialog;
import com.basic.modular.gift.GiftResourceManager;
import com.basic.modular.util.PathFileManager;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.table.TableTestUi;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nim.uikit.business.session.activity.CustomerServiceMessageActivity;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.io.File;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.bean.FriendBean;
import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** The voice room of a table: chat room, mic seats, applying to join, completing/cancelling the table. */
@RunWith(RobolectricTestRunner.class)
public class RoomAudioActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so stubbed replies and recorded requests
     * stay within one test.
     */
    private TestBackend backend;
    /**
     * The chat room service, used to enter rooms and update the mic queue under whichever account
     * is logged in at that moment.
     */
    private ChatRoomService rooms;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        freshTaps();
        TestBackend.signIn("client");
        // Granted before any room is opened, so the room's audio code finds the record permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rooms = NIMClient.getService(ChatRoomService.class);
        // The homepage pin pin1 decides host or guest: tables stubbed with host "pin1" make the
        // user the host, tables with "host" make them a guest. The sex 1 and age 25 given here are
        // what the condition checks in guestNotMeetingTheConditionsOrFacingAFullTableCannotApply
        // are measured against.
        backend.reply("platform/userInfo/homepage", "{\"pin\":\"pin1\",\"nickName\":\"Tester\",\"sexType\":1,\"age\":25}")
                .reply("order/order/applyAmount", "{\"id\":\"o1\",\"amount\":50}");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * condition is spliced inside the condition object, so a non-empty value has to start with a
     * comma, as in ",\"isAgree\":0". pieceNum is 4, so one pin leaves "3" free places and two pins
     * give "2 joined, 2 short" in the complete dialog; chatRoomId "r" is the id that the detail
     * and the room report show.
     */
    private void table(String hostPin, String condition, String pins) {
        backend.reply("order/order/tableInfo", "{\"id\":\"t1\",\"pin\":\"" + hostPin + "\",\"chatRoomId\":\"r\",\"isComplete\":0,"
                + "\"condition\":{\"pieceNum\":4,\"payMethod\":1,\"crInitName\":\"Night\"" + condition + "},\"pins\":[" + pins + "]}");
    }

    /** Opens the room as the table lists do; a named host entered the chat room first. */
    private RoomAudioActivity open(String roomId, String host) {
        // With a host named, that account logs in and enters the chat room first, so the room
        // already has a creator or other member when the user arrives.
        if (host != null) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(host, "x"));
            rooms.enterChatRoomEx(new EnterChatRoomData(roomId), 1);
        }
        // Logs back in as the signed-in user's own IM account, so everything the activity does in
        // the room happens as that user.
        NIMClient.getService(AuthService.class).login(new LoginInfo(BaseApplication.getApplication().getUser_2().getAccid(), "x"));
        final RoomAudioActivity activity = Robolectric.buildActivity(RoomAudioActivity.class,
                new Intent().putExtra("roomId", roomId).putExtra("tableId", "t1")).setup().get();
        // Waits for the applyAmount request and then for its reply to land in needPayAmount, so
        // each test starts from a fully loaded room.
        backend.await("order/order/applyAmount");
        TestBackend.idleUntil(() -> activity.needPayAmount != null);
        return activity;
    }

    /**
     * The popup shown most recently, which is the more menu after iv_more is tapped or the pay
     * popup after an application.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads a TextView's text as a String for the assertions.
     */
    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void hostEntersRoomAndSendsAChatMessage() {
        table("pin1", "", "{\"pin\":\"pin1\",\"nickName\":\"Tester\"}");
        RoomAudioActivity activity = open("room-host", null);
        // The title shows the room id that was passed in, and with the user as host (pin1) the
        // notification entry is shown while the join button iv_table is hidden.
        assertEquals("room-host", text(activity.tv_title));
        assertEquals(View.VISIBLE, activity.rl_notification.getVisibility());
        assertEquals(View.GONE, activity.iv_table.getVisibility());
        // pieceNum 4 minus the one listed pin gives 3 free places.
        assertEquals("3个空位", text(activity.tv_table_count));

        activity.linear_edit.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.editTextComment);
        // Text of blanks only counts as empty: sending it from the keyboard gives the prompt toast
        // and sends nothing.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        edit.setText("hello all");
        input.findViewById(R.id.tv_message_send).performClick();
        // The sent message shows up in the room's own list once the chat room send completes, and
        // the input box is cleared.
        TestBackend.idleUntil(() -> activity.messageAdapter.getDateSet().size() == 1);
        assertEquals("hello all", activity.messageAdapter.getDateSet().get(0).getContent());
        assertEquals("", text(edit));
    }

    @Test
    public void hostSeesAJoinApplicationAndOpensTheApplicationList() {
        table("pin1", "", "{\"pin\":\"pin1\"}");
        CustomNotification notification = new CustomNotification();
        // An application for room-notice arrives before the room is opened, so the room has to
        // pick it up from what was stored, shown by the iv_tip dot.
        notification.setContent("{\"attachMsgType\":\"tables\",\"content\":\"{\\\"type\\\":\\\"apply\\\",\\\"pin\\\":\\\"p2\\\","
                + "\\\"roomId\\\":\\\"room-notice\\\",\\\"orderPayId\\\":\\\"op1\\\"}\"}");
        NimCore.CUSTOM_NOTIFICATION.fire(notification);
        RoomAudioActivity activity = open("room-notice", null);
        assertEquals(View.VISIBLE, activity.iv_tip.getVisibility());
        activity.rl_notification.performClick();
        // The unread count is 1, for the one application fired above.
        assertEquals("1", text(activity.tv_table_tip));
        activity.rl_table_notice.performClick();
        Intent next = started(activity, ApplyTableMessageListActivity.class);
        assertEquals("room-notice", next.getStringExtra("roomId"));
        // The application list receives the room id both as roomId and as its display name.
        assertEquals("room-notice", next.getStringExtra("roomName"));
        // Opening the list marks the stored application as read; "tableJsonacc1" is the cache key
        // for the account that signIn("client") sets up.
        assertTrue(ACache.get(activity).getAsString("tableJsonacc1").contains("\"read\":true"));
    }

    @Test
    public void hostTakesAMicSeatThroughTheRoomQueue() {
        table("pin1", "", "{\"pin\":\"pin1\"}");
        RoomAudioActivity activity = open("room-mic", null);
        // Tapping an empty seat and then tv_link puts the user into the room's mic queue; seat 0
        // is updated asynchronously from that queue, hence the wait.
        row(activity.voiceView, 0).performClick();
        activity.tv_link.performClick();
        TestBackend.idleUntil(() -> "pin1".equals(activity.voiceAdapter.getDateSet().get(0).getPin()));
        // linkStatues 1 marks the seat as taken, and the mic controls in linear_voice become
        // visible.
        assertEquals(1, activity.voiceAdapter.getDateSet().get(0).getLinkStatues());
        assertEquals(View.VISIBLE, activity.linear_voice.getVisibility());
        assertTrue(activity.isLink);
    }

    @Test
    public void hostCompletesTheTableAndACancelFailureShowsTheMessage() {
        table("pin1", "", "{\"pin\":\"pin1\"},{\"pin\":\"p2\"}");
        // completeTable succeeds, while cancelReleaseTable fails with the server message that the
        // test expects to see as a toast.
        backend.reply("order/order/completeTable", "{}").fail("order/order/cancelReleaseTable", "\"E2\"", "cannot cancel now");
        RoomAudioActivity activity = open("room-done", null);
        activity.iv_more.performClick();
        latestPopup().getContentView().findViewById(R.id.rl_done).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Two pins against pieceNum 4: two joined and two short, as the confirm dialog states.
        assertEquals("[当前已拼 2 人，距离目标还差 2 人]", text((TextView) confirm.findViewById(R.id.tv_2)));
        confirm.findViewById(R.id.tv_sure).performClick();
        sent(backend, "order/order/completeTable", "\"id\":\"t1\"");
        toast("完成拼桌成功");

        latestPopup().dismiss();
        // Lets more than a second pass before the same controls are tapped again; the other tests
        // do the same before any repeated tap.
        userWaits(1100);
        activity.iv_more.performClick();
        latestPopup().getContentView().findViewById(R.id.rl_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Cancelling sends the room id (room-done), not the table id, and when it fails the room
        // stays open.
        sent(backend, "order/order/cancelReleaseTable", "\"id\":\"room-done\"");
        toast("cannot cancel now");
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void guestAppliesToJoinAndIsAskedToPay() {
        // The user is a guest here (host "host"); isAgree 0 is added to the table's conditions.
        table("host", ",\"isAgree\":0", "{\"pin\":\"host\"}");
        backend.reply("order/order/apply", "{\"id\":\"pay1\",\"amount\":50}");
        // The host enters the chat room as acc-host before the user, so the join button iv_table
        // shows for the guest.
        RoomAudioActivity activity = open("room-guest", "acc-host");
        assertEquals(View.VISIBLE, activity.iv_table.getVisibility());
        activity.iv_table.performClick();
        assertEquals("确定拼桌", text(activity.tv_confirm));
        // One pin listed, so the count reads one person joined.
        assertEquals("（ 当前已拼 1 人 ）", text(activity.tv_current_count));
        activity.tv_confirm.performClick();
        sent(backend, "order/order/apply", "\"id\":\"t1\"");
        // The apply reply's id pay1 becomes orderPayId and opens the pay popup, which offers the
        // balance option.
        TestBackend.idleUntil(() -> "pay1".equals(activity.orderPayId));
        PopupWindow pay = latestPopup();
        assertTrue(pay.isShowing());
        assertNotNull(pay.getContentView().findViewById(R.id.rl_balance));
    }

    @Test
    public void guestNotMeetingTheConditionsOrFacingAFullTableCannotApply() {
        // isSex 1 with sex 2 against the user's sex 1 fails the check on the device, so no apply
        // request is made.
        table("host", ",\"isSex\":1,\"sex\":2", "{\"pin\":\"host\"}");
        backend.fail("order/order/apply", "500", "apply refused");
        RoomAudioActivity activity = open("room-rules", "acc-host");
        activity.iv_table.performClick();
        activity.tv_confirm.performClick();
        assertEquals("您不符合拼桌的设置条件", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("order/order/apply"));

        // The room's own condition object is changed in place: the sex limit is turned off and an
        // age limit (isAge 2) of 30 to 40 is set, which age 25 fails.
        activity.tableMemberBean.getCondition().setIsSex(0);
        activity.tableMemberBean.getCondition().setIsAge(2);
        activity.tableMemberBean.getCondition().setMinAge(30);
        activity.tableMemberBean.getCondition().setMaxAge(40);
        userWaits(1100);
        activity.iv_table.performClick();
        activity.tv_confirm.performClick();
        assertEquals("您不符合拼桌的设置条件", ShadowToast.getTextOfLatestToast());
        // A range of 18 to 40 lets age 25 through, so the apply request is sent, and its failure
        // message is shown.
        activity.tableMemberBean.getCondition().setMinAge(18);
        userWaits(1100);
        activity.iv_table.performClick();
        activity.tv_confirm.performClick();
        backend.await("order/order/apply");
        toast("apply refused");

        // pieceNum 1 with the one listed pin means the table is full; tapping iv_table is refused
        // with a toast before the confirm step.
        activity.tableMemberBean.getCondition().setPieceNum(1);
        userWaits(1100);
        activity.iv_table.performClick();
        assertEquals("拼桌人数已满，你无法加入拼桌", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messagesFromOthersAreShownAndAHostCancelClosesTheRoom() {
        table("host", "", "{\"pin\":\"host\"}");
        RoomAudioActivity activity = open("room-in", "acc-host");
        // A text message from acc-host whose "user" extension carries the sender's profile; the
        // room shows the content and takes the sender's name from that JSON.
        MessageImpl text = new MessageImpl("room-in", SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        text.setFromAccount("acc-host");
        text.setContent("welcome");
        text.setRemoteExtension(Collections.<String, Object>singletonMap("user", "{\"pin\":\"host\",\"nickName\":\"Host\"}"));
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(text));
        TestBackend.idleUntil(() -> activity.messageAdapter.getDateSet().size() == 1);
        assertEquals("welcome", activity.messageAdapter.getDateSet().get(0).getContent());
        assertEquals("Host", activity.messageAdapter.getDateSet().get(0).getBean().getNickName());

        // a sender whose own profile failed to load sends "null": the row reusing the Host's holder shows no sender
        MessageImpl bare = new MessageImpl("room-in", SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        // No sender account is set here, unlike the message above.
        bare.setContent("anyone?");
        bare.setRemoteExtension(Collections.<String, Object>singletonMap("user", "null"));
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(bare));
        View first = row(activity.messageView, 0);
        // Rebinds the first row's holder with the second message, so the row that held the Host's
        // message now has to clear the name.
        activity.messageAdapter.onBindViewHolder(activity.messageView.getChildViewHolder(first), 1);
        assertEquals("anyone?", text((TextView) first.findViewById(R.id.tv_content)));
        assertEquals("", text((TextView) first.findViewById(R.id.tv_name)));

        MessageImpl cancel = new MessageImpl("room-in", SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
        // A custom message whose attachment has type cancelTable closes the room for a guest with
        // a toast.
        cancel.setAttachment(send -> "{\"type\":\"cancelTable\"}");
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(cancel));
        assertEquals("房主已取消拼桌", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostOpensTheMemberListAndRemovesATableMember() {
        // The IM account has the app's "bars_" + pin form, so the member screens can cut the pin
        // back out of it.
        AccountLoginBean user = TestBackend.signIn("client");
        user.setAccid("bars_pin1");
        BaseApplication.getApplication().setUser(user);
        table("pin1", ",\"payMethod\":2", "{\"pin\":\"pin1\"},{\"pin\":\"p2\",\"nickName\":\"Bob\"}");
        backend.reply("order/order/kickApply", "{}");
        RoomAudioActivity room = open("room-members", null);
        // Bob's account enters the room under his own login; the login then switches back to
        // bars_pin1 because the chat room service acts as whoever is logged in.
        NIMClient.getService(AuthService.class).login(new LoginInfo("bars_p2", "x"));
        rooms.enterChatRoomEx(new EnterChatRoomData("room-members"), 1);
        NIMClient.getService(AuthService.class).login(new LoginInfo("bars_pin1", "x"));
        // Tapping the room count opens the member list with the Intent that the real room builds.
        room.tv_room_count.performClick();
        Intent next = started(room, RoomMemberListActivity.class);
        RoomMemberListActivity list = Robolectric.buildActivity(RoomMemberListActivity.class, next).setup().get();
        final RecyclerView table = list.findViewById(R.id.recycleView_table_member);
        TestBackend.idleUntil(() -> table.getAdapter().getItemCount() == 2);
        View bob = row(table, 1);
        // The host's own row has no remove button, while Bob's row has one.
        assertEquals(View.GONE, row(table, 0).findViewById(R.id.tv_remove).getVisibility());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.tv_remove).getVisibility());
        bob.findViewById(R.id.tv_remove).performClick();
        // Removing Bob sends his pin as kickPin and the table id as orderId.
        sent(backend, "order/order/kickApply", "\"kickPin\":\"p2\"", "\"orderId\":\"t1\"");
    }

    @Test
    public void theRoomDetailShowsTheTable() {
        table("host", "", "{\"pin\":\"host\"}");
        // packageName "Gold：2 bottles" is cut at the full-width colon, so only "Gold" appears
        // after the label in tv_package.
        backend.reply("order/order/tableDetail", "{\"nickName\":\"Host\",\"peopleNum\":4,\"lastAmount\":200,\"payType\":\"AA\","
                + "\"barName\":\"Blue Bar\",\"seatName\":\"A1\",\"packageName\":\"Gold：2 bottles\",\"createTime\":\"2026-03-08 20:00:00\","
                + "\"condition\":{\"sex\":1,\"ageRange\":2,\"ageStart\":25,\"ageEnd\":40}}");
        RoomAudioActivity room = open("room-detail", "acc-host");
        // The room intro icon opens the detail screen, which requests tableDetail for t1.
        room.iv_room_introduce.performClick();
        Intent next = started(room, RoomAudioDetailActivity.class);
        RoomAudioDetailActivity detail = Robolectric.buildActivity(RoomAudioDetailActivity.class, next).setup().get();
        sent(backend, "order/order/tableDetail", "\"id\":\"t1\"");
        final TextView name = detail.findViewById(R.id.tv_name);
        TestBackend.idleUntil(() -> "Host".equals(text(name)));
        // The room id shown is the chatRoomId "r" from tableInfo, not the activity's roomId.
        assertEquals("房间ID:r", text((TextView) detail.findViewById(R.id.tv_room)));
        assertEquals("低消：Gold", text((TextView) detail.findViewById(R.id.tv_package)));
    }

    @Test
    public void guestFollowsATableMemberAndUnfollowsAgain() {
        table("host", "", "{\"pin\":\"host\",\"nickName\":\"Host\"}");
        // isAttention "false" makes the button offer to follow; invoke succeeds, while cancel
        // fails with the message checked at the end.
        backend.reply("sns/attention/isAttention", "false").reply("sns/attention/invoke", "{}")
                .fail("sns/attention/cancel", "500", "unfollow failed");
        RoomAudioActivity activity = open("room-follow", "acc-host");
        // Tapping a member opens the profile card and asks whether the user already follows that
        // pin.
        row(activity.memberView, 0).performClick();
        sent(backend, "sns/attention/isAttention", "\"id\":\"host\"");
        assertEquals("Host", text(activity.user_name));
        TestBackend.idleUntil(() -> "关注".equals(text(activity.tv_attention)));
        activity.tv_attention.performClick();
        sent(backend, "sns/attention/invoke", "\"toPin\":\"host\"");
        TestBackend.idleUntil(() -> "已关注".equals(text(activity.tv_attention)));
        userWaits(1100);
        activity.tv_attention.performClick();
        backend.await("sns/attention/cancel");
        toast("unfollow failed");
    }

    @Test
    public void theRoomIsSharedToAFriend() {
        table("host", "", "{\"pin\":\"host\"}");
        backend.reply("order/order/shareChatRoom", "{}");
        RoomAudioActivity activity = open("room-share", "acc-host");
        activity.iv_more.performClick();
        latestPopup().getContentView().findViewById(R.id.rl_share).performClick();
        activity.tv_share_friend.performClick();
        Intent pick = started(activity, SelectFriendActivity.class);
        FriendBean.ListBean friend = new FriendBean.ListBean();
        friend.setPin("p9");
        ArrayList<FriendBean.ListBean> picked = new ArrayList<>();
        picked.add(friend);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        // The share request carries the room id, the type chatRoom and the picked friend's pin p9.
        sent(backend, "order/order/shareChatRoom", "\"id\":\"room-share\"", "\"shareType\":\"chatRoom\"", "\"toPin\":\"p9\"");
        toast("分享成功");
    }

    /** Signs in with an IM account of the app's form ("bars_" + pin), as the member screens cut it. */
    private static void barsAccount() {
        AccountLoginBean user = TestBackend.signIn("client");
        user.setAccid("bars_pin1");
        BaseApplication.getApplication().setUser(user);
    }

    /**
     * Logs in as another account, enters the room under the given nick, and logs back in as the
     * signed-in user so later calls act as that user.
     */
    private static void enter(String roomId, String account, String nick) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "x"));
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setNick(nick);
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        NIMClient.getService(AuthService.class).login(new LoginInfo(BaseApplication.getApplication().getUser_2().getAccid(), "x"));
    }

    /** The gift pack as MainActivity installs it (one gift: rose, 100 coins), then the gift panel. */
    private View giftPanel(Runnable open) throws Exception {
        // The gift file name packs the code 12, the price 100 and the name rose; buyGift later
        // sends giftCode 12 and the room shows "rose".
        File pics = new File(PathFileManager.getInterGiftPicResource(RuntimeEnvironment.getApplication(), "hot"));
        new File(pics, "12_100_rose_false.png").createNewFile();
        GiftResourceManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The coin balance the panel shows, 500, as the wait below checks.
        backend.reply("platform/userInfo/viewAccount", "500");
        if (GiftDialog.getInstance().isAdded()) {
            GiftDialog.getInstance().dismissAllowingStateLoss(); // one shared panel: an earlier test's room left it open
            TestBackend.idleUntil(() -> !GiftDialog.getInstance().isAdded());
        }
        // open performs the tap that shows the shared GiftDialog; the panel is ready once its view
        // exists, the balance reads 500 and the gift list is inflated.
        open.run();
        TestBackend.idleUntil(() -> GiftDialog.getInstance().getView() != null);
        final View panel = GiftDialog.getInstance().getView();
        final TextView coins = panel.findViewById(R.id.tv_count);
        TestBackend.idleUntil(() -> "500".equals(text(coins)) && panel.findViewById(R.id.recycleView) != null);
        return panel;
    }

    @Test
    public void aGuestGiftsATableMemberAndTheRoomSeesIt() throws Exception {
        table("host", "", "{\"pin\":\"host\",\"nickName\":\"Host\"}");
        // bars_host is in the app's account form, so the gift goes to the pin host.
        RoomAudioActivity activity = open("room-gift", "bars_host");
        row(activity.memberView, 0).performClick();
        View panel = giftPanel(() -> activity.user_gift.performClick());
        // A panel opened from a member's card is addressed to that member.
        assertEquals("Host", text((TextView) panel.findViewById(R.id.tv_name)));
        backend.reply("sns/gift/buyGift", "400");
        row((RecyclerView) panel.findViewById(R.id.recycleView), 0).performClick();
        // Every request field is checked, including count "1" as a string and targetType CHATROOM
        // for the room id.
        sent(backend, "sns/gift/buyGift", "\"giftCode\":\"12\"", "\"recipientPin\":\"host\"", "\"targetId\":\"room-gift\"",
                "\"targetType\":\"CHATROOM\"", "\"count\":\"1\"");
        MessageImpl shown = new MessageImpl("room-gift", SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
        // The room shows a gift message from its data: the sender's name, then the receiver's name
        // with the gift name looked up from code 12.
        shown.setAttachment(send -> "{\"type\":\"gift\",\"data\":{\"giftCode\":\"12\",\"sendUserName\":\"Tester\",\"receiveUserName\":\"Host\"}}");
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(shown));
        assertEquals("Tester\n送给 Host rose", text((TextView) ((ViewGroup) activity.giftRoot.getChildAt(0)).getChildAt(1)));
    }

    @Test
    public void theGiftPanelPicksItsRecipientAmongTheRoomMembers() throws Exception {
        barsAccount();
        table("host", "", "{\"pin\":\"host\",\"nickName\":\"Host\"}");
        RoomAudioActivity room = open("room-pick", "bars_host");
        // A second member, bars_p3 with the nick Pat, enters so the picker has someone other than
        // the host.
        enter("room-pick", "bars_p3", "Pat");
        View panel = giftPanel(() -> room.linear_gift.performClick());
        RecyclerView gifts = panel.findViewById(R.id.recycleView);
        // Opened from the room bar instead of a member's card, the panel has no recipient yet and
        // shows the choose option.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.linear_choose).getVisibility());
        panel.findViewById(R.id.tv_choose).performClick();
        Intent pick = started(room, RoomMemberSelectActivity.class);
        // The picker receives the chat room id as chatRoomId.
        assertEquals("room-pick", pick.getStringExtra("chatRoomId"));
        RoomMemberSelectActivity select = TestBackend.open(RoomMemberSelectActivity.class, pick);
        RecyclerView members = select.findViewById(R.id.recycleView);
        TestBackend.idleUntil(() -> members.getAdapter().getItemCount() == 2);
        // Two members are listed: the creator first, with its badge, and then Pat.
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.iv_creator).getVisibility());
        row(members, 1).performClick();
        assertTrue(select.isFinishing());
        Intent picked = shadowOf(select).getResultIntent();
        // Picking Pat returns the pin p3, the account without its "bars_" prefix, and closes the
        // picker.
        assertEquals("p3", picked.getStringExtra("pin"));
        // Feeding the result back to the room makes the panel show the chosen recipient, and the
        // next gift goes to p3.
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.linear_show).getVisibility());

        backend.reply("sns/gift/buyGift", "400");
        row(gifts, 0).performClick();
        sent(backend, "sns/gift/buyGift", "\"recipientPin\":\"p3\"");
    }

    @Test
    public void aMemberIsMentionedAndChattedWithPrivately() {
        table("host", "", "{\"pin\":\"host\",\"nickName\":\"Host\"},{\"pin\":\"user\",\"nickName\":\"Platform\"}");
        RoomAudioActivity activity = open("room-ait", "bars_host");
        row(activity.memberView, 0).performClick();
        // Mentioning a member fills the input dialog with "@" + nickname + " : ".
        activity.tv_ait.performClick();
        assertEquals("@Host : ", text((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextComment)));
        ShadowDialog.getLatestDialog().dismiss();

        MessageImpl hello = new MessageImpl("room-ait", SessionTypeEnum.ChatRoom, MsgTypeEnum.text);
        hello.setContent("hi");
        hello.setRemoteExtension(Collections.<String, Object>singletonMap("user", "{\"pin\":\"host\",\"nickName\":\"Host\"}"));
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(hello));
        Dialog mention = ShadowDialog.getLatestDialog();
        // Long-pressing a message from the Host opens a new input dialog with the same mention
        // text.
        row(activity.messageView, 0).performLongClick();
        assertTrue(mention != ShadowDialog.getLatestDialog());
        assertEquals("@Host : ", text((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextComment)));

        freshTaps();
        row(activity.memberView, 0).performClick();
        activity.tv_private_chat.performClick();
        // A member's private chat opens ChatMessageActivity with the account formed as "bars_" +
        // pin.
        assertEquals("bars_host", started(activity, ChatMessageActivity.class).getStringExtra("account"));
        freshTaps();
        row(activity.memberView, 1).performClick();
        activity.tv_private_chat.performClick();
        // The member with pin "user" opens CustomerServiceMessageActivity instead, with the
        // account bars_user.
        assertEquals("bars_user", started(activity, CustomerServiceMessageActivity.class).getStringExtra("account"));
    }

    @Test
    public void aGuestReportsTheRoomOrAMember() {
        table("host", "", "{\"pin\":\"host\",\"nickName\":\"Host\"}");
        RoomAudioActivity activity = open("room-report", "bars_host");
        activity.iv_more.performClick();
        View report = latestPopup().getContentView().findViewById(R.id.rl_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Intent next = started(activity, ReportActivity.class);
        // The room report uses type chatRoom and the table's chatRoomId "r" as toId.
        assertEquals("chatRoom", next.getStringExtra("type"));
        assertEquals("r", next.getStringExtra("toId"));
        ReportActivity screen = TestBackend.open(ReportActivity.class, next);
        // The report screen for a room shows the reason list and hides the free text box.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_report).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.edit_text).getVisibility());

        row(activity.memberView, 0).performClick();
        activity.tv_report.performClick();
        next = started(activity, ReportActivity.class);
        // A member report uses type user and the member's pin as toId.
        assertEquals("user", next.getStringExtra("type"));
        assertEquals("host", next.getStringExtra("toId"));
    }

    @Test
    public void hostOnAMicSeatMutesAndUnmutesAndCannotReportTheRoom() {
        table("pin1", "", "{\"pin\":\"pin1\"}");
        RoomAudioActivity activity = open("room-mute", null);
        row(activity.voiceView, 0).performClick();
        activity.tv_link.performClick();
        TestBackend.idleUntil(() -> activity.linear_voice.getVisibility() == View.VISIBLE);
        // The voice button flips the microphone mute and isCanSpeak together; two taps return both
        // to speaking.
        activity.iv_voice.performClick();
        assertTrue(AVChatManager.getInstance().isMicrophoneMute());
        assertTrue(!activity.isCanSpeak);
        activity.iv_voice.performClick();
        assertTrue(!AVChatManager.getInstance().isMicrophoneMute());
        assertTrue(activity.isCanSpeak);

        activity.iv_more.performClick();
        // The host's more menu has no room report entry, whereas a guest's has one.
        assertEquals(View.GONE, latestPopup().getContentView().findViewById(R.id.rl_report).getVisibility());
    }

    @Test
    public void newMembersAreAnnouncedAndARichOneGetsAnEntranceEffect() {
        table("pin1", "", "{\"pin\":\"pin1\"}");
        RoomAudioActivity activity = open("room-enter", null);
        // The vip's user info is fetched first so that levels can be set in its extension map
        // before it enters.
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList("bars_vip"));
        NimUserInfo vip = NIMClient.getService(UserService.class).getUserInfo("bars_vip");
        // wealthLevel 12 with userLevel 2 selects the entrance effect elite.svga; the welcome
        // message carries userLevel 2.
        vip.getExtensionMap().put("wealthLevel", 12);
        vip.getExtensionMap().put("userLevel", 2);
        enter("room-enter", "bars_vip", "Vip");
        assertEquals(View.VISIBLE, activity.enter_svgView.getVisibility());
        assertEquals("elite.svga", activity.svgBeanList.get(0).getEnterUrl());
        // The effect view hides again once the effect has played.
        TestBackend.idleUntil(() -> activity.enter_svgView.getVisibility() == View.GONE);
        assertEquals("热烈欢迎新成员：Vip进入了房间", TableTestUi.text(row(activity.messageView, 0), R.id.tv_notification));
        assertEquals(2, activity.messageAdapter.getDateSet().get(0).getBean().getUserLevel());
        // The room count is 2: the user and the vip.
        assertEquals("房间 2人", text(activity.tv_room_count));

        // Pat has no levels set, so no effect is queued and the effect view stays hidden.
        enter("room-enter", "bars_pat", "Pat");
        TestBackend.idleUntil(() -> activity.messageAdapter.getDateSet().size() == 2);
        assertEquals("热烈欢迎新成员：Pat进入了房间", TableTestUi.text(row(activity.messageView, 1), R.id.tv_notification));
        assertTrue(activity.svgBeanList.isEmpty());
        assertEquals(View.GONE, activity.enter_svgView.getVisibility());
    }

    @Test
    public void theDetailSpellsOutTheConditionsAndWhoPays() {
        // sex 2 gives the women-only label, ageRange 2 shows ageStart and ageEnd joined by "-",
        // payType HOST gives the host-pays label, and createTime is shown as month and day.
        backend.reply("order/order/tableDetail", "{\"nickName\":\"Host\",\"peopleNum\":6,\"lastAmount\":300,\"payType\":\"HOST\","
                + "\"seatName\":\"B2\",\"createTime\":\"2026-03-08 20:00:00\",\"condition\":{\"sex\":2,\"ageRange\":2,\"ageStart\":22,\"ageEnd\":30}}");
        // Opened on its own with its extras, without a room before it.
        RoomAudioDetailActivity detail = TestBackend.open(RoomAudioDetailActivity.class,
                new Intent().putExtra("roomId", "r9").putExtra("tableId", "t9"));
        sent(backend, "order/order/tableDetail", "\"id\":\"t9\"");
        TestBackend.idleUntil(() -> "只限女性".equals(text((TextView) detail.findViewById(R.id.tv_limit_sex))));
        assertEquals("22-30岁", text((TextView) detail.findViewById(R.id.tv_limit_age)));
        assertEquals("房主付", text((TextView) detail.findViewById(R.id.tv_payType)));
        assertEquals("6人拼桌", text((TextView) detail.findViewById(R.id.tv_table_num)));
        assertEquals("座位: B2", text((TextView) detail.findViewById(R.id.tv_seat)));
        assertTrue(text((TextView) detail.findViewById(R.id.tv_date)).startsWith("3月8日"));
    }

    /**
     * A member bean that has only its pin set.
     */
    private static UserSelfBean member(String pin) {
        UserSelfBean bean = new UserSelfBean();
        bean.setPin(pin);
        return bean;
    }

    /**
     * Two table members (host and p2) and two voice entries: p3 and a bean without a pin. isKick
     * is the value the removal guard reads: 1 refuses removal on the device, 0 lets the request go
     * out.
     */
    private static RoomMemberListActivity memberList(int isKick) {
        ArrayList<UserSelfBean> table = new ArrayList<>(java.util.Arrays.asList(member("host"), member("p2")));
        ArrayList<UserSelfBean> voice = new ArrayList<>(java.util.Arrays.asList(member("p3"), new UserSelfBean()));
        return TestBackend.open(RoomMemberListActivity.class, new Intent().putExtra("roomId", "room-list").putExtra("isCreator", true)
                .putExtra("roomCount", 4).putExtra("creator", "bars_host").putExtra("tableId", "t1").putExtra("payMethod", 2)
                .putExtra("memberList", table).putExtra("voiceList", voice).putExtra("isKick", isKick));
    }

    @Test
    public void membersEnteringARoomShowTheirNamesInTheMemberList() {
        // Members enter under their own nicks; the list takes the names from the room members.
        enter("room-names", "bars_p3", "Ann");
        enter("room-names", "bars_p4", "Bob");
        RoomMemberListActivity list = TestBackend.open(RoomMemberListActivity.class, new Intent().putExtra("roomId", "room-names")
                .putExtra("roomCount", 2).putExtra("creator", "bars_host").putExtra("tableId", "t1")
                .putExtra("memberList", new ArrayList<UserSelfBean>()).putExtra("voiceList", new ArrayList<UserSelfBean>()));
        RecyclerView others = list.findViewById(R.id.recycleView_room_member);
        TestBackend.idleUntil(() -> others.getAdapter().getItemCount() == 2);
        // Compared as a set, since the assertions do not depend on the order in which Ann and Bob
        // are listed.
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            names.add(TableTestUi.text(row(others, i), R.id.tv_name));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Ann", "Bob")), names);
    }

    @Test
    public void theMemberListSortsHostTableMicAndRoomAndGuardsRemoval() {
        // All four accounts enter the room, so room members host, p2, p3 and p4 exist; host and p2
        // are on the table, leaving p3 and p4 as the other room members.
        for (String account : new String[]{"bars_host", "bars_p2", "bars_p3", "bars_p4"}) {
            enter("room-list", account, account);
        }
        backend.fail("order/order/kickApply", "500", "kick refused");
        RoomMemberListActivity list = memberList(1);
        // The heading shows the roomCount extra, 4.
        assertEquals("房间人数（4）", text((TextView) list.findViewById(R.id.tv_room)));
        RecyclerView table = list.findViewById(R.id.recycleView_table_member);
        RecyclerView others = list.findViewById(R.id.recycleView_room_member);
        TestBackend.idleUntil(() -> table.getAdapter().getItemCount() == 2 && others.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row(table, 0).findViewById(R.id.iv_creator).getVisibility());
        assertEquals(View.VISIBLE, row(table, 1).findViewById(R.id.iv_table).getVisibility());
        // p3 is in voiceList, so its row shows the mic marker; p4 is not, so its row hides it.
        assertEquals(View.VISIBLE, row(others, 0).findViewById(R.id.tv_link).getVisibility());
        assertEquals(View.GONE, row(others, 1).findViewById(R.id.tv_link).getVisibility());
        // With isKick 1, removing p2 gives a toast and sends no request.
        row(table, 1).findViewById(R.id.tv_remove).performClick();
        assertEquals("拼桌已完成，不能移除成员", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("order/order/kickApply"));

        RoomMemberListActivity open = memberList(0);
        RecyclerView again = open.findViewById(R.id.recycleView_table_member);
        TestBackend.idleUntil(() -> again.getAdapter().getItemCount() == 2);
        row(again, 1).findViewById(R.id.tv_remove).performClick();
        // With isKick 0 the removal is sent for p2, and the server's failure message is shown.
        sent(backend, "order/order/kickApply", "\"kickPin\":\"p2\"");
        toast("kick refused");
    }

    @Test
    public void aGuestFollowsAndReportsTheUserOnAMicSeat() {
        table("host", "", "{\"pin\":\"host\"}");
        backend.reply("sns/attention/isAttention", "false").reply("sns/attention/invoke", "{}");
        NIMClient.getService(AuthService.class).login(new LoginInfo("bars_host", "x"));
        rooms.enterChatRoomEx(new EnterChatRoomData("room-seat"), 1);
        // The host takes a mic seat by writing its user JSON, with linkStatues 1, into the room
        // queue before the guest opens the room.
        rooms.updateQueue("room-seat", "queuehost", "{\"user\":{\"pin\":\"host\",\"nickName\":\"Host\",\"linkStatues\":1}}");
        RoomAudioActivity activity = open("room-seat", null);
        // The guest's room fills seat 0 from that queue asynchronously, hence the wait.
        TestBackend.idleUntil(() -> "host".equals(activity.voiceAdapter.getDateSet().get(0).getPin()));
        row(activity.voiceView, 0).performClick();
        assertEquals("Host", text(activity.user_name));
        TestBackend.idleUntil(() -> "关注".equals(text(activity.tv_attention)));
        activity.tv_attention.performClick();
        sent(backend, "sns/attention/invoke", "\"toPin\":\"host\"");
        activity.tv_report.performClick();
        // Reporting from the seat's profile card uses the host's pin as toId.
        assertEquals("host", started(activity, ReportActivity.class).getStringExtra("toId"));
    }
}
