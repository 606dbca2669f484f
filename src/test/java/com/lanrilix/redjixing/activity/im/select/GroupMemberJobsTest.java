/*
 * Checks the pickers for group members, friends and groups. Each screen fills its list from a
 * canned backend answer or, for groups, from the IM SDK, and rows are picked through their
 * img_unselect view. The done or confirm button then does one of four things: it toasts that
 * nothing is picked, sends a request, returns the picks as the activity result, or starts the next
 * screen. Single-choice pickers keep only the last row picked. Failed answers check that the
 * server message is toasted and that a tip explains what could not be found.
 */
package com.lanrilix.redjixing.activity.im.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.im.GroupManagementActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketSendActivity;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Group member pickers: removing members, transferring the group, adding admins, the reward receiver, friend search and group choice. */
public class GroupMemberJobsTest extends ScreenTest {

    /**
     * Two members, p1 Ann and p2 Bob, reused by most tests and spliced into a larger list in the
     * ownership test.
     */
    private static final String MEMBERS = "{\"list\":[{\"pin\":\"p1\",\"nickInTeam\":\"Ann\",\"avatar\":\"/a.png\"},"
            + "{\"pin\":\"p2\",\"nickInTeam\":\"Bob\",\"avatar\":\"/b.png\"}]}";

    @Before
    public void signIn() {
        TestBackend.signIn("client");
    }

    /**
     * Screens use different view ids for their lists, so the id is passed in; the wait is for an
     * exact adapter count.
     */
    private static RecyclerView loaded(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Picking goes through the row's img_unselect view, with unguard() before every pick.
     */
    private static void pick(RecyclerView list, int position) {
        unguard();
        item(list, position).findViewById(R.id.img_unselect).performClick();
    }

    @Test
    public void removingMembersNeedsAPickAndAConfirmation() {
        backend.reply("im/team/queryTeamCommon", MEMBERS);
        DeleteGroupMemberActivity screen = TestBackend.open(DeleteGroupMemberActivity.class,
                new Intent().putExtra("contactId", "t9").putExtra("type", 1));
        assertEquals("删除成员", text(screen, R.id.tv_title));
        String query = sent("im/team/queryTeamCommon");
        // The first page is requested, page "0" with size "20", for group t9 taken from the
        // contactId extra.
        assertTrue(query, query.contains("\"tid\":\"t9\"") && query.contains("\"page\":\"0\"") && query.contains("\"size\":\"20\""));
        RecyclerView list = loaded(screen, R.id.recyclerView, 2);
        // Confirming with nothing picked toasts a prompt to choose members.
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());

        pick(list, 1);
        // A failed kick with code 500 toasts the server message and leaves the screen open.
        backend.fail("im/team/kick", "500", "not your group");
        screen.findViewById(R.id.tv_confirm).performClick();
        confirm();
        String kick = sent("im/team/kick");
        // Picked pins go out as a JSON array, here only p2.
        assertTrue(kick, kick.contains("\"pins\":[\"p2\"]") && kick.contains("\"tid\":\"t9\""));
        awaitToast("not your group");
        assertFalse(screen.isFinishing());

        backend.requests.clear();
        backend.reply("im/team/kick", "{}");
        unguard();
        // The retry confirms again without a new pick.
        screen.findViewById(R.id.tv_confirm).performClick();
        confirm();
        backend.await("im/team/kick");
        awaitToast("删除成员成功");
        TestBackend.idleUntil(screen::isFinishing);
    }

