/*
 * Exercises the red packet screens against a TestBackend that is started before each test and
 * stopped after it, with a plain host Activity as the launcher. The screens' static start methods
 * record an intent on the host, and open() builds the next started screen from it, so each start
 * call has to come before its open(). Answers are registered with reply or fail before the step
 * that sends the request, and await returns that request so its body fields can be checked. The
 * tests cover sending limits and payment, a missing pay password, grabbing and its outcomes, and
 * the details and records screens that follow.
 */
package com.lanrilix.redjixing.activity.im.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.password.SetPayPasswordActivity;
import com.lanrilix.redjixing.session.ChatSessionTest;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Sending a red packet or reward, grabbing one, and its details. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {

    private TestBackend backend;
    /**
     * Serves as the caller for every start method here; the intents it records are what open()
     * builds screens from.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatSessionTest.pastClickGuard();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Each call takes one intent the host started and runs the full setup() lifecycle on the
        // new screen.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private RedPacketSendActivity openSend(boolean passwordSet, boolean team) {
        // The answer body is the bare word true or false; the screen asks for it on opening, which
        // is why the method awaits it before returning.
        backend.reply("order/account/isInitPass", String.valueOf(passwordSet));
        if (team) {
            // Team send to group t1 with 3 members, which the member-count line and the
            // packet-count limit below rely on.
            RedPacketSendActivity.startActivityTeam(host, "t1", SessionTypeEnum.Team, 3, "Normal");
        } else {
            // Reward send to one person: the target "bars_u7" reaches the server as sendTypeId
            // "u7".
            RedPacketSendActivity.startActivityReward(host, "bars_u7", SessionTypeEnum.P2P, "Amy", "/a.png", "Reward");
        }
        RedPacketSendActivity screen = open(RedPacketSendActivity.class);
        backend.await("order/account/isInitPass");
        TestBackend.idleUntil(() -> true);
        return screen;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardIsPaidWithThePasswordAndClosesTheScreen() {
        RedPacketSendActivity screen = openSend(true, false);
        assertEquals("Amy", text(screen, R.id.tv_reward_name));
        ((EditText) screen.findViewById(R.id.edt_money)).setText("12.5");
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());
        // With a pay password set, submitting opens the password dialog; the send answer is
        // registered after the click but before typing the password, which is the step that sends
        // the request.
        screen.findViewById(R.id.tv_submit).performClick();
        backend.reply("pkgengine/package/send", "{}");
        ScreenHelp.typePassword(ShadowDialog.getLatestDialog(), "123456");
        String body = TestBackend.body(backend.await("pkgengine/package/send"));
        // With no message typed, the wish word is the default one; this reward goes as count "1"
        // and keeps the packageType "Reward" it was started with.
        assertTrue(body, body.contains("\"count\":\"1\"") && body.contains("\"money\":\"12.5\"")
                && body.contains("\"payPassword\":\"123456\"") && body.contains("\"sendType\":\"P2P\"")
                && body.contains("\"sendTypeId\":\"u7\"") && body.contains("\"wishWord\":\"恭喜发财,大吉大利\"")
                && body.contains("\"packageType\":\"Reward\""));
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals("打赏已发出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPaymentShowsTheServerMessageAndKeepsTheDialog() {
        RedPacketSendActivity screen = openSend(true, false);
        ((EditText) screen.findViewById(R.id.edt_money)).setText("3");
        ((EditText) screen.findViewById(R.id.edt_message)).setText("thanks");
        screen.findViewById(R.id.tv_submit).performClick();
        // Error code "pay.password" with message "wrong password": the message appears as a toast
        // while the dialog stays up and the screen stays open.
        backend.fail("pkgengine/package/send", "\"pay.password\"", "wrong password");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScreenHelp.typePassword(dialog, "111111");
        assertTrue(TestBackend.body(backend.await("pkgengine/package/send")).contains("\"wishWord\":\"thanks\""));
        TestBackend.idleUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void amountsOutsideTheLimitsDisableSending() {
        RedPacketSendActivity p2p = openSend(true, false);
        ((EditText) p2p.findViewById(R.id.edt_money)).setText("200.01");
        // 200 is the ceiling for one packet, so 200.01 disables submit and shows this tip.
        assertFalse(p2p.findViewById(R.id.tv_submit).isEnabled());
        assertEquals("单个红包金额不可超过200元", text(p2p, R.id.tv_price_tips));
        ((EditText) p2p.findViewById(R.id.edt_money)).setText("12.345");
        // Input past two decimals is cut, not rounded: 12.345 becomes 12.34.
        assertEquals("12.34", ((EditText) p2p.findViewById(R.id.edt_money)).getText().toString());

        RedPacketSendActivity team = openSend(true, true);
        assertEquals("本群共3人", text(team, R.id.tv_member_count));
        ((EditText) team.findViewById(R.id.edt_money)).setText("1");
        ((EditText) team.findViewById(R.id.edt_count)).setText("4");
        // Asking for 4 packets in a group of 3 disables submit and shows the member tip.
        assertFalse(team.findViewById(R.id.tv_submit).isEnabled());
        assertEquals(View.VISIBLE, team.findViewById(R.id.tv_member_tips).getVisibility());
        ((EditText) team.findViewById(R.id.edt_count)).setText("3");
        ((EditText) team.findViewById(R.id.edt_money)).setText("0.02");
        assertFalse(team.findViewById(R.id.tv_submit).isEnabled());
        // With 3 packets the floor is 0.03: 0.02 is refused with this tip and 0.03 enables submit.
        assertEquals("红包金额不可低于0.03元", text(team, R.id.tv_price_tips));
        ((EditText) team.findViewById(R.id.edt_money)).setText("0.03");
        assertTrue(team.findViewById(R.id.tv_submit).isEnabled());
    }

    @Test
    public void withoutPayPasswordSubmitLeadsToSettingOne() {
        RedPacketSendActivity screen = openSend(false, false);
        ((EditText) screen.findViewById(R.id.edt_money)).setText("5");
        // Submitting checks the password state again; the request made on opening is cleared
        // first, so the await below matches the click's own request.
        backend.requests.clear();
        screen.findViewById(R.id.tv_submit).performClick();
        backend.await("order/account/isInitPass");
        TestBackend.idleUntil(() -> "未设置支付密码，请先设置支付密码".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; the screen must pass type 1.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void grabbingAPacketOpensItsDetails() {
        RedPacketPopActivity.startActivityPop(host, "Bob", "/b.png", "Cheers", 0, "rp9");
        RedPacketPopActivity pop = open(RedPacketPopActivity.class);
        // The sender's name gets a suffix, so "Bob" becomes "Bob的红包".
        assertEquals("Bob的红包", text(pop, R.id.tv_name));
        assertEquals("Cheers", text(pop, R.id.tv_message));
        backend.reply("pkgengine/package/receive", "{}");
        pop.findViewById(R.id.iv_open_png).performClick();
        assertTrue(TestBackend.body(backend.await("pkgengine/package/receive")).contains("\"id\":\"rp9\""));
        // A one-slot array lets the lambda below hand the intent out, since a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // the opening animation runs on delayed posts, so the main looper's clock moves on while waiting
        TestBackend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so the intent is kept in the
            // array instead of being read again after the wait.
            return (next[0] = shadowOf(pop).getNextStartedActivity()) != null;
        });
        assertEquals(RedPacketOpenDetailsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("rp9", next[0].getStringExtra("redPacketId"));

        backend.reply("pkgengine/package/detail", "{\"sendType\":\"P2P\",\"senderPin\":\"pB\",\"sendNickName\":\"Bob\","
                + "\"wishWord\":\"Cheers\",\"receiveAmount\":2.5,\"recordLogList\":[{\"receiverPin\":\"pin1\","
                + "\"receiveNickName\":\"Tester\",\"money\":2.5}]}");
        RedPacketOpenDetailsActivity details = Robolectric.buildActivity(RedPacketOpenDetailsActivity.class, next[0]).setup().get();
        assertTrue(TestBackend.body(backend.await("pkgengine/package/detail")).contains("\"id\":\"rp9\""));
        // receiveAmount 2.5 is shown with two decimals as "2.50"; the wait ends once the detail
        // answer is on screen.
        TestBackend.idleUntil(() -> "2.50".equals(text(details, R.id.tv_my_money)));
        // One row per entry of recordLogList, here the single record for pin1.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // my records, received this year; a row opens that packet's details
        backend.reply("pkgengine/package/findReceiveCountInfo", "{\"nickName\":\"Tester\",\"amountCount\":7,\"redPackageNum\":3}");
        backend.reply("pkgengine/package/queryReceiveHistory", "{\"list\":[{\"packageId\":\"rp8\",\"sendNickName\":\"Dan\",\"money\":1}]}");
        details.findViewById(R.id.iv_record).performClick();
        RedPacketRecordActivity records = Robolectric.buildActivity(RedPacketRecordActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        // The history request carries the current year, so the records shown are the ones received
        // this year.
        assertTrue(TestBackend.body(backend.await("pkgengine/package/queryReceiveHistory")).contains(year));
        RecyclerView list = ChatSessionTest.find(records.getWindow().getDecorView(), RecyclerView.class).get(0);
        // Two rows: a summary from findReceiveCountInfo, where redPackageNum 3 reads "3个" and the
        // name is followed by "共收到", then one row for the history entry from Dan.
        TestBackend.idleUntil(() -> list.getChildCount() == 2
                && "3个".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("Tester共收到", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Dan", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(1).performClick();
        Intent again = shadowOf(records).getNextStartedActivity();
        assertEquals("rp8", again.getStringExtra("redPacketId"));
        // Because the default is true, only an extra that is present and false passes this check.
        assertFalse(again.getBooleanExtra("showRecord", true));
    }

    @Test
    public void packetThatCannotBeGrabbedSaysWhy() {
        RedPacketPopActivity.startActivityPop(host, "Bob", "/b.png", "Cheers", 0, "rp10");
        RedPacketPopActivity pop = open(RedPacketPopActivity.class);
        // Code "package.finished" replaces the wish message with the sold-out text instead of
        // showing a toast.
        backend.fail("pkgengine/package/receive", "\"package.finished\"", "gone");
        pop.findViewById(R.id.iv_open_png).performClick();
        TestBackend.idleUntil(() -> "手慢了，红包被抢光了".equals(text(pop, R.id.tv_message)));

        RedPacketPopActivity.startActivityPop(host, "Bob", "/b.png", "Cheers", 0, "rp11");
        RedPacketPopActivity other = open(RedPacketPopActivity.class);
        // A null code with the message "server busy" ends as a toast, and the open button stays
        // visible.
        backend.fail("pkgengine/package/receive", "null", "server busy");
        // Called again before the second screen's click, as in setUp.
        ChatSessionTest.pastClickGuard();
        other.findViewById(R.id.iv_open_png).performClick();
        TestBackend.idleUntil(() -> "server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, other.findViewById(R.id.iv_open_png).getVisibility());
    }
}
