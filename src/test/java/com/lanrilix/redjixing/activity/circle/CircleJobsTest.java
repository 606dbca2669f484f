/*
 * Groups Robolectric tests for the circle screens; Enclosed runs each nested class, and each one
 * extends CommunityScreens to drive one screen against the scripted backend. A test primes a reply
 * or failure per path, taps views, and then uses TestBackend.idleUntil, because replies land
 * asynchronously. It then checks request bodies through backend.await and checks outcomes as
 * toasts, started intents, list counts or a finishing activity. Ownership comes from the pin in a
 * reply: "pin1" brings owner-only actions such as stick, delete, save and background change, while
 * "p2" gives the member view. backend.find returning null proves that a refused input sent no
 * request.
 */
package com.lanrilix.redjixing.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.basic.modular.view.widget.SwitchButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.basic.modular.Common;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.adapter.PostDetailsAdapter;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.fragment.community.circle.HotCircleFragment;
import com.lanrilix.redjixing.fragment.community.circle.NewCircleFragment;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The circle screens: search, a circle's home and details, creating a circle, a post and publishing one. */
@RunWith(Enclosed.class)
public class CircleJobsTest {

    /**
     * Circle search: keyword input, result list, empty state and failure.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class SearchCircle extends CommunityScreens {

        private SearchCircleActivity activity;

        @Before
        public void open() {
            activity = TestBackend.open(SearchCircleActivity.class, new Intent());
        }

        /**
         * Sets the text and fires the IME search action, the same path the keyboard's search key
         * takes.
         */
        private void search(String keyword) {
            EditText edit = activity.findViewById(R.id.edt_search);
            edit.setText(keyword);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }

        @Test
        public void searchListsCirclesAndOpensOne() {
            backend.reply("sns/postbar/postList", "{\"list\":[{\"id\":\"pb7\",\"name\":\"夜猫子\",\"joinCount\":12}]}");
            // The padded keyword must arrive trimmed as queryName "夜猫", asking for page "0".
            search(" 夜猫 ");
            String body = TestBackend.body(backend.await("sns/postbar/postList"));
            assertTrue(body, body.contains("\"queryName\":\"夜猫\"") && body.contains("\"page\":\"0\""));
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // The list fills once the reply lands; row is only taken after the adapter reports the
            // single circle.
            TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
            View row = row(list, 0);
            assertEquals("夜猫子", text(row.findViewById(R.id.tv_title)));
            row.performClick();
            // A result row opens the circle's home keyed by its id.
            assertEquals("pb7", started(activity, CircleCenterActivity.class).getStringExtra("postBarId"));
        }

        @Test
        public void emptyKeywordRefusedEmptyResultAndFailureShown() {
            // A keyword that is blank after trimming is refused with a toast before any request is
            // made.
            search("  ");
            assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
            assertNull(backend.find("sns/postbar/postList"));

            // An empty list shows the empty layout with its tip text, not an empty list.
            backend.reply("sns/postbar/postList", "{\"list\":[]}");
            search("无");
            TestBackend.idleUntil(() -> "未搜索到相关圈子~".equals(text(activity.findViewById(R.id.tv_tip))));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());

