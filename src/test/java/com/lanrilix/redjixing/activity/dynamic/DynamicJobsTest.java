/*
 * Drives the dynamic screens through a fake backend inherited from CommunityScreens. Each test
 * queues replies or failures for server paths, opens a screen with an Intent and taps views. It
 * then awaits the request a path received and checks both its JSON body and what the screen shows
 * afterwards. The Enclosed runner runs the three nested classes as separate Robolectric test
 * classes, each with its own activity field. A later reply or fail for the same path replaces the
 * earlier one, which is how a test first makes a call fail and then lets the retry succeed.
 */
package com.lanrilix.redjixing.activity.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.MyLocationListActivity;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.adapter.DetailsAdapter;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.yy.mobile.rollingtextview.RollingTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The dynamic screens: a dynamic's details, publishing one and choosing who sees it. */
@RunWith(Enclosed.class)
public class DynamicJobsTest {

    /** A dynamic with its comments, opened from the community lists. */
    @RunWith(RobolectricTestRunner.class)
    public static class AttentionDetails extends CommunityScreens {

        /**
         * Dynamic d1 by author pin p2, with 5 likes, not liked, and a comment count of 1. It is
         * used as the Intent extra and also, with the count changed to 3, as the server's view
         * reply, so a counter reading 3 shows the screen took the count from the server and not
         * from the extra.
         */
        private static final String DYNAMIC = "{\"id\":\"d1\",\"pin\":\"p2\",\"type\":\"text\",\"createTime\":\"2026-12-01 10:00:00\","
                + "\"isLike\":\"NO\",\"thumbsupCount\":5,\"commentCount\":1,\"user\":{\"nickName\":\"小红\"}}";

        /**
         * Set by each call to open(); the second open() in
         * refusedCommentShownAndDeletedDynamicCloses replaces it with a new screen.
         */
        private AttentionDetailsActivity activity;

        /**
         * Runs before every test; tests that need other answers override these paths afterwards,
         * as replyLikeAndDeleteComments does with its own queryComment list.
         */
        @Before
        public void replies() {
            backend.reply("sns/circle/view", DYNAMIC.replace("\"commentCount\":1", "\"commentCount\":3")).reply("sns/circle/queryComment", "{\"list\":[]}");
        }

        /**
         * Opens the details screen with DYNAMIC parsed into an AttentionItemBean under the
         * detailBean extra, then blocks until the screen has asked sns/circle/view, so callers
         * start from a screen that has sent its first request.
         */
        private void open() {
            activity = TestBackend.open(AttentionDetailsActivity.class, new Intent()
                    .putExtra("detailBean", new Gson().fromJson(DYNAMIC, AttentionItemBean.class)));
            backend.await("sns/circle/view");
        }

