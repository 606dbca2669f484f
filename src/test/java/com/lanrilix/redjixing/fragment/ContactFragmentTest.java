/*
 * Tests the contacts tab of MainActivity against a local TestBackend. openTab() builds the main
 * screen, taps the contacts entry and returns the ContactFragment, and page() reaches its friend
 * and group child fragments. started() and settle() are package-level helpers also used by
 * MessageFragmentTest. started() drains an activity's started-intent queue until a wanted screen
 * appears, and settle() waits until the request count has stood still for more than 1.5 seconds.
 * Group creation goes through SelectFriendActivity by hand, and its result is fed back to
 * MainActivity with receiveResult.
 */
package com.lanrilix.redjixing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.im.AddFriendActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.fragment.im.ContactFriendFragment;
import com.lanrilix.redjixing.fragment.im.ContactGroupsFragment;
import com.lanrilix.redjixing.session.ChatSessionTest;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab of the main screen: friends, groups, the "+" menu and creating a group. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    private TestBackend backend;
    /**
     * Replaced by every openTab(); started() reads this activity's intent queue.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        com.basic.modular.util.Preferences.saveUserAgreement(true);
        // The click guard is cleared before the first taps and again between taps that follow each
        // other closely.
        ChatSessionTest.pastClickGuard();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Builds a new MainActivity on each call and throws AssertionError when no ContactFragment is
     * among its top-level fragments.
     */
    private ContactFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_contacts).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactFragment) {
                return (ContactFragment) f;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /**
     * Looks only at the tab's direct child fragments, without recursing.
     */
    private static <T extends Fragment> T page(ContactFragment tab, Class<T> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Every started intent is popped while polling, so intents for other screens are discarded and
     * a later call cannot see them. If the screen was started more than once, the last match wins.
     */
    static Intent started(Activity activity, Class<?> screen) {
        // A one-element array lets the lambda store the match, because a lambda can only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        TestBackend.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void friendsAreListedAndATapOpensTheChat() {
        backend.reply("sns/attention/queryFriend", "{\"totalCount\":2,\"list\":[{\"pin\":\"p2\",\"nickName\":\"Ann\",\"online\":1},"
                + "{\"pin\":\"p3\",\"nickName\":\"Ben\"}]}");
        ContactFragment tab = openTab();
        // The first friend request asks for page "0", sent as a string.
        assertTrue(TestBackend.body(backend.await("sns/attention/queryFriend")).contains("\"page\":\"0\""));
        // The tab label is built from totalCount, so 2 gives "好友 (2)".
        TestBackend.idleUntil(() -> "好友 (2)".equals(((TextView) tab.getView().findViewById(R.id.tv_friend)).getText().toString()));
        RecyclerView list = page(tab, ContactFriendFragment.class).getView().findViewById(R.id.recycleView);
        TestBackend.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Ann's online value of 1 shows the on_line string.
        assertEquals(main.getString(R.string.on_line),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_online)).getText().toString());

        list.getChildAt(1).performClick();
        Intent chat = started(main, ChatMessageActivity.class);
        // Ben's row opens a P2P chat whose account is "bars_" plus his pin, so p3 becomes
        // "bars_p3".
        assertEquals("bars_p3", chat.getStringExtra("account"));
        assertEquals(SessionTypeEnum.P2P, chat.getSerializableExtra("type"));
    }

    /** Waits until the main screen's start-up requests are answered (their failures toast too). */
    static void settle(TestBackend backend) {
        // seen starts at -1, so the first poll always differs and stamps since with the current
        // time. Without that, since would stay 0 and the quiet check would pass at once.
        final int[] seen = {-1};
        final long[] since = {0};
        TestBackend.idleUntil(() -> {
            if (backend.requests.size() != seen[0]) {
                seen[0] = backend.requests.size();
                since[0] = System.currentTimeMillis();
            }
            // Any new request restarts the clock; the wait ends only after 1500 ms pass with no
            // new request.
            return System.currentTimeMillis() - since[0] > 1500;
        });
    }

    @Test
    public void failedRefreshShowsTheEmptyTipAndTheMessageAndKeepsTheRows() {
        backend.reply("sns/attention/queryFriend", "{\"totalCount\":1,\"list\":[{\"pin\":\"p2\",\"nickName\":\"Ann\"}]}");
        ContactFragment tab = openTab();
        View page = page(tab, ContactFriendFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        TestBackend.idleUntil(() -> list.getChildCount() == 1);
        settle(backend);
        // The failure stub is set only after start-up traffic settles, and the request list is
        // cleared, so the await below matches the refresh request alone.
        backend.fail("sns/attention/queryFriend", "500", "friends unavailable");
        backend.requests.clear();
        ((SmartRefreshLayout) page.findViewById(R.id.layout_refresh)).autoRefresh();
        backend.await("sns/attention/queryFriend");
        TestBackend.idleUntil(() -> "friends unavailable".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed refresh the empty tip is visible, while the adapter still holds the one
        // row from the earlier load.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("你还没有好友哦！", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void groupsAreListedAndATapOpensTheGroupChat() {
        backend.reply("im/team/queryTeamList", "{\"list\":[{\"tid\":\"t5\",\"tname\":\"Night crew\",\"num\":4}]}");
        ContactFragment tab = openTab();
        tab.getView().findViewById(R.id.rl_group).performClick();
        RecyclerView list = page(tab, ContactGroupsFragment.class).getView().findViewById(R.id.recycleView);
        TestBackend.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("Night crew", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent chat = started(main, ChatMessageActivity.class);
        // Group chats use the tid as the account with no prefix, and a Team session type.
        assertEquals("t5", chat.getStringExtra("account"));
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("type"));
    }

    /**
     * Returns the latest popup window shown in the application, which is the "+" menu just opened.
     */
    private PopupWindow openMenu(ContactFragment tab) {
        tab.getView().findViewById(R.id.iv_add).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Ticks the friends in the group picker the menu opens and returns its result. */
    private Intent pickFriends(ContactFragment tab, int... rows) {
        openMenu(tab).getContentView().findViewById(R.id.rl_group).performClick();
        Intent pick = started(main, SelectFriendActivity.class);
        // The group entry of the menu opens SelectFriendActivity with type 3.
        assertEquals(3, pick.getIntExtra("type", 0));
        SelectFriendActivity picker = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcv_friend);
        // Expects exactly three rows, so pickFriends works only when the backend lists three
        // friends, as in the test below.
        TestBackend.idleUntil(() -> list.getChildCount() == 3);
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.img_unselect).performClick();
        }
        ChatSessionTest.pastClickGuard();
        picker.findViewById(R.id.tv_done).performClick();
        // Hands the picker's result to MainActivity as an activity result would be delivered. The
        // returned intent is null when the picker set none.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void menuAddsFriendsAndCreatesAGroupFromThePickedFriends() {
        // The middle friend has an empty pin.
        backend.reply("sns/attention/queryFriend", "{\"totalCount\":3,\"list\":[{\"pin\":\"p2\"},{\"pin\":\"\"},{\"pin\":\"p3\"}]}");
        ContactFragment tab = openTab();
        openMenu(tab).getContentView().findViewById(R.id.rl_friend).performClick();
        started(main, AddFriendActivity.class);

        // Picking one friend gives no result and toasts the two-friend minimum.
        assertNull(pickFriends(tab, 0));
        assertEquals("至少邀请两个好友才能建群", ShadowToast.getTextOfLatestToast());

        backend.reply("im/team/create", "\"t42\"");
        // Picking all three rows sends members p2 and p3 only, dropping the empty pin. The reply
        // "t42" becomes the account of the team chat that opens.
        pickFriends(tab, 0, 1, 2);
        String body = TestBackend.body(backend.await("im/team/create"));
        assertTrue(body, body.contains("\"members\":[\"p2\",\"p3\"]"));
        Intent chat = started(main, ChatMessageActivity.class);
        assertEquals("t42", chat.getStringExtra("account"));
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("type"));

        // Waits for requests to stop first, so toasts from other requests do not land during the
        // toast check below.
        settle(backend);
        backend.fail("im/team/create", "500", "too many groups");
        // Rows 0 and 2 are the two friends with pins, so the request reaches the server, and its
        // failure message must be toasted.
        pickFriends(tab, 0, 2);
        TestBackend.idleUntil(() -> "too many groups".equals(ShadowToast.getTextOfLatestToast()));
    }
}
