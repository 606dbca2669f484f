/*
 * Groups two Robolectric suites under the Enclosed runner. Each suite extends CommunityScreens,
 * which supplies the backend and the tap, layout and started-activity helpers. LookNear prepares
 * the profile and nearby-user replies before opening the screen, then checks the query it sends,
 * the card and list actions, and how the filter popup feeds later queries. Report opens the report
 * screen for one target type and checks validation, the image upload and the feedback request, and
 * what happens on success and on refusal.
 */
package com.lanrilix.redjixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.basic.modular.bean.UserSelfBean;
import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.fragment.community.near.NearPeopleListFragment;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Nearby people (with the pair screen) and reporting. */
@RunWith(Enclosed.class)
public class CommunityJobsTest {

    /** Nearby people, as the near page of the community tab opens it: cards, list, filter, pairing. */
    @RunWith(RobolectricTestRunner.class)
    public static class LookNear extends CommunityScreens {

        private LookNearActivity activity;

        /**
         * The replies are set before the screen opens, so its first requests already get them.
         * TestBackend.open registers the screen so that stop() destroys it after the test.
         */
        @Before
        public void open() {
            backend.reply("platform/userInfo/homepage", "{\"pin\":\"pin1\",\"userLevel\":2}")
                    .reply("platform/userInfo/queryNearbyUser", "{\"list\":[{\"pin\":\"p5\",\"nickName\":\"小美\",\"age\":22}]}");
            activity = TestBackend.open(LookNearActivity.class, new Intent());
            layOut(activity);
        }

        @Test
        public void cardsSayHiAndLikingAMatchOpensPairScreen() throws Exception {
            backend.reply("platform/userInfo/likeNearbyUser", "true");
            // The first query asks for page 0 with an age range of 18 to 100 before any filter is
            // applied.
            JSONObject asked = new JSONObject(TestBackend.body(backend.await("platform/userInfo/queryNearbyUser")));
            assertEquals(0, asked.getInt("page"));
            assertEquals(18, asked.getInt("minAge"));
            assertEquals(100, asked.getInt("maxAge"));
            // The cards view becomes visible once the nearby list has arrived. The screen is laid
            // out again so the new cards have sizes before they are tapped.
            TestBackend.idleUntil(() -> activity.findViewById(R.id.rv_content).getVisibility() == View.VISIBLE);
            layOut(activity);
            tap(activity.findViewById(R.id.iv_hi));
            // The chat account is the user's pin with the prefix bars_, here bars_p5.
            assertEquals("bars_p5", started(activity, ChatMessageActivity.class).getStringExtra("account"));

            tap(activity.findViewById(R.id.iv_like));
            // Advancing the looper clock by 500 ms lets work that the like tap posts with a delay
            // run, so the like request actually gets sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The like request identifies the liked user by pin in its id field.
            assertTrue(TestBackend.body(backend.await("platform/userInfo/likeNearbyUser")).contains("\"id\":\"p5\""));
            // The lambda can only capture effectively final variables, so the started intent is
            // stored in a one-element array.
            Intent[] pair = new Intent[1];
            // The like reply of true counts as a match and must lead to the pair screen.
            TestBackend.idleUntil(() -> (pair[0] = started(activity, PairActivity.class)) != null);
            assertEquals("p5", ((UserSelfBean) pair[0].getSerializableExtra("user")).getPin());
            // The pair screen is opened with the intent that was just started, so it gets the same
            // user extra.
            PairActivity pairScreen = TestBackend.open(PairActivity.class, pair[0]);
            tap(pairScreen.findViewById(R.id.tv_send));
            assertEquals("bars_p5", started(pairScreen, ChatMessageActivity.class).getStringExtra("account"));
        }

        @Test
        public void listModeOpensProfileAndFilterAsksAgain() throws Exception {
            // Switching to list mode attaches NearPeopleListFragment. If no such fragment were
            // found, page would stay null and the lookup below would fail.
            tap(activity.findViewById(R.id.iv_switch));
            View page = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof NearPeopleListFragment) {
                    page = f.getView();
                }
            }
            RecyclerView list = page.findViewById(R.id.recycleView);
            // One row, for the single user in the nearby reply.
            TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
            View row = row(list, 0);
            assertEquals("小美", text(row.findViewById(R.id.tv_title)));
            tap(row);
            assertEquals("p5", started(activity, MineCenterActivity.class).getStringExtra("pin"));