    @Test
    public void ownershipGoesToTheOneMemberPickedLast() {
        GroupManagementActivity management = TestBackend.open(GroupManagementActivity.class, new Intent().putExtra("contactId", "t9"));
        management.findViewById(R.id.rv_transfer).performClick();
        // The transfer entry starts the member picker with type 1, and the picker then titles
        // itself as choosing a new owner.
        Intent next = opened(management, SelectGroupMemberActivity.class);
        assertEquals(1, next.getIntExtra("type", 0));

        // The answer lists pin1 "Me" before the two MEMBERS entries: the substring after the first
        // '[' gives the rest of MEMBERS' array and its closing brace. That makes three members,
        // yet the list shows 2, so the pin1 entry is left out.
        backend.reply("im/team/queryTeamUser", "{\"list\":[{\"pin\":\"pin1\",\"nickInTeam\":\"Me\"},"
                + MEMBERS.substring(MEMBERS.indexOf('[') + 1));
        SelectGroupMemberActivity screen = TestBackend.open(SelectGroupMemberActivity.class, next);
        assertEquals("选择新群主", text(screen, R.id.tv_title));
        RecyclerView list = loaded(screen, R.id.recyclerView, 2);
        pick(list, 0);
        // Ownership takes one member: picking p1 and then p2 leaves p2 as newPin.
        pick(list, 1);
        backend.fail("im/team/changeOwner", "500", "try later");
        screen.findViewById(R.id.tv_confirm).performClick();
        confirm();
        String body = sent("im/team/changeOwner");
        assertTrue(body, body.contains("\"newPin\":\"p2\"") && body.contains("\"isLeave\":\"NO\"") && body.contains("\"tid\":\"t9\""));
        awaitToast("try later");

        backend.requests.clear();
        backend.reply("im/team/changeOwner", "{}");
        unguard();
        screen.findViewById(R.id.tv_confirm).performClick();
        confirm();
        awaitToast("转让成功");
        // On success both the picker and the management screen it came from close.
        TestBackend.idleUntil(() -> screen.isFinishing() && management.isFinishing());
    }

    @Test
    public void pickedMembersComeBackAsNewAdmins() {
        backend.reply("im/team/queryTeamCommon", MEMBERS);
        AddGroupManagerActivity screen = TestBackend.open(AddGroupManagerActivity.class, new Intent().putExtra("tid", "t9"));
        assertTrue(sent("im/team/queryTeamCommon").contains("\"tid\":\"t9\""));
        RecyclerView list = loaded(screen, R.id.rcv_all, 2);
        screen.findViewById(R.id.tv_done).performClick();
        assertEquals("请选择群员", ShadowToast.getTextOfLatestToast());

        pick(list, 1);
        // The counter in the title shows how many rows are picked.
        assertEquals("选择管理员 (1)", text(screen, R.id.tv_count));
        screen.findViewById(R.id.tv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        @SuppressWarnings("unchecked")
        List<TeamUsers> chosen = (List<TeamUsers>) shadowOf(screen).getResultIntent().getSerializableExtra("data");
        assertEquals(1, chosen.size());
        assertEquals("p2", chosen.get(0).getPin());
    }

    @Test
    public void rewardGoesToTheOneReceiverPicked() {
        backend.reply("im/team/queryTeamUsersExceptMe", MEMBERS);
        RewardGroupMemberActivity screen = TestBackend.open(RewardGroupMemberActivity.class, new Intent()
                .putExtra("targetId", "t9").putExtra("sessionType", SessionTypeEnum.Team).putExtra("packageType", "Reward"));
        assertTrue(sent("im/team/queryTeamUsersExceptMe").contains("\"tid\":\"t9\""));
        RecyclerView list = loaded(screen, R.id.rcv_all, 2);
        screen.findViewById(R.id.tv_done).performClick();
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());

        pick(list, 0);
        // One receiver only: the second pick replaces the first, so the count stays at 1.
        pick(list, 1);
        assertEquals("领取成员 (1)", text(screen, R.id.tv_count));
        unguard();
        screen.findViewById(R.id.tv_done).performClick();
        Intent next = opened(screen, RedPacketSendActivity.class);
        // The picked pin gets the "bars_" prefix and the session switches to P2P, so the send
        // screen pays Bob directly.
        assertEquals("bars_p2", next.getStringExtra("targetId"));
        assertEquals("Bob", next.getStringExtra("rewardName"));
        assertEquals("Reward", next.getStringExtra("packageType"));
        assertEquals(SessionTypeEnum.P2P, next.getSerializableExtra("sessionType"));
    }

