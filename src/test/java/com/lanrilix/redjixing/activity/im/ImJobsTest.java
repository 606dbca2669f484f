/*
 * Exercises chat settings, group renaming, user search and the group member grid against a fake
 * backend started fresh for each test, with the client signed in. Chats are opened through
 * ChatSessionTest, and settings screens are built from the Intent it derives from an open chat.
 * Group tests prepare team state in the NIM SDK before opening screens. Several tests run an
 * action twice: first against a failing reply, to check the toast and that the screen stays open,
 * then against a success, to check the request body and that the screen closes.
 */
package com.lanrilix.redjixing.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.session.ChatSessionTest;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.activity.im.select.DeleteGroupMemberActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.bean.FriendBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat settings (one-to-one and group), renaming a group and finding users. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    /**
     * Created and started in setUp and stopped in tearDown, so each test gets its own backend and
     * replies.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        ChatSessionTest.pastClickGuard();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Opens the chat for the id and session type, then builds the given settings screen from the
     * Intent openSettings derives from that chat.
     */
    private static <T extends Activity> T settingsOf(String id, SessionTypeEnum type, Class<T> screen) {
        return Robolectric.buildActivity(screen, ChatSessionTest.openSettings(ChatSessionTest.openChat(id, type))).setup().get();
    }

    @Test
    public void blockingAUserAsksFirstThenSendsThePin() {
        // The chat account bars_u8 reaches the server as id u8, without the bars_ prefix; a
        // refused block shows the message and keeps the screen open, and an accepted one closes
        // it.
        SingleChatDetailsActivity screen = settingsOf("bars_u8", SessionTypeEnum.P2P, SingleChatDetailsActivity.class);
        backend.fail("sns/attention/inBlack", "500", "cannot block");
        screen.findViewById(R.id.pull_black).performClick();
        // Blocking goes through a confirm dialog, and the test confirms it before awaiting the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(TestBackend.body(backend.await("sns/attention/inBlack")).contains("\"id\":\"u8\""));
        TestBackend.idleUntil(() -> "cannot block".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Earlier requests are cleared so the failed inBlack call is no longer on record when the
        // retry is awaited.
        backend.requests.clear();
        backend.reply("sns/attention/inBlack", "{}");
        ChatSessionTest.pastClickGuard();
        // the switch takes taps again two seconds after the last one
        TestBackend.idleUntil(() -> screen.findViewById(R.id.pull_black).isEnabled());
        screen.findViewById(R.id.pull_black).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        backend.await("sns/attention/inBlack");
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void clearingHistoryEmptiesTheOpenChat() {
        // A message sent into the chat must show first, so that its disappearance after clearing
        // proves the open chat was emptied; the stored history for bars_u9 must end empty as well.
        ChatMessageActivity chat = ChatSessionTest.openChat("bars_u9", SessionTypeEnum.P2P);
        View root = chat.getWindow().getDecorView();
        ChatSessionTest.find(root, EditText.class).get(0).setText("to be cleared");
        ChatSessionTest.withText(root, "发送").performClick();
        TestBackend.idleUntil(() -> ChatSessionTest.withText(root, "to be cleared") != null);

        SingleChatDetailsActivity screen = Robolectric.buildActivity(SingleChatDetailsActivity.class,
                ChatSessionTest.openSettings(chat)).setup().get();
        screen.findViewById(R.id.ll_clear_chat_logs).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.idleUntil(() -> ChatSessionTest.withText(root, "to be cleared") == null);
        assertEquals(0, ChatSessionTest.find(root, RecyclerView.class).get(0).getAdapter().getItemCount());
        assertEquals(0, ChatSessionTest.history("bars_u9", SessionTypeEnum.P2P).size());
    }

    @Test
    public void memberLeavesTheGroupAfterConfirming() {
        GroupChatDetailsActivity screen = settingsOf("t42", SessionTypeEnum.Team, GroupChatDetailsActivity.class);
        // Awaiting findTeam first makes sure the screen has asked for the team before the exit row
        // is tapped.
        backend.await("im/team/findTeam");
        backend.fail("im/team/leave", "500", "owner must stay");
        screen.findViewById(R.id.linear_delete_and_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog asks whether to delete and leave; leaving sends the team id t42.
        assertEquals("是否删除和退出群聊", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestBackend.body(backend.await("im/team/leave")).contains("\"id\":\"t42\""));
        TestBackend.idleUntil(() -> "owner must stay".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // The retry, with an accepted leave, closes the settings screen.
        backend.reply("im/team/leave", "{}");
        backend.requests.clear();
        ChatSessionTest.pastClickGuard();
        screen.findViewById(R.id.linear_delete_and_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        backend.await("im/team/leave");
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void groupNameIsSavedTrimmedAndAnEmptyNameIsRefused() {
        GroupChatDetailsActivity details = settingsOf("t43", SessionTypeEnum.Team, GroupChatDetailsActivity.class);
        // The rename screen gets contactId t43 and isManager false; because getBooleanExtra is
        // given true as its default, a false result means false was put explicitly.
        details.findViewById(R.id.rv_group_name).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ModifyGroupNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t43", intent.getStringExtra("contactId"));
        assertFalse(intent.getBooleanExtra("isManager", true));

        // Reopens the rename screen as a manager by overriding isManager to true on the same
        // Intent.
        ModifyGroupNameActivity screen = Robolectric.buildActivity(ModifyGroupNameActivity.class,
                intent.putExtra("isManager", true)).setup().get();
        EditText name = screen.findViewById(R.id.clearEdit);
        // A name made only of spaces counts as empty and is refused with a toast.
        name.setText("   ");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are trimmed, so tname is sent as Late crew along with tid t43.
        name.setText("  Late crew ");
        backend.reply("im/team/updateTeamName", "{}");
        screen.findViewById(R.id.tv_save).performClick();
        String body = TestBackend.body(backend.await("im/team/updateTeamName"));
        assertTrue(body, body.contains("\"tid\":\"t43\"") && body.contains("\"tname\":\"Late crew\""));
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void findingAUserByIdListsThemAndOpensTheirProfile() {
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // Searching with an empty field shows the prompt toast and records no request.
        screen.findViewById(R.id.rl_search).performClick();
        assertEquals("输入吉信ID号", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());

        backend.reply("sns/attention/findUserByAccountOrPhone", "{\"list\":[{\"pin\":\"p6\",\"nickName\":\"Cat\",\"age\":22}]}");
        ((EditText) screen.findViewById(R.id.edt_name)).setText(" 10086 ");
        screen.findViewById(R.id.rl_search).performClick();
        assertTrue(TestBackend.body(backend.await("sns/attention/findUserByAccountOrPhone")).contains("\"id\":\"10086\""));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        TestBackend.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Cat", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p6", next.getStringExtra("pin"));

        // An empty result shows the empty view, with the query quoted in the tip.
        backend.reply("sns/attention/findUserByAccountOrPhone", "{\"list\":[]}");
        ((EditText) screen.findViewById(R.id.edt_name)).setText("999");
        screen.findViewById(R.id.rl_search).performClick();
        TestBackend.idleUntil(() -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("搜索不到“999”用户", ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void groupOwnerSeesAllMembersAndInvitesOrRemovesFromThere() {
        // Logs in to the NIM SDK and creates an advanced team with no fields; the last team in the
        // list is taken as this team, and its id drives the screen.
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "token1"));
        NIMClient.getService(TeamService.class).createTeam(new HashMap<TeamFieldEnum, Serializable>(), TeamTypeEnum.Advanced, "", null);
        List<Team> teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
        String tid = teams.get(teams.size() - 1).getId();
        backend.reply("im/team/queryTeamUser", "{\"list\":[{\"pin\":\"p1\",\"nickInTeam\":\"Ann\"},{\"pin\":\"p2\",\"nickInTeam\":\"Bob\"}]}");
        GroupChatDetailsAllActivity screen = TestBackend.open(GroupChatDetailsAllActivity.class, new Intent().putExtra("contactId", tid));
        // The member query carries that team id, and two members come back.
        assertTrue(TestBackend.body(backend.await("im/team/queryTeamUser")).contains("\"tid\":\"" + tid + "\""));
        RecyclerView grid = screen.findViewById(R.id.recycleView);
        // the owner gets two tiles after the members: invite, then remove
        TestBackend.idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        assertEquals("聊天成员(2)", ((TextView) screen.findViewById(R.id.tv_team_count)).getText().toString());

        // Tile 3, remove, opens DeleteGroupMemberActivity with the team id and type 1.
        ScreenHelp.item(grid, 3).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeleteGroupMemberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tid, next.getStringExtra("contactId"));
        assertEquals(1, next.getIntExtra("type", 0));

        // Tile 2, invite, passes the current members' pins p1 and p2 to SelectFriendActivity; a
        // returned friend p3 is sent to im/team/invitate with the team id.
        ScreenHelp.item(grid, 2).performClick();
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectFriendActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(Arrays.asList("p1", "p2"), invite.getStringArrayListExtra("pins"));
        FriendBean.ListBean friend = new FriendBean.ListBean();
        friend.setPin("p3");
        backend.reply("im/team/invitate", "{}");
        shadowOf(screen).receiveResult(invite, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(friend))));
        String body = TestBackend.body(backend.await("im/team/invitate"));
        assertTrue(body, body.contains("\"pins\":[\"p3\"]") && body.contains("\"tid\":\"" + tid + "\""));

        // Tile 0 is the first member and opens the profile for p1.
        ScreenHelp.item(grid, 0).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("pin"));
    }

    @Test
    public void plainMemberInvitesButCannotOpenProtectedProfiles() {
        // Team t50 becomes known locally through a saved message, and its server-only extension
        // turns member protection on.
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "token1"));
        NIMClient.getService(MsgService.class).saveMessageToLocal(MessageBuilder.createTextMessage("t50", SessionTypeEnum.Team, "hi"), true);
        NIMClient.getService(TeamService.class).updateTeam("t50", TeamFieldEnum.Ext_Server_Only, "{\"memberProtect\":true}");
        backend.reply("im/team/queryTeamUser", "{\"list\":[{\"pin\":\"p1\",\"nickInTeam\":\"Ann\"}]}");
        GroupChatDetailsAllActivity screen = TestBackend.open(GroupChatDetailsAllActivity.class, new Intent().putExtra("contactId", "t50"));
        RecyclerView grid = screen.findViewById(R.id.recycleView);
        // Two tiles: the one member and the invite tile, with no remove tile for a plain member.
        TestBackend.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        ScreenHelp.item(grid, 1).performClick();
        // getNextStartedActivity consumes the invite start here, so the null checked at the end
        // refers only to the member tap.
        assertEquals(SelectFriendActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ScreenHelp.item(grid, 0).performClick();
        // With protection on, tapping a member shows the protection toast and starts nothing.
        TestBackend.idleUntil(() -> "群主已开启成员保护".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