            backend.requests.clear();
            // An empty list for the next query is what brings up the no-results tip.
            backend.reply("platform/userInfo/queryNearbyUser", "{\"list\":[]}");
            tap(activity.findViewById(R.id.iv_filtrate));
            View filter = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            tap(filter.findViewById(R.id.tv_female));
            tap(filter.findViewById(R.id.tv_determine));
            // Choosing female and confirming sends sexType 2.
            assertEquals(2, new JSONObject(TestBackend.body(backend.await("platform/userInfo/queryNearbyUser"))).getInt("sexType"));
            View tip = page.findViewById(R.id.tv_tip);
            TestBackend.idleUntil(() -> "未找到附近的人 试试筛选其他条件吧~".equals(text(tip)));

            // a choice closed without confirming is not sent later
            backend.requests.clear();
            tap(activity.findViewById(R.id.iv_filtrate));
            tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_male));
            tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_close));
            tap(activity.findViewById(R.id.iv_filtrate));
            tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_determine));
            // The male choice made before closing the popup with the close button is discarded.
            // The next confirmed query still sends sexType 2.
            assertEquals(2, new JSONObject(TestBackend.body(backend.await("platform/userInfo/queryNearbyUser"))).getInt("sexType"));
        }
    }

    /** Reporting, as a circle's details (type postBar) or a voice room (type chatRoom) open it. */
    @RunWith(RobolectricTestRunner.class)
    public static class Report extends CommunityScreens {

        /**
         * At 17 characters this passes the minimum length that the 3-character reason in the first
         * test fails.
         */
        private static final String REASON = "这个圈子里有人一直在发广告骚扰大家";

        private ReportActivity activity;

        private void open(String type) throws Exception {
            // The upload reply is a list of one stored path. That path becomes the content of the
            // first resource in the report.
            backend.reply("sns/file/uploadFiles", "[\"/r/1.jpg\"]");
            // toId pb1 and the type extra are sent back as toId and toType.
            activity = TestBackend.open(ReportActivity.class, new Intent().putExtra("type", type).putExtra("toId", "pb1"));
        }

        private void send(String text) {
            ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
            tap(activity.findViewById(R.id.tv_send));
        }

        /**
         * Confirms the dialog that the send tap opened, waits for the feedback request and returns
         * its JSON body.
         */
        private JSONObject confirm() throws Exception {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            return new JSONObject(TestBackend.body(backend.await("platform/feedback/invoke")));
        }

        @Test
        public void reportNeedsReasonTextAndProofThenIsSent() throws Exception {
            // The checks run in order: a blank reason, a too-short reason, then missing proof.
            // Each one shows its own toast and no confirmation dialog.
            backend.reply("platform/feedback/invoke", "{}");
            open("postBar");
            send(" ");
            assertEquals("请输入举报理由", ShadowToast.getTextOfLatestToast());
            send("太吵了");
            assertEquals("举报理由至少15字", ShadowToast.getTextOfLatestToast());
            send(REASON);
            assertEquals("请上传证据截图", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());

            // Request code 101 with RESULT_OK hands the screen a picked image. This is what
            // satisfies the proof check.
            activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "proof.jpg"));
            send(REASON);
            JSONObject body = confirm();
            assertEquals(REASON, body.getString("content"));
            assertEquals("pb1", body.getString("toId"));
            assertEquals("postBar", body.getString("toType"));
            assertEquals("/r/1.jpg", body.getJSONArray("resources").getJSONObject(0).getString("content"));
            // A successful report shows its toast and closes the screen.
            TestBackend.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(activity.isFinishing());
        }

        @Test
        public void roomReportTakesAPickedReasonAndShowsRefusal() throws Exception {
            // The code is a quoted string here, and the server's message is what the screen must
            // show as a toast.
            backend.fail("platform/feedback/invoke", "\"500\"", "今日已举报");
            open("chatRoom");
            activity.onActivityResult(101, Activity.RESULT_OK, picked(activity, "proof.jpg"));
            // For a chatRoom report an empty text is not accepted until a reason row is picked.
            send("");
            assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
            // Tapping the third reason row makes that row's text the content sent.
            tap(row(activity.findViewById(R.id.reasonRcy), 2).findViewById(R.id.rl_root));
            send("");
            JSONObject body = confirm();
            assertEquals("赌博", body.getString("content"));
            assertEquals("chatRoom", body.getString("toType"));
            TestBackend.idleUntil(() -> "今日已举报".equals(ShadowToast.getTextOfLatestToast()));
            // A refused report leaves the screen open.
            assertFalse(activity.isFinishing());
        }
    }
}