            // After the earlier searches, a failure must surface only as the server message toast.
            backend.fail("sns/postbar/postList", "\"500\"", "搜索失败");
            search("再试");
            TestBackend.idleUntil(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A circle's home (as the circle lists open it) with its hot and new post pages. */
    @RunWith(RobolectricTestRunner.class)
    public static class CircleCenter extends CommunityScreens {

        /**
         * Member view of an official circle: pin "p2" is not the owner, isJoin "NO" shows the join
         * button, and joinCount 3 is what tv_content displays.
         */
        private static final String CIRCLE = "{\"id\":\"pb1\",\"pin\":\"p2\",\"type\":\"OFFICIAL\",\"name\":\"夜猫子\","
                + "\"isJoin\":\"NO\",\"joinCount\":3}";

        private CircleCenterActivity activity;

        @Before
        public void noPosts() {
            // Gives both post pages an empty list by default; tests that need posts prime the same
            // path again with their own reply.
            backend.reply("sns/article/list", "{\"list\":[]}");
        }

        private void open() {
            // The circle comes after the post pages are laid out, as over a network.
            backend.hold();
            // TestBackend.open starts the screen while the backend is held, so the circle request
            // is queued until release.
            activity = TestBackend.open(CircleCenterActivity.class, new Intent().putExtra("postBarId", "pb1"));
            layOut(activity);
            backend.release();
        }

        /**
         * Returns only once the circle's name is on screen, so the header and join state are in
         * place for taps.
         */
        private void openLoaded() {
            open();
            TestBackend.idleUntil(() -> "夜猫子".equals(text(activity.findViewById(R.id.tv_title))));
        }

        @Test
        public void loadJoinAndPublish() {
            backend.reply("sns/postbar/view", CIRCLE).reply("sns/postbar/join", "{}");
            openLoaded();
            assertEquals("3", text(activity.findViewById(R.id.tv_content)));
            // Before joining, the publish button stays hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.tv_publish).getVisibility());
            tap(activity.findViewById(R.id.ll_join));
            assertTrue(TestBackend.body(backend.await("sns/postbar/join")).contains("\"id\":\"pb1\""));
            TestBackend.idleUntil(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
            // A successful join raises the shown count from 3 to 4 without reloading the circle.
            assertEquals("4", text(activity.findViewById(R.id.tv_content)));
            tap(activity.findViewById(R.id.tv_publish));
            // Publishing is handed both the circle's id and its name.
            Intent publish = started(activity, PublishPostActivity.class);
            assertEquals("pb1", publish.getStringExtra("postBarId"));
            assertEquals("夜猫子", publish.getStringExtra("postBarName"));
            tap(activity.findViewById(R.id.img_right));
            assertEquals("pb1", started(activity, CircleDetailsActivity.class).getStringExtra("postBarId"));
        }

        @Test
        public void aCircleThatComesBeforeItsPagesStillLoadsBothPostLists() {
            // The opposite order to open: the circle arrives before the post pages are laid out.
            backend.reply("sns/postbar/view", CIRCLE);
            activity = TestBackend.open(CircleCenterActivity.class, new Intent().putExtra("postBarId", "pb1"));
            TestBackend.idleUntil(() -> "夜猫子".equals(text(activity.findViewById(R.id.tv_title))));
            layOut(activity);
            // Concatenates every recorded request body and waits until both a HOT and a NEWEST
            // list request appear, one per page.
            TestBackend.idleUntil(() -> {
                String asked = "";
                for (okhttp3.mockwebserver.RecordedRequest request : backend.requests) {
                    asked += TestBackend.body(request);
                }
                return asked.contains("\"type\":\"HOT\"") && asked.contains("\"type\":\"NEWEST\"");
            });
        }

        @Test
        public void failedJoinShowsButtonAgainAndMissingCircleCloses() {
            backend.reply("sns/postbar/view", CIRCLE).fail("sns/postbar/join", "\"500\"", "加入失败");
            openLoaded();
            tap(activity.findViewById(R.id.ll_join));
            // A failed join shows the join button again and keeps publish hidden.
            TestBackend.idleUntil(() -> activity.findViewById(R.id.ll_join).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.tv_publish).getVisibility());

            // A "no.data" failure for the circle closes a freshly opened screen; open reassigns
            // activity, so the finishing check targets the new one.
            backend.fail("sns/postbar/view", "\"no.data\"", "圈子不存在");
            open();
            TestBackend.idleUntil(() -> activity.isFinishing());
        }

        @Test
        @SuppressWarnings("unchecked")
        public void hotPostsListLikeRollbackAndOpenDetail() {
            // The single hot post starts unliked with 5 likes, and liking it fails.
            backend.reply("sns/postbar/view", CIRCLE).fail("sns/article/like", "\"500\"", "点赞失败")
                    .reply("sns/article/list", "{\"list\":[{\"id\":\"a1\",\"type\":\"text\",\"createTime\":\"2026-12-01 10:00:00\","
                            + "\"isLike\":\"NO\",\"thumbsupCount\":5,\"user\":{\"nickName\":\"小红\"}}]}");
            open();
            RecyclerView list = null;
            // Takes the list from the hot page's fragment; that layout's id is recycleView, unlike
            // the activity's recyclerView.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof HotCircleFragment) {
                    list = f.getView().findViewById(R.id.recycleView);
                }
            }
            // A lambda can capture only an effectively final local, and list is reassigned in the
            // loop, hence the copy.
            RecyclerView posts = list;
            TestBackend.idleUntil(() -> posts.getAdapter().getItemCount() == 1);
            View row = row(posts, 0);
            assertEquals("小红", text(row.findViewById(R.id.tv_title)));
            tap(row.findViewById(R.id.likeButton));
            assertTrue(TestBackend.body(backend.await("sns/article/like")).contains("\"id\":\"a1\""));
            TestBackend.idleUntil(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
            // Reads the bean behind the row to show the failed like was rolled back: still "NO"
            // and still 5.
            PostListBean.ListBean post = ((BaseQuickAdapter<PostListBean.ListBean, ?>) posts.getAdapter()).getData().get(0);
            assertEquals("NO", post.getIsLike());
            assertEquals(5, post.getThumbsupCount());
            tap(row(posts, 0));
            Intent detail = started(activity, PostDetailsActivity.class);
            // The details screen receives the whole post bean as the serializable detailBean
            // extra.
            assertEquals("a1", ((PostListBean.ListBean) detail.getSerializableExtra("detailBean")).getId());
        }
        /**
         * One post with isTop 2, which makes the owner's menu offer to stick it; the unstick test
         * swaps in isTop 1.
         */
        private static final String POSTS = "{\"list\":[{\"id\":\"a1\",\"pin\":\"p2\",\"type\":\"text\",\"isTop\":2,"
                + "\"isLike\":\"NO\",\"createTime\":\"2026-12-01 10:00:00\",\"user\":{\"nickName\":\"小红\"}}]}";

        /** The list of the hot or new posts page, once its one post is listed; its row's more button opens the menu. */
        private RecyclerView posts(Class<? extends Fragment> page) {
            RecyclerView list = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f)) {
                    list = f.getView().findViewById(R.id.recycleView);
                }
            }
            // Copied into an effectively final local so the wait lambda can capture it.
            RecyclerView posts = list;
            TestBackend.idleUntil(() -> posts.getAdapter().getItemCount() == 1);
            return posts;
        }

        @Test
        public void ownerSticksThenDeletesPost() {
            // Swapping the circle's pin to "pin1" gives the owner's menu: stick, report, shield,
            // delete, cancel.
            backend.reply("sns/postbar/view", CIRCLE.replace("\"pin\":\"p2\"", "\"pin\":\"pin1\""))
                    .reply("sns/article/list", POSTS).reply("sns/postbar/top", "{}").reply("sns/article/delete", "{}");
            open();
            RecyclerView posts = posts(HotCircleFragment.class);
            tap(row(posts, 0).findViewById(R.id.tv_more));
            assertEquals(Arrays.asList("置顶", "举报", "屏蔽", "删除", "取消"), menu(popup()));
            // Snapshots the request count so the wait below counts only the stick request and the
            // reload after it.
            int loads = backend.requests.size();
            choose(popup(), "置顶");
            assertTrue(TestBackend.body(backend.await("sns/postbar/top")).contains("\"id\":\"a1\""));
            // The stuck post's page reloads.
            TestBackend.idleUntil(() -> backend.requests.size() > loads + 1
                    && backend.requests.get(backend.requests.size() - 1).getPath().contains("sns/article/list"));

            tap(row(posts, 0).findViewById(R.id.tv_more));
            choose(popup(), "删除");
            // Delete asks for confirmation first; the row disappears only after the server
            // accepts.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            assertTrue(TestBackend.body(backend.await("sns/article/delete")).contains("\"id\":\"a1\""));
            TestBackend.idleUntil(() -> posts.getAdapter().getItemCount() == 0);
        }

        @Test
        public void memberReportsSharesToFriendAndShieldsPost() {
            backend.reply("sns/postbar/view", CIRCLE).reply("sns/article/list", POSTS).reply("sns/article/share", "{}")
                    .fail("sns/article/shield", "\"500\"", "屏蔽失败");
            open();
            RecyclerView posts = posts(HotCircleFragment.class);
            tap(row(posts, 0).findViewById(R.id.tv_more));
            // A member's menu has neither stick nor delete, and no share entry while
            // shieldFunctionShare is true.
            assertEquals(Arrays.asList("举报", "屏蔽", "取消"), menu(popup()));
            // Reporting opens ReportActivity with type "article" and the post id as toId.
            choose(popup(), "举报");
            Intent report = started(activity, ReportActivity.class);
            assertEquals("article", report.getStringExtra("type"));
            assertEquals("a1", report.getStringExtra("toId"));

            // shieldFunctionShare is a static flag shared by all tests; clearing it adds the share
            // entry, and the finally restores it even if an assertion fails.
            Common.shieldFunctionShare = false;
            try {
                tap(row(posts, 0).findViewById(R.id.tv_more));
                choose(popup(), "分享");
                // Sharing outside ends at the share stand-in, which answers that it failed.
                tap(popup().findViewById(R.id.ll_share_we_chat));
                // The outside share ends with the "分享失败" toast.
                TestBackend.idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
                // The share sheet is opened again before the flag is restored, so the friend
                // option below is tapped on an open sheet.
                tap(row(posts, 0).findViewById(R.id.tv_more));
                choose(popup(), "分享");
            } finally {
                Common.shieldFunctionShare = true;
            }
            tap(popup().findViewById(R.id.ll_share_friend));
            Intent pick = started(activity, SelectFriendActivity.class);
            // The friend picker is started with type 5.
            assertEquals(5, pick.getIntExtra("type", 0));
            FriendBean.ListBean friend = new FriendBean.ListBean();
            friend.setPin("p5");
            // Feeding back one friend with pin "p5" sends the share with that pin as toPin and
            // then opens a chat.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(friend))));
            String share = TestBackend.body(backend.await("sns/article/share"));
            assertTrue(share, share.contains("\"toPin\":\"p5\"") && share.contains("\"id\":\"a1\""));
            TestBackend.idleUntil(() -> started(activity, ChatMessageActivity.class) != null);

            tap(row(posts, 0).findViewById(R.id.tv_more));
            choose(popup(), "屏蔽");
            // A failed shield keeps the post listed; after a success reply is primed, the same
            // action removes it.
            TestBackend.idleUntil(() -> "屏蔽失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, posts.getAdapter().getItemCount());
            backend.reply("sns/article/shield", "{}");
            tap(row(posts, 0).findViewById(R.id.tv_more));
            choose(popup(), "屏蔽");
            TestBackend.idleUntil(() -> "屏蔽成功".equals(ShadowToast.getTextOfLatestToast()));
            TestBackend.idleUntil(() -> posts.getAdapter().getItemCount() == 0);
        }

        @Test
        public void ownerUnsticksPostOnNewPage() {
            // Owner circle with a post already stuck (isTop 1), whose unstick first fails.
            backend.reply("sns/postbar/view", CIRCLE.replace("\"pin\":\"p2\"", "\"pin\":\"pin1\""))
                    .reply("sns/article/list", POSTS.replace("\"isTop\":2", "\"isTop\":1"))
                    .fail("sns/postbar/cancelTop", "\"500\"", "操作失败");
            open();
            // Uses the new page this time to show the menu works there too.
            RecyclerView posts = posts(NewCircleFragment.class);
            tap(row(posts, 0).findViewById(R.id.tv_more));
            // A stuck post's menu leads with unstick instead of stick.
            assertEquals("取消置顶", menu(popup()).get(0));
            choose(popup(), "取消置顶");
            assertTrue(TestBackend.body(backend.await("sns/postbar/cancelTop")).contains("\"id\":\"a1\""));
            TestBackend.idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));

            backend.reply("sns/postbar/cancelTop", "{}");
            // Snapshots the count so that only list reloads after the successful unstick are
            // counted.
            int loads = backend.requests.size();
            tap(row(posts, 0).findViewById(R.id.tv_more));
            choose(popup(), "取消置顶");
            // Both pages reload: the new page itself and the hot page through the bus.
            TestBackend.idleUntil(() -> backend.requests.stream().skip(loads)
                    .filter(r -> r.getPath().contains("sns/article/list")).count() == 2);
        }

        @Test
        public void ownerOfPrivateCircleChangesBackground() throws Exception {
            // A private ("SELF") circle owned by "pin1" that the user has joined, with an existing
            // theme; the upload succeeds but the theme update is refused.
            backend.reply("sns/postbar/view", "{\"id\":\"pb1\",\"pin\":\"pin1\",\"type\":\"SELF\",\"userLevel\":3,"
                    + "\"name\":\"夜猫子\",\"isJoin\":\"YES\",\"theme\":\"/t/old.jpg\"}")
                    .reply("sns/file/uploadFiles", "[\"/t/new.jpg\"]").fail("sns/postbar/updateTheme", "\"500\"", "背景违规");
            // The camera and storage permissions are granted before the screen opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            openLoaded();
            tap(activity.findViewById(R.id.img_background));
            // The background tap shows a dialog whose choices are read from its window's views.
            View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(Arrays.asList("查看", "更换背景图"), menu(choices));
            choose(choices, "更换背景图");
            // Answers the picker with an image file; the screen uploads it and sends the returned
            // path as the circle's theme.
            shadowOf(activity).receiveResult(started(activity, PickImageActivity.class), Activity.RESULT_OK, picked(activity, "bg.jpg"));
            assertTrue(TestBackend.body(backend.await("sns/file/uploadFiles")).contains("bg.jpg"));
            String theme = TestBackend.body(backend.await("sns/postbar/updateTheme"));
            assertTrue(theme, theme.contains("\"id\":\"pb1\"") && theme.contains("\"theme\":\"/t/new.jpg\""));
            TestBackend.idleUntil(() -> "背景违规".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A circle's details, as its home opens them: member or owner view. */
    @RunWith(RobolectricTestRunner.class)
    public static class CircleDetails extends CommunityScreens {

        private CircleDetailsActivity activity;

        /**
         * The circle's pin decides the view: "pin1" shows owner controls, any other pin the
         * member's. With isNewArticleNotify 2 the notice switch starts unchecked, and the wait on
         * "3人" (joinCount 3) shows the details are bound.
         */
        private void open(String ownerPin) {
            backend.reply("sns/postbar/groupDetail", "{\"id\":\"pb1\",\"pin\":\"" + ownerPin + "\",\"name\":\"夜猫子\","
                    + "\"isJoin\":\"YES\",\"joinCount\":3,\"isNewArticleNotify\":2}");
            activity = TestBackend.open(CircleDetailsActivity.class, new Intent().putExtra("postBarId", "pb1"));
            TestBackend.idleUntil(() -> "3人".equals(text(activity.findViewById(R.id.tv_member_count))));
        }

        /**
         * Taps an action and then the sure button of the confirmation dialog it raises.
         */
        private void confirm(int button) {
            tap(activity.findViewById(button));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        }

        @Test
        public void memberTurnsOnNoticesReportsAndQuits() {
            backend.reply("sns/postbar/updateNewArticleNotify", "{}").reply("sns/postbar/quite", "{}");
            open("p2");
            // Members have no save button.
            assertEquals(View.GONE, activity.findViewById(R.id.tv_save).getVisibility());
            SwitchButton notices = activity.findViewById(R.id.switch_button);
            // Turning notices on sends isOpen "YES" for the circle, and the switch shows checked
            // only after the reply.
            tap(notices);
            String inform = TestBackend.body(backend.await("sns/postbar/updateNewArticleNotify"));
            assertTrue(inform, inform.contains("\"postBarId\":\"pb1\"") && inform.contains("\"isOpen\":\"YES\""));
            TestBackend.idleUntil(notices::isChecked);

            tap(activity.findViewById(R.id.tv_complaint));
            Intent report = started(activity, ReportActivity.class);
            // Reporting a circle uses type "postBar", unlike "article" for posts.
            assertEquals("postBar", report.getStringExtra("type"));
            assertEquals("pb1", report.getStringExtra("toId"));

            // Quitting asks for confirmation, then toasts and closes the screen.
            confirm(R.id.tv_exit);
            assertTrue(TestBackend.body(backend.await("sns/postbar/quite")).contains("\"id\":\"pb1\""));
            TestBackend.idleUntil(() -> "退出圈子成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.isFinishing());
        }

        @Test
        public void ownerEditsIntroductionAndRefusedDismissKeepsScreen() {
            backend.reply("sns/postbar/update", "{}").fail("sns/postbar/delete", "\"500\"", "圈子有成员");
            open("pin1");
            EditText introduce = activity.findViewById(R.id.edt_description);
            // The padding is trimmed and the short text is refused before any update request.
            introduce.setText("  太短  ");
            confirm(R.id.tv_save);
            assertEquals("请多输入些圈子简介吧", ShadowToast.getTextOfLatestToast());
            assertNull(backend.find("sns/postbar/update"));
            introduce.setText("欢迎所有喜欢夜生活的朋友");
            confirm(R.id.tv_save);
            String update = TestBackend.body(backend.await("sns/postbar/update"));
            assertTrue(update, update.contains("\"id\":\"pb1\"") && update.contains("\"introduce\":\"欢迎所有喜欢夜生活的朋友\""));
            TestBackend.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

            // A refused dismissal shows the server's reason and leaves the screen open.
            confirm(R.id.tv_disable);
            assertTrue(TestBackend.body(backend.await("sns/postbar/delete")).contains("\"id\":\"pb1\""));
            TestBackend.idleUntil(() -> "圈子有成员".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        }
    }

    /** Creating a circle, as the community tab opens it after the server allows it. */
    @RunWith(RobolectricTestRunner.class)
    public static class CreateCircle extends CommunityScreens {

        private CreateCircleActivity activity;

        @Before
        public void open() {
            activity = TestBackend.open(CreateCircleActivity.class, new Intent());
        }

        /**
         * Sets name and description, then taps create; the checks run in the order shown by
         * formRulesInOrder.
         */
        private void fill(String name, String description) {
            ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
            ((EditText) activity.findViewById(R.id.edt_description)).setText(description);
            tap(activity.findViewById(R.id.tv_create));
        }

        @Test
        public void formRulesInOrder() throws Exception {
            // With no avatar yet, that rule fires first even though the name and description would
            // pass.
            fill("夜猫子", "一个晚上出没的圈子呀");
            assertEquals("请上传圈子头像", ShadowToast.getTextOfLatestToast());
            // Request code 101 with a picked image supplies the avatar directly, as the image
            // picker's result would.
            activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "a.jpg"));
            fill("  ", "一个晚上出没的圈子呀");
            assertEquals("请输入圈子名称", ShadowToast.getTextOfLatestToast());
            fill("夜猫子", " ");
            assertEquals("请输入圈子简介", ShadowToast.getTextOfLatestToast());
            fill("夜猫子", "  太短了  ");
            assertEquals("请多输入些圈子简介吧", ShadowToast.getTextOfLatestToast());
            // None of the refused forms reaches the confirmation dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }

        @Test
        public void uploadsAvatarThenCreatesAndShowsRefusal() throws Exception {
            // The avatar upload returns "/icon/a1.jpg", which the create request must carry as
            // icon; the first save is refused.
            backend.reply("sns/file/uploadFiles", "[\"/icon/a1.jpg\"]").fail("sns/postbar/save", "\"500\"", "名称已存在");
            activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "avatar.jpg"));
            fill("夜猫子", "一个晚上出没的圈子呀");
            // Creating needs the dialog's confirmation; the avatar is uploaded only after that.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            assertTrue(TestBackend.body(backend.await("sns/file/uploadFiles")).contains("avatar.jpg"));
            String create = TestBackend.body(backend.await("sns/postbar/save"));
            assertTrue(create, create.contains("\"name\":\"夜猫子\"") && create.contains("\"icon\":\"/icon/a1.jpg\"")
                    && create.contains("\"introduce\":\"一个晚上出没的圈子呀\""));
            TestBackend.idleUntil(() -> "名称已存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());

            // A second attempt, after a success reply is primed, toasts and closes the screen.
            backend.reply("sns/postbar/save", "{}");
            tap(activity.findViewById(R.id.tv_create));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            TestBackend.idleUntil(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.isFinishing());
        }
    }

    /** A circle post with its comments, opened from a circle's post list. */
    @RunWith(RobolectricTestRunner.class)
    public static class PostDetails extends CommunityScreens {

        /**
         * The post passed in has commentCount 1; tests vary the count in the view reply to show
         * the screen takes it from the server.
         */
        private static final String POST = "{\"id\":\"a1\",\"pin\":\"p2\",\"type\":\"text\",\"createTime\":\"2026-12-01 10:00:00\","
                + "\"isLike\":\"NO\",\"commentCount\":1,\"user\":{\"nickName\":\"小红\"}}";

        private PostDetailsActivity activity;

        /**
         * The screen gets only the post bean and loads the post and its comments itself.
         */
        private void open() {
            activity = TestBackend.open(PostDetailsActivity.class, new Intent()
                    .putExtra("detailBean", new Gson().fromJson(POST, PostListBean.ListBean.class)));
        }

        /**
         * Fills the latest dialog's comment input and taps send.
         */
        private void comment(String text) {
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.editTextComment)).setText(text);
            tap(input.findViewById(R.id.buttonSendComment));
        }

        /**
         * True when the comment header shows exactly the given text.
         */
        private boolean allCount(String shown) {
            return shown.equals(text(activity.findViewById(R.id.tv_all_count)));
        }

        @Test
        public void commentOnPostIsSentAndCounted() {
            // The view reply's count of 3 replaces the bean's 1, so the header reads "全部评论(3)".
            backend.reply("sns/article/view", POST.replace("\"commentCount\":1", "\"commentCount\":3"))
                    .reply("sns/article/queryComment", "{\"list\":[]}").reply("sns/article/comment", "{\"id\":\"c2\"}");
            open();
            String page = TestBackend.body(backend.await("sns/article/queryComment"));
            assertTrue(page, page.contains("\"articleId\":\"a1\"") && page.contains("\"page\":\"0\""));
            TestBackend.idleUntil(() -> allCount("全部评论(3)"));
            tap(activity.findViewById(R.id.rl_write_comment));
            // A blank comment is refused with a toast before any request.
            comment("   ");
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            assertNull(backend.find("sns/article/comment"));
            comment("说得好");
            String sent = TestBackend.body(backend.await("sns/article/comment"));
            assertTrue(sent, sent.contains("\"id\":\"a1\"") && sent.contains("\"content\":\"说得好\""));
            // A sent comment raises both the header and the counter below the post from 3 to 4.
            TestBackend.idleUntil(() -> allCount("全部评论(4)"));
            assertEquals("4", text(activity.findViewById(R.id.tv_comment)));
        }

        @Test
        public void failedCommentAndMissingPost() {
            backend.reply("sns/article/view", POST).reply("sns/article/queryComment", "{\"list\":[]}")
                    .fail("sns/article/comment", "\"500\"", "评论太快了");
            open();
            TestBackend.idleUntil(() -> allCount("全部评论(1)"));
            tap(activity.findViewById(R.id.rl_write_comment));
            comment("说得好");
            TestBackend.idleUntil(() -> "评论太快了".equals(ShadowToast.getTextOfLatestToast()));
            // A refused comment leaves the count unchanged.
            assertTrue(allCount("全部评论(1)"));

            // A "no.data" failure for the post closes the newly opened screen.
            backend.fail("sns/article/view", "\"no.data\"", "帖子已删除");
            open();
            TestBackend.idleUntil(() -> activity.isFinishing());
        }

        @Test
        public void replyLikeAndDeleteComments() {
            // c1 by another user has one reply r0 and 2 likes; c2 is by "pin1", so tapping it
            // offers deletion.
            backend.reply("sns/article/view", POST.replace("\"commentCount\":1", "\"commentCount\":2"))
                    .reply("sns/article/queryComment", "{\"list\":[{\"id\":\"c1\",\"pin\":\"p3\",\"content\":\"好帖\",\"isLike\":\"NO\","
                            + "\"likeCount\":2,\"createTime\":\"2026-12-01 11:00:00\",\"user\":{\"nickName\":\"阿明\"},"
                            + "\"replyPage\":{\"totalElements\":1,\"content\":[{\"id\":\"r0\",\"pin\":\"p4\",\"content\":\"附议\","
                            + "\"dataType\":\"reply\",\"isLike\":\"NO\",\"createTime\":\"2026-12-01 11:30:00\",\"user\":{\"nickName\":\"小李\"}}]}},"
                            + "{\"id\":\"c2\",\"pin\":\"pin1\",\"content\":\"我的\",\"isLike\":\"NO\","
                            + "\"createTime\":\"2026-12-01 12:00:00\",\"user\":{\"nickName\":\"Tester\"}}]}")
                    .reply("sns/article/replyComment", "{\"id\":\"r1\"}").reply("sns/article/replyAgain", "{\"id\":\"r2\"}")
                    .reply("sns/comment/like", "{}")
                    .fail("sns/article/deleteComment", "\"500\"", "删除失败");
            open();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // Three rows for two comments: row positions run one ahead of getItem indexes, so row
            // 1 is getItem(0) (c1) and row 2 is c2.
            TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
            PostDetailsAdapter comments = (PostDetailsAdapter) list.getAdapter();

            RecyclerView replies = row(list, 1).findViewById(R.id.recycleView);
            // Tapping an existing reply answers that reply: the hint names its author and the
            // request goes to replyAgain with r0's id.
            tap(replies.findViewHolderForAdapterPosition(0).itemView);
            assertEquals("回复 : 小李", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextComment)).getHint().toString());
            comment("我也");
            String again = TestBackend.body(backend.await("sns/article/replyAgain"));
            assertTrue(again, again.contains("\"id\":\"r0\"") && again.contains("\"content\":\"我也\""));
            List<PostCommentBean> thread = comments.getItem(0).getReplyPage().getContent();
            // The new reply is put at the front of c1's thread and addressed to the reply's
            // author.
            TestBackend.idleUntil(() -> thread.size() == 2);
            assertEquals("小李", thread.get(0).getToUser().getNickName());

            // Tapping the comment's own text answers the comment through replyComment instead.
            tap(row(list, 1).findViewById(R.id.tv_content));
            assertEquals("回复 : 阿明", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextComment)).getHint().toString());
            comment("同感");
            String reply = TestBackend.body(backend.await("sns/article/replyComment"));
            assertTrue(reply, reply.contains("\"id\":\"c1\"") && reply.contains("\"content\":\"同感\""));
            TestBackend.idleUntil(() -> thread.size() == 3);
            assertEquals("同感", thread.get(0).getContent());
            // After two replies, both the thread and the reply total read 3.
            assertEquals(3, comments.getItem(0).getReplyPage().getReplyTotalCount());

            tap(row(list, 1).findViewById(R.id.likeButton));
            assertTrue(TestBackend.body(backend.await("sns/comment/like")).contains("\"id\":\"c1\""));
            // A successful like marks c1 liked and raises its count from 2 to 3.
            TestBackend.idleUntil(() -> "YES".equals(comments.getItem(0).getIsLike()));
            assertEquals(3, comments.getItem(0).getLikeCount());

            tap(row(list, 2).findViewById(R.id.tv_content));
            // Tapping one's own comment offers only delete and cancel.
            assertEquals(Arrays.asList("删除", "取消"), menu(popup()));
            choose(popup(), "删除");
            assertTrue(TestBackend.body(backend.await("sns/article/deleteComment")).contains("\"id\":\"c2\""));
            TestBackend.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
            // A failed delete keeps all three rows.
            assertEquals(3, list.getAdapter().getItemCount());
            backend.reply("sns/article/deleteComment", "{}");
            tap(row(list, 2).findViewById(R.id.tv_content));
            choose(popup(), "删除");
            // A successful delete drops a row and lowers the header count from 2 to 1.
            TestBackend.idleUntil(() -> allCount("全部评论(1)"));
            assertEquals(2, list.getAdapter().getItemCount());
        }
    }

    /** Publishing a post in a circle, as the circle's home opens it. */
    @RunWith(RobolectricTestRunner.class)
    public static class PublishPost extends CommunityScreens {

        private PublishPostActivity activity;

        /**
         * Opened with the circle's id and name, as the circle's home passes them.
         */
        @Before
        public void open() {
            activity = TestBackend.open(PublishPostActivity.class, new Intent()
                    .putExtra("postBarId", "pb1").putExtra("postBarName", "夜猫子"));
        }

        /**
         * Sets the text, taps send, confirms the dialog, and returns the publish request body
         * parsed as JSON.
         */
        private JSONObject send(String text) throws Exception {
            ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
            tap(activity.findViewById(R.id.tv_send));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            return new JSONObject(TestBackend.body(backend.await("sns/article/publish")));
        }

        @Test
        public void privateTextPostIsPublishedAndScreenCloses() throws Exception {
            backend.reply("sns/article/publish", "{}");
            ((EditText) activity.findViewById(R.id.edit_text)).setText(" ");
            tap(activity.findViewById(R.id.tv_send));
            assertEquals("想法呢？被僵尸吃了吗？", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());

            tap(activity.findViewById(R.id.rl_person));
            // The privacy options appear only after the chooser opens, so the test waits for the
            // secret option.
            TestBackend.idleUntil(() -> activity.findViewById(R.id.ll_secret) != null);
            tap(activity.findViewById(R.id.ll_secret));
            tap(activity.findViewById(R.id.tv_done));
            assertEquals("在个人页设为私密", text(activity.findViewById(R.id.tv_label)));

            // A text-only private post sends openType "PRIVATE", type "text" and no resources
            // field.
            JSONObject body = send("第一帖");
            assertEquals("第一帖", body.getString("content"));
            assertEquals("pb1", body.getString("postBarId"));
            assertEquals("PRIVATE", body.getString("openType"));
            assertEquals("text", body.getString("type"));
            assertFalse(body.has("resources"));
            TestBackend.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.isFinishing());
        }

        @Test
        public void picturesAreUploadedThenPostedAndRefusalShown() throws Exception {
            backend.reply("sns/file/uploadFiles", "[\"/p/1.jpg\"]").fail("sns/article/publish", "\"500\"", "含敏感词");
            // Request code 101 adds a picture, and with a picture an empty text is allowed.
            activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "p1.jpg"));
            JSONObject body = send("");
            assertEquals("img", body.getString("type"));
            assertEquals("PUBLIC", body.getString("openType"));
            // The picture is uploaded first; its returned path becomes the resource content, with
            // resource type "1" and post type "img".
            assertEquals("/p/1.jpg", body.getJSONArray("resources").getJSONObject(0).getString("content"));
            assertEquals("1", body.getJSONArray("resources").getJSONObject(0).getString("type"));
            TestBackend.idleUntil(() -> "含敏感词".equals(ShadowToast.getTextOfLatestToast()));
            // A refused publish shows the server's reason and leaves the screen open.
            assertFalse(activity.isFinishing());
        }
    }
}