        /**
         * Writes a top-level comment: the tap on the write area opens an input dialog, which must
         * be the latest dialog for the lookups below to find its field and send button.
         */
        private void comment(String text) {
            tap(activity.findViewById(R.id.rl_write_comment));
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.editTextComment)).setText(text);
            tap(input.findViewById(R.id.buttonSendComment));
        }

        /**
         * True when the all-comments counter shows exactly the given text, such as 全部评论(3); used
         * as an idle condition because the count changes as server answers arrive.
         */
        private boolean allCount(String shown) {
            return shown.equals(text(activity.findViewById(R.id.tv_all_count)));
        }

        /**
         * Liking sends the dynamic id and moves the rolling counter from the 5 likes in DYNAMIC to
         * 6. A successful comment carries the id and the content and raises the counter from 3 to
         * 4. The stir-up button opens a chat with the author, whose account is the pin p2 with the
         * bars_ prefix.
         */
        @Test
        public void likeCommentAndChatWithAuthor() {
            backend.reply("sns/circle/like", "{}").reply("sns/circle/comment", "{\"id\":\"c9\"}");
            open();
            TestBackend.idleUntil(() -> allCount("全部评论(3)"));
            tap(activity.findViewById(R.id.likeButton));
            assertTrue(TestBackend.body(backend.await("sns/circle/like")).contains("\"id\":\"d1\""));
            assertEquals("6", ((RollingTextView) activity.findViewById(R.id.rollingTextView)).getText().toString());

            comment("一起");
            String sent = TestBackend.body(backend.await("sns/circle/comment"));
            assertTrue(sent, sent.contains("\"id\":\"d1\"") && sent.contains("\"content\":\"一起\""));
            TestBackend.idleUntil(() -> allCount("全部评论(4)"));

            tap(activity.findViewById(R.id.tv_stir_up));
            assertEquals("bars_p2", started(activity, ChatMessageActivity.class).getStringExtra("account"));
        }

        /**
         * A refused comment surfaces the server message as a toast and leaves the count at 3; a
         * view answered with the no.data code and a message makes a freshly opened screen finish.
         */
        @Test
        public void refusedCommentShownAndDeletedDynamicCloses() {
            backend.fail("sns/circle/comment", "\"500\"", "禁止评论");
            open();
            TestBackend.idleUntil(() -> allCount("全部评论(3)"));
            comment("一起");
            TestBackend.idleUntil(() -> "禁止评论".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(allCount("全部评论(3)"));

            // Replaces the @Before view reply, so the second open() meets the deleted case.
            backend.fail("sns/circle/view", "\"no.data\"", "动态已删除");
            open();
            TestBackend.idleUntil(() -> activity.isFinishing());
        }

        @Test
        public void replyLikeAndDeleteComments() {
            // Two comments: c1 by p3, already liked with 2 likes, and c2 by pin1. Deleting is set
            // to fail first so the failure toast can be checked before the retry.
            backend.reply("sns/circle/queryComment", "{\"list\":[{\"id\":\"c1\",\"pin\":\"p3\",\"content\":\"好看\",\"isLike\":\"YES\","
                    + "\"likeCount\":2,\"createTime\":\"2026-12-01 11:00:00\",\"user\":{\"nickName\":\"阿明\"}},"
                    + "{\"id\":\"c2\",\"pin\":\"pin1\",\"content\":\"我的\",\"isLike\":\"NO\","
                    + "\"createTime\":\"2026-12-01 12:00:00\",\"user\":{\"nickName\":\"Tester\"}}]}")
                    .reply("sns/circle/replyComment", "{\"id\":\"r1\"}").reply("sns/comment/unLike", "{}")
                    .fail("sns/circle/deleteComment", "\"500\"", "删除失败");
            open();
            RecyclerView list = activity.findViewById(R.id.recycleView);
            // Three rows for two comments: row positions run one ahead of getItem indices, so row
            // 1 and getItem(0) are both c1, and row 2 is c2.
            TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
            DetailsAdapter comments = (DetailsAdapter) list.getAdapter();

            // Tapping a comment's text opens the input dialog as a reply, with the hint naming the
            // commenter.
            tap(row(list, 1).findViewById(R.id.tv_content));
            Dialog input = ShadowDialog.getLatestDialog();
            assertEquals("回复 : 阿明", ((EditText) input.findViewById(R.id.editTextComment)).getHint().toString());
            ((EditText) input.findViewById(R.id.editTextComment)).setText("同去");
            tap(input.findViewById(R.id.buttonSendComment));
            String reply = TestBackend.body(backend.await("sns/circle/replyComment"));
            assertTrue(reply, reply.contains("\"id\":\"c1\"") && reply.contains("\"content\":\"同去\""));
            // Once the server answers, the reply appears in c1's reply page as one entry with the
            // sent text.
            TestBackend.idleUntil(() -> comments.getItem(0).getReplyPage().getContent().size() == 1);
            assertEquals("同去", comments.getItem(0).getReplyPage().getContent().get(0).getContent());

            // c1 was liked, so tapping its like button calls unLike, and the count drops from 2 to
            // 1.
            tap(row(list, 1).findViewById(R.id.likeButton));
            assertTrue(TestBackend.body(backend.await("sns/comment/unLike")).contains("\"id\":\"c1\""));
            TestBackend.idleUntil(() -> "NO".equals(comments.getItem(0).getIsLike()));
            assertEquals(1, comments.getItem(0).getLikeCount());

            // Tapping c2's text offers 删除 in a popup; the first attempt meets the failing reply
            // and shows its message, and the second succeeds after the reply is swapped.
            tap(row(list, 2).findViewById(R.id.tv_content));
            choose(popup(), "删除");
            assertTrue(TestBackend.body(backend.await("sns/circle/deleteComment")).contains("\"id\":\"c2\""));
            TestBackend.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
            backend.reply("sns/circle/deleteComment", "{}");
            tap(row(list, 2).findViewById(R.id.tv_content));
            choose(popup(), "删除");
            // Deletion lowers the counter from 3 to 2 and the rows from 3 to 2.
            TestBackend.idleUntil(() -> allCount("全部评论(2)"));
            assertEquals(2, list.getAdapter().getItemCount());

            ScreenHelp.unguard();
            // A long press on c1, by p3, offers only 举报 and 取消, and 举报 opens ReportActivity
            // reporting user p3.
            row(list, 1).findViewById(R.id.tv_content).performLongClick();
            assertEquals(Arrays.asList("举报", "取消"), menu(popup()));
            choose(popup(), "举报");
            Intent report = started(activity, ReportActivity.class);
            assertEquals("user", report.getStringExtra("type"));
            assertEquals("p3", report.getStringExtra("toId"));
        }
    }

    /** Publishing a dynamic, as the community tab's send button opens it. */
    @RunWith(RobolectricTestRunner.class)
    public static class PublishDynamic extends CommunityScreens {

        private PublishDynamicActivity activity;

        /**
         * Each test in this class starts on a fresh publish screen with no extras.
         */
        @Before
        public void open() {
            activity = TestBackend.open(PublishDynamicActivity.class, new Intent());
        }

        /**
         * Asserts the latest dialog's title before tapping the given button, so a test fails if
         * the dialogs arrive in another order.
         */
        private void answerDialog(String title, int button) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(title, text(dialog.findViewById(R.id.tv_title)));
            tap(dialog.findViewById(button));
        }

        /**
         * Types into the text field and presses send; what follows depends on the text and on
         * whether a place was already chosen.
         */
        private void send(String text) {
            ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
            tap(activity.findViewById(R.id.tv_send));
        }

        /**
         * Surrounding spaces are trimmed from the content. Declining the place dialog leaves out
         * the address key, the default visibility is sent as seeAuthType 1, and a successful
         * publish closes the screen.
         */
        @Test
        public void textDynamicWithoutPlaceIsPublishedAndScreenCloses() throws Exception {
            backend.reply("sns/circle/publish", "{}");
            send("  今晚去哪  ");
            answerDialog("选择发布位置", R.id.tv_cancel);
            answerDialog("发布动态", R.id.tv_sure);
            JSONObject body = new JSONObject(TestBackend.body(backend.await("sns/circle/publish")));
            assertEquals("今晚去哪", body.getString("content"));
            assertEquals("text", body.getString("type"));
            assertEquals(1, body.getInt("seeAuthType"));
            assertFalse(body.has("address"));
            TestBackend.idleUntil(() -> activity.isFinishing());
        }

        /**
         * Publishing is set to fail from the start; an empty text is refused by a toast before any
         * dialog.
         */
        @Test
        public void chosenPlaceAndVisibilityAreSentAndRefusalShown() throws Exception {
            backend.fail("sns/circle/publish", "\"500\"", "内容违规");
            send("");
            assertEquals("想法呢？被僵尸吃了吗？", ShadowToast.getTextOfLatestToast());

            // Choosing a place starts MyLocationListActivity. Its result fills tv_city and later
            // the address, regionNo and location fields, where location joins latitude and
            // longitude with a comma as 31.2,121.5.
            send("在这");
            answerDialog("选择发布位置", R.id.tv_sure);
            shadowOf(activity).receiveResult(started(activity, MyLocationListActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("city", "上海·外滩").putExtra("latitude", 31.2).putExtra("longitude", 121.5)
                            .putExtra("regionNo", "310000"));
            assertEquals("上海·外滩", text(activity.findViewById(R.id.tv_city)));
            // The visibility result openType 2 shows as 私密 and is sent as seeAuthType 2.
            tap(activity.findViewById(R.id.rl_person));
            shadowOf(activity).receiveResult(started(activity, PublishSettingActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra("openType", 2));
            assertEquals("私密", text(activity.findViewById(R.id.tv_label)));

            // With a place already chosen, pressing send again goes straight to the confirm dialog
            // without the place question.
            tap(activity.findViewById(R.id.tv_send));
            answerDialog("发布动态", R.id.tv_sure);
            JSONObject body = new JSONObject(TestBackend.body(backend.await("sns/circle/publish")));
            assertEquals("上海·外滩", body.getString("address"));
            assertEquals("31.2,121.5", body.getString("location"));
            assertEquals("310000", body.getString("regionNo"));
            assertEquals(2, body.getInt("seeAuthType"));
            // The refusal shows the server message and the screen stays open.
            TestBackend.idleUntil(() -> "内容违规".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        }
    }

    /** Choosing who sees a dynamic, as the publish screen opens it (openType and chosen friends). */
    @RunWith(RobolectricTestRunner.class)
    public static class PublishSetting extends CommunityScreens {

        /**
         * Opened for each test instance when JUnit constructs it, with openType 1 and an empty
         * list of chosen friends.
         */
        private final PublishSettingActivity activity = TestBackend.open(PublishSettingActivity.class, new Intent()
                .putExtra("openType", 1).putParcelableArrayListExtra("data", new ArrayList<FriendBean.ListBean>()));

        /**
         * Builds a friend with only its pin and nickname set.
         */
        private static FriendBean.ListBean friend(String pin, String name) {
            FriendBean.ListBean bean = new FriendBean.ListBean();
            bean.setPin(pin);
            bean.setNickName(name);
            return bean;
        }

        /**
         * With no friend chosen, done is refused by a toast and the screen stays open. After
         * SelectFriendActivity (type 1) returns two friends, their names are joined with 、. Done
         * then returns RESULT_OK with openType 4 and the friends in the order given, p2 second.
         */
        @Test
        public void chosenFriendsWhoMaySeeAreReturned() {
            tap(activity.findViewById(R.id.linear_give_see));
            Intent pick = started(activity, SelectFriendActivity.class);
            assertEquals(1, pick.getIntExtra("type", 0));
            tap(activity.findViewById(R.id.tv_done));
            assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());

            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data",
                    new ArrayList<>(Arrays.asList(friend("p1", "阿明"), friend("p2", "小芳")))));
            assertEquals("阿明、小芳", text(activity.findViewById(R.id.tv_give_see)));
            tap(activity.findViewById(R.id.tv_done));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(4, result.getIntExtra("openType", 0));
            assertEquals("p2", result.<FriendBean.ListBean>getParcelableArrayListExtra("data").get(1).getPin());
        }
    }
}
