/*
 * Tests the own profile screen's dynamics and posts pages: row taps, likes, and the more menu with
 * stick, delete and private. It also covers the rules that keep stick and private apart. self
 * stubs the homepage before each test, and open builds MineCenterActivity for pin1 and waits until
 * its information block shows. open then finds the page's RecyclerView and waits for the expected
 * number of rows. data returns the adapter's own list, so the assertions on rows see the changes
 * the screen makes after each backend reply.
 */
package com.lanrilix.redjixing.fragment.mine.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.circle.CircleCenterActivity;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.PostListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The user's own dynamics and posts pages of the profile screen (MineCenterActivity, as MineFragment opens it). */
@RunWith(RobolectricTestRunner.class)
public class UserPostsJobsTest extends CommunityScreens {

    private MineCenterActivity activity;

    @Before
    public void self() {
        // Registered before any test opens the screen, which asks for the own profile of pin1.
        backend.reply("platform/userInfo/homepage", "{\"pin\":\"pin1\",\"nickName\":\"Tester\",\"userLevel\":2}");
    }

    /** Opens the own profile and returns the list of the page of the given type once it holds the rows. */
    private RecyclerView open(Class<? extends Fragment> page, int rows) {
        activity = TestBackend.open(MineCenterActivity.class, new Intent().putExtra("pin", "pin1"));
        layOut(activity);
        // The information block turning visible is the sign that the homepage reply has been
        // applied.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.rl_information).getVisibility() == View.VISIBLE);
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // There is no break, so the last matching fragment wins; if none matches, found is
            // null and the wait below throws.
            if (page.isInstance(f)) {
                list = f.getView().findViewById(R.id.recycleView);
            }
        }
        // list is reassigned in the loop and so cannot be captured by the lambda; this copy can.
        RecyclerView found = list;
        TestBackend.idleUntil(() -> found.getAdapter().getItemCount() == rows);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        // The cast is unchecked: the caller's T must match the adapter's bean type, and a wrong T
        // fails only when an element is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    private static void more(RecyclerView list, int position) {
        tap(row(list, position).findViewById(R.id.tv_more));
    }

    private static String item(String id, String extra) {
        // Builds one row for pin1 with isTop 2 and isLike "NO"; extra is spliced in as further
        // fields, so it must be complete key-value pairs with no trailing comma.
        return "{\"id\":\"" + id + "\",\"pin\":\"pin1\",\"type\":\"text\",\"isTop\":2,\"isLike\":\"NO\","
                + "\"createTime\":\"2026-12-01 10:00:00\",\"user\":{\"nickName\":\"Tester\"}," + extra + "}";
    }

    @Test
    public void ownDynamicsStickPrivateAndDelete() {
        // Delete, top and like succeed, while updateAuth fails, so the private change can be
        // checked as undone on error.
        backend.reply("sns/circle/queryHomepage", "{\"list\":[" + item("d1", "\"seeAuthType\":1") + ","
                + item("d2", "\"seeAuthType\":1") + "]}").reply("sns/circle/top", "{}").reply("sns/circle/delete", "{}")
                .reply("sns/circle/like", "{}")
                .fail("sns/circle/updateAuth", "\"500\"", "设置失败");
        RecyclerView list = open(UserDynamicFragment.class, 2);
        List<AttentionItemBean> rows = data(list);
        tap(row(list, 0));
        assertEquals("d1", ((AttentionItemBean) started(activity, AttentionDetailsActivity.class)
                .getSerializableExtra("detailBean")).getId());

        tap(row(list, 0).findViewById(R.id.likeButton));
        assertTrue(TestBackend.body(backend.await("sns/circle/like")).contains("\"id\":\"d1\""));
        // rows is the adapter's live list, so the like shows up as the bean's isLike changing to
        // "YES" in place.
        TestBackend.idleUntil(() -> "YES".equals(rows.get(0).getIsLike()));
        // The row JSON carries no thumbsupCount, yet the row reads 1 after the like.
        assertEquals(1, rows.get(0).getThumbsupCount());

        // Sticking d2 moves it to the top: afterwards row 0 is d2 with isTop 1, and d1 keeps isTop
        // 2.
        more(list, 1);
        assertEquals(Arrays.asList("置顶", "删除", "私密", "取消"), menu(popup()));
        choose(popup(), "置顶");
        assertTrue(TestBackend.body(backend.await("sns/circle/top")).contains("\"id\":\"d2\""));
        TestBackend.idleUntil(() -> "d2".equals(rows.get(0).getId()));
        assertEquals(1, rows.get(0).getIsTop());
        assertEquals(2, rows.get(1).getIsTop());

        // Row 0 is now the stuck d2, so choosing private only shows the refusal toast and sends no
        // updateAuth request.
        more(list, 0);
        choose(popup(), "私密");
        assertEquals("已设为置顶的帖子不能设为私密", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("sns/circle/updateAuth"));
        // Row 1 is now d1: the request goes out with isPublic "NO", fails, and seeAuthType stays
        // 1.
        more(list, 1);
        choose(popup(), "私密");
        String auth = TestBackend.body(backend.await("sns/circle/updateAuth"));
        assertTrue(auth, auth.contains("\"id\":\"d1\"") && auth.contains("\"isPublic\":\"NO\""));
        TestBackend.idleUntil(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.get(1).getSeeAuthType());

        more(list, 1);
        choose(popup(), "删除");
        // Delete asks for confirmation in a dialog, and the request goes out only after tv_sure is
        // tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(TestBackend.body(backend.await("sns/circle/delete")).contains("\"id\":\"d1\""));
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void ownPostsPrivateRulesDeleteRefusalAndCircleLink() {
        // One public post, a1, in circle pb1; the delete is made to fail, so the row has to stay.
        backend.reply("sns/article/queryHomepage", "{\"list\":[" + item("a1", "\"openType\":\"PUBLIC\",\"postBarId\":\"pb1\","
                + "\"postBarName\":\"夜猫子\"") + "]}").reply("sns/article/updateAuth", "{}")
                .fail("sns/article/delete", "\"500\"", "删除失败");
        RecyclerView list = open(UserCircleFragment.class, 1);
        List<PostListBean.ListBean> rows = data(list);
        // Tapping the circle name opens the circle rather than the post.
        tap(row(list, 0).findViewById(R.id.tv_circle_name));
        assertEquals("pb1", started(activity, CircleCenterActivity.class).getStringExtra("postBarId"));
        tap(row(list, 0));
        assertEquals("a1", ((PostListBean.ListBean) started(activity, PostDetailsActivity.class)
                .getSerializableExtra("detailBean")).getId());

        more(list, 0);
        assertEquals(Arrays.asList("置顶", "删除", "私密", "取消"), menu(popup()));
        choose(popup(), "私密");
        String auth = TestBackend.body(backend.await("sns/article/updateAuth"));
        assertTrue(auth, auth.contains("\"id\":\"a1\"") && auth.contains("\"isPublic\":\"NO\""));
        // After a successful private change the bean reads "PRIVATE", and the menu then offers the
        // public label in place of the private one.
        assertEquals("PRIVATE", rows.get(0).getOpenType());
        more(list, 0);
        assertEquals(Arrays.asList("置顶", "删除", "公开", "取消"), menu(popup()));
        choose(popup(), "置顶");
        // A private post cannot be stuck: choosing stick only toasts and sends no top request.
        assertEquals("已设为隐私的帖子不能设为置顶", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("sns/article/top"));

        more(list, 0);
        choose(popup(), "删除");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        assertTrue(TestBackend.body(backend.await("sns/article/delete")).contains("\"id\":\"a1\""));
        TestBackend.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the single row in place.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