    @Test
    public void searchedFriendsJoinTheSelectionHandedIn() {
        FriendBean.ListBean earlier = new FriendBean.ListBean();
        earlier.setPin("p0");
        earlier.setSelect(true);
        // Friends picked earlier arrive in the "data" extra; p0 is already marked selected, so the
        // count starts at 1.
        SearchFriendActivity screen = TestBackend.open(SearchFriendActivity.class, new Intent().putExtra("type", 2).putExtra("tid", "t9")
                .putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(earlier))));
        assertEquals("选择好友 (1)", text(screen, R.id.tv_count));

        backend.reply("sns/attention/queryFriend", "{\"list\":[{\"pin\":\"p3\",\"nickName\":\"Ann\"}]}");
        ((android.widget.EditText) screen.findViewById(R.id.edt_name)).setText("Ann");
        // Typing into the name box sends the search with no button press, carrying the group id
        // and page 0.
        String query = sent("sns/attention/queryFriend");
        assertTrue(query, query.contains("\"queryName\":\"Ann\"") && query.contains("\"tid\":\"t9\"") && query.contains("\"page\":\"0\""));
        RecyclerView list = loaded(screen, R.id.rcv_friend, 1);
        pick(list, 0);
        assertEquals("选择好友 (2)", text(screen, R.id.tv_count));
        screen.findViewById(R.id.tv_done).performClick();
        ArrayList<FriendBean.ListBean> back = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(2, back.size());
        // The new pick is appended after the ones handed in, so p0 stays first and p3 follows.
        assertEquals("p3", back.get(1).getPin());

        backend.reply("sns/attention/queryFriend", "{\"list\":[]}");
        ((android.widget.EditText) screen.findViewById(R.id.edt_name)).setText("Zed");
        // An empty answer shows the empty view, with the typed name quoted in the tip.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有找到“Zed”", text(screen, R.id.tv_tip));
    }

    @Test
    public void groupsPickedToShareToComeBackByTheirIds() {
        // This picker reads groups from the IM SDK, so the test logs in as acc1 and creates one
        // advanced team named Crew with bars_p1 as a member.
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "token1"));
        java.util.Map<TeamFieldEnum, Serializable> fields = new java.util.HashMap<>();
        fields.put(TeamFieldEnum.Name, "Crew");
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", Collections.singletonList("bars_p1"));
        SelectIMGroupActivity screen = TestBackend.open(SelectIMGroupActivity.class, new Intent().putExtra("type", 1));
        RecyclerView list = loaded(screen, R.id.rcv_group, 1);
        // The member count shows "成员" followed by the number, here 2 for a team created with one
        // listed member.
        assertEquals("成员2", ((android.widget.TextView) item(list, 0).findViewById(R.id.tv_group_count)).getText().toString());
        screen.findViewById(R.id.tv_done).performClick();
        assertEquals("请选择群组", ShadowToast.getTextOfLatestToast());

        pick(list, 0);
        assertEquals("选择群聊 (1)", text(screen, R.id.tv_count));
        screen.findViewById(R.id.tv_done).performClick();
        // The result is a list of team ids, not names; the one created team comes back as "1".
        assertEquals(Collections.singletonList("1"), shadowOf(screen).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void memberListsSayWhatCouldNotBeFound() {
        backend.fail("im/team/queryTeamCommon", "500", "no members");
        DeleteGroupMemberActivity delete = TestBackend.open(DeleteGroupMemberActivity.class,
                new Intent().putExtra("contactId", "t9").putExtra("type", 1));
        awaitToast("no members");
        // When loading fails, the tip says the member list is empty and the server message is
        // toasted.
        assertEquals("群成员为空", text(delete, R.id.tv_tip));

        backend.reply("im/team/queryTeamCommon", MEMBERS);
        AddGroupManagerActivity admins = TestBackend.open(AddGroupManagerActivity.class, new Intent().putExtra("tid", "t9"));
        loaded(admins, R.id.rcv_all, 2);
        backend.requests.clear();
        backend.fail("im/team/queryTeamCommon", "500", "search failed");
        ((android.widget.EditText) admins.findViewById(R.id.edt_name)).setText("Zed");
        // Typing in the admin picker searches through the same queryTeamCommon request, with the
        // typed text as nickInTeam.
        assertTrue(sent("im/team/queryTeamCommon").contains("\"nickInTeam\":\"Zed\""));
        awaitToast("search failed");
        // A failed search shows a tip that quotes the typed text and names ordinary members.
        assertEquals("没有找到“Zed”的普通群员", text(admins, R.id.tv_tip));
    }
}
