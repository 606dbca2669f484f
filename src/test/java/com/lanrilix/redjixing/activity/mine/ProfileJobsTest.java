/*
 * Exercises MineCenterActivity for another user and for "pin1", the wealth-level screen, and
 * MyDynamicActivity with its post menu, like and background image, using the backend and helpers
 * inherited from CommunityScreens (tap, text, row, popup, menu, choose, started, picked). USER is
 * one profile reused for both pages by swapping its pin, and MINE one post reused for several
 * rows. emptyPosts answers the post-list paths so profile pages load with no posts. Asserts that
 * depend on a reply wait with TestBackend.idleUntil, because the screen updates only after the
 * request returns.
 */
package com.lanrilix.redjixing.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.basic.modular.bean.UserSelfBean;
import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.level.LevelWealthActivity;
import com.lanrilix.redjixing.fragment.mine.profile.UserInformationFragment;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A user's profile page (another's and one's own) and my dynamics. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends CommunityScreens {

    /**
     * One photo makes the index read "1/1", wealthLevel 3 gives "财富3级", and isConcern "NO" shows
     * the follow button.
     */
    private static final String USER = "{\"pin\":\"p2\",\"nickName\":\"小红\",\"sexType\":2,\"age\":24,\"isConcern\":\"NO\",\"wealthLevel\":3,"
            + "\"photos\":[{\"content\":\"/a.jpg\",\"verify\":1}]}";
    /**
     * isTop 2 is an unpinned post; the copy with isTop 1 is pinned, and a pinned post is refused
     * when set private.
     */
    private static final String MINE = "{\"id\":\"d1\",\"pin\":\"pin1\",\"type\":\"text\",\"content\":\"今晚喝一杯\",\"createTime\":\"2026-12-01 10:00:00\","
            + "\"isLike\":\"NO\",\"thumbsupCount\":5,\"commentCount\":1,\"isTop\":2,\"seeAuthType\":1,\"user\":{\"nickName\":\"Tester\"}}";

    /**
     * Covers own and other-user paths for both circle and article lists, so whichever lists a page
     * loads get an empty reply.
     */
    private void emptyPosts() {
        for (String path : new String[]{"sns/circle/queryHomepage", "sns/circle/queryOtherHomepage", "sns/article/queryHomepage", "sns/article/queryOtherHomepage"}) {
            backend.reply(path, "{\"list\":[]}");
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void otherUsersPageFollowsAfterARefusalAndOpensChat() throws Exception {
        emptyPosts();
        // The first follow fails with a message; the reply is later switched to success for the
        // second tap.
        backend.reply("platform/userInfo/otherHomepage", USER).fail("sns/attention/invoke", "\"500\"", "关注太频繁");
        MineCenterActivity activity = TestBackend.open(MineCenterActivity.class, new Intent().putExtra("pin", "p2"));
        assertEquals("p2", new JSONObject(TestBackend.body(backend.await("platform/userInfo/otherHomepage"))).getString("id"));
        TestBackend.idleUntil(() -> "小红".equals(text(activity.findViewById(R.id.tv_name))));
        assertEquals("24", text(activity.findViewById(R.id.tv_age)));
        assertEquals("1/1", text(activity.findViewById(R.id.tv_index)));
        // On another user's page the edit icon is hidden and follow is shown; the chat label is
        // "撩一下" before following and "聊一聊" after.
        assertEquals(View.GONE, activity.findViewById(R.id.img_edit).getVisibility());
        View follow = activity.findViewById(R.id.ll_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("撩一下", text(activity.findViewById(R.id.tv_chat)));

        tap(follow);
        assertEquals("p2", new JSONObject(TestBackend.body(backend.await("sns/attention/invoke"))).getString("toPin"));
        TestBackend.idleUntil(() -> "关注太频繁".equals(toast()));
        // A failed follow keeps the follow button visible so the user can try again.
        assertEquals(View.VISIBLE, follow.getVisibility());
        backend.reply("sns/attention/invoke", "{}");
        tap(follow);
        TestBackend.idleUntil(() -> "关注成功".equals(toast()));
        assertEquals(View.GONE, follow.getVisibility());
        assertEquals("聊一聊", text(activity.findViewById(R.id.tv_chat)));

        tap(activity.findViewById(R.id.ll_chat));
        // The chat screen gets the pin prefixed with "bars_" as its account.
        assertEquals("bars_p2", started(activity, ChatMessageActivity.class).getStringExtra("account"));
        tap(activity.findViewById(R.id.img_more));
        Intent more = started(activity, ProfileMoreActivity.class);
        assertEquals("小红", ((UserSelfBean) more.getSerializableExtra("userBean")).getNickName());
    }

    @Test
    public void ownPageOpensEditAndWealthLevel() throws Exception {
        emptyPosts();
        // replace swaps every "p2" in USER; only the pin contains it, so the same profile becomes
        // the viewer's own page.
        backend.reply("platform/userInfo/homepage", USER.replace("p2", "pin1"))
                .reply("platform/userInfo/wealthDetail", "{\"num\":3,\"alias\":\"富豪\",\"icon\":\"/w.svga\",\"isMax\":\"NO\","
                        + "\"consumeAmount\":1300,\"reachValue\":1000,\"nextDiff\":700}");
        MineCenterActivity activity = TestBackend.open(MineCenterActivity.class, new Intent().putExtra("pin", "pin1"));
        backend.await("platform/userInfo/homepage");
        TestBackend.idleUntil(() -> "小红".equals(text(activity.findViewById(R.id.tv_name))));
        // On one's own page the more icon is hidden and the edit icon opens ProfileEditActivity
        // with the user.
        assertEquals(View.GONE, activity.findViewById(R.id.img_more).getVisibility());
        tap(activity.findViewById(R.id.img_edit));
        assertNotNull(started(activity, ProfileEditActivity.class).getSerializableExtra("userBean"));

        // Stays null if no UserInformationFragment is attached, so the next line would then fail
        // with a NullPointerException.
        View info = null;
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserInformationFragment) {
                info = fragment.getView();
            }
        }
        View wealth = info.findViewById(R.id.ll_wealth);
        assertEquals("财富3级", text(info.findViewById(R.id.tv_wealth)));
        tap(wealth);
        Intent next = started(activity, LevelWealthActivity.class);
        assertEquals("pin1", next.getStringExtra("pin"));
        Activity level = TestBackend.open(LevelWealthActivity.class, next);
        backend.await("platform/userInfo/wealthDetail");
        TestBackend.idleUntil(() -> "LV.3".equals(text(level.findViewById(R.id.tv_level))));
        assertEquals("富豪", text(level.findViewById(R.id.tv_title)));
        assertEquals("当前财富值 1300", text(level.findViewById(R.id.tv_wealth_value)));
        assertEquals("距离升级还需 700 财富值", text(level.findViewById(R.id.tv_distance_value)));
        assertEquals("LV.4", text(level.findViewById(R.id.tv_distance_level)));
        // The wealth data is chosen so 1300 − 1000 = 300 is reached out of 300 + 700 = 1000
        // needed, i.e. 30 percent; level 3 shows "LV.3" and the next level "LV.4".
        assertEquals(30, ((android.widget.ProgressBar) level.findViewById(R.id.progressBar)).getProgress());
    }

    /**
     * Minimal user bean: only its nickname "Tester" is asserted, as the page header.
     */
    private MyDynamicActivity openMyDynamics() {
        UserSelfBean me = new UserSelfBean();
        me.setNickName("Tester");
        me.setUserLevel(2);
        return TestBackend.open(MyDynamicActivity.class, new Intent().putExtra("userBean", me));
    }

    @Test
    public void myDynamicsKeepRulesOnPrivacyAndAreDeleted() throws Exception {
        // Two posts: "d1" unpinned, "d2" pinned; the privacy update fails and the delete succeeds.
        backend.reply("sns/circle/queryHomepage", "{\"list\":[" + MINE + "," + MINE.replace("d1", "d2").replace("\"isTop\":2", "\"isTop\":1") + "]}")
                .fail("sns/circle/updateAuth", "\"500\"", "设置失败").reply("sns/circle/delete", "{}");
        MyDynamicActivity activity = openMyDynamics();
        JSONObject page = new JSONObject(TestBackend.body(backend.await("sns/circle/queryHomepage")));
        // The first page is requested as page "0".
        assertEquals("0", page.getString("page"));
        assertEquals("Tester", text(activity.findViewById(R.id.tv_name)));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        tap(row(list, 0).findViewById(R.id.tv_more));
        // After the failed privacy change the same menu is still offered, so a failure leaves the
        // post public.
        assertEquals(Arrays.asList("置顶", "删除", "私密", "取消"), menu(popup()));
        choose(popup(), "私密");
        JSONObject auth = new JSONObject(TestBackend.body(backend.await("sns/circle/updateAuth")));
        assertEquals("d1", auth.getString("id"));
        assertEquals("NO", auth.getString("isPublic"));
        TestBackend.idleUntil(() -> "设置失败".equals(toast()));
        tap(row(list, 0).findViewById(R.id.tv_more));
        assertEquals(Arrays.asList("置顶", "删除", "私密", "取消"), menu(popup()));
        choose(popup(), "取消");

        tap(row(list, 1).findViewById(R.id.tv_more));
        choose(popup(), "私密");
        // The pinned post's "私密" choice is refused locally with this toast.
        assertEquals("已设为置顶的帖子不能设为私密", toast());

        tap(row(list, 0).findViewById(R.id.tv_more));
        choose(popup(), "删除");
        // Deleting needs the confirmation dialog's tv_sure; only then is "d1" sent and the row
        // removed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertEquals("d1", new JSONObject(TestBackend.body(backend.await("sns/circle/delete"))).getString("id"));
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aHeartOnMyDynamicSendsTheLike() throws Exception {
        backend.reply("sns/circle/queryHomepage", "{\"list\":[" + MINE + "]}").reply("sns/circle/like", "{}");
        MyDynamicActivity activity = openMyDynamics();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.likeButton));
        assertEquals("d1", new JSONObject(TestBackend.body(backend.await("sns/circle/like"))).getString("id"));
    }

    @Test
    public void myDynamicsBackgroundIsViewedAndReplaced() throws Exception {
        // findIcon returns the current background path; the upload returns a list whose path is
        // then sent to updateIcon as "id".
        backend.reply("sns/circle/queryHomepage", "{\"list\":[]}").reply("sns/circle/findIcon", "\"/bg/1.jpg\"")
                .reply("sns/file/uploadFiles", "[\"/bg/2.jpg\"]").reply("sns/circle/updateIcon", "{}");
        MyDynamicActivity activity = openMyDynamics();
        backend.await("sns/circle/findIcon");
        // Waits for both the empty state and the loaded background so the tap below has an image
        // to view.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE
                && activity.backgroundImg != null);
        tap(activity.findViewById(R.id.img_background));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("查看", "更换背景图"), menu(menu));
        choose(menu, "查看");
        assertNotNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        // Feeds a picked file straight in as the result for request code 101, the same code the
        // licence test uses.
        activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "bg.jpg"));
        org.junit.Assert.assertTrue(TestBackend.body(backend.await("sns/file/uploadFiles")).contains("bg.jpg"));
        assertEquals("/bg/2.jpg", new JSONObject(TestBackend.body(backend.await("sns/circle/updateIcon"))).getString("id"));
        tap(activity.findViewById(R.id.img_avatar));
        // Tapping the avatar opens the profile page of "pin1".
        assertEquals("pin1", started(activity, MineCenterActivity.class).getStringExtra("pin"));
    }
}
