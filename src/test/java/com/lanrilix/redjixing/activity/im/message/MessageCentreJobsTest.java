/*
 * Checks the four message-centre screens that are built from IM custom notifications. Each test
 * signs in and sends its notices through the SDK's MsgService before opening the screen. It then
 * waits for the list to reach an expected row count and checks row order, row text, and the screen
 * or request a row click leads to. The notice's attachMsgType picks the list, and some notices are
 * left out, so lists hold fewer rows than notices sent. Rows come newest first, and clicks that
 * depend on server state get canned backend replies or failures set up just before the click.
 */
package com.lanrilix.redjixing.activity.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.basic.modular.util.ACache;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketPopActivity;
import com.lanrilix.redjixing.activity.mine.level.VipCenterActivity;
import com.lanrilix.redjixing.activity.mine.wallet.TransactionRecordActivity;
import com.lanrilix.redjixing.activity.room.ApplyTableMessageListActivity;
import com.lanrilix.redjixing.activity.webview.WebInviteActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The message centre lists (interactions, official notices, posts, tables) filled from the IM server's notices. */
public class MessageCentreJobsTest extends ScreenTest {

    @Before
    public void signIn() {
        TestBackend.signIn("client");
    }

    /** A notice as the IM server pushes it; MyApplication keeps it for the message centre. */
    private static void notice(String type, String content) {
        CustomNotification notice = new CustomNotification();
        // The wrapper uses single-quoted keys and puts content inside double quotes, so callers
        // write their inner JSON with single quotes only; a double quote inside content would
        // close the string early.
        notice.setContent("{'attachMsgType':'" + type + "','content':\"" + content + "\"}");
        NIMClient.getService(MsgService.class).sendCustomNotification(notice);
    }

    private static RecyclerView list(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The condition is an exact match, so a screen that shows more or fewer rows than expected
        // never satisfies it.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String cached(String key) {
        // The account id is appended to the key, so cached("interactJson") reads the entry stored
        // as "interactJsonacc1".
        return ACache.get(RuntimeEnvironment.getApplication()).getAsString(key + "acc1");
    }

    @Test
    public void interactionsOpenTheirPostOrTheRedPacketWhileItCanBeOpened() {
        notice("interact", "{'dataId':'post1','snsType':1,'interactType':1,'nickName':'Ann','content':'liked it'}");
        // interactType 5 is not shown: three notices go in but the list holds 2 rows, the red
        // packet pk1 and post1.
        notice("interact", "{'dataId':'post2','snsType':1,'interactType':5,'nickName':'Cy'}");
        // snsType 4 marks the red packet row; status 0 is the state in which a click asks the
        // server and can open the packet.
        notice("interact", "{'dataId':'pk1','snsType':4,'status':0,'nickName':'Bob','content':'Best wishes'}");
        MessageInteractionActivity screen = TestBackend.open(MessageInteractionActivity.class, new Intent().putExtra("title", "互动消息"));
        RecyclerView list = list(screen, 2);
        // Opening the screen writes the stored interactions back marked as read.
        assertTrue(cached("interactJson").contains("\"read\":true"));

        // newest first: the red packet
        backend.reply("pkgengine/package/status", "{}");
        // A red packet row first asks pkgengine/package/status about its id; the empty {} answer
        // leads on to RedPacketPopActivity.
        item(list, 0).performClick();
        assertTrue(sent("pkgengine/package/status").contains("\"id\":\"pk1\""));
        // Peeking leaves the started intent in place for opened() to read.
        TestBackend.idleUntil(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("pk1", opened(screen, RedPacketPopActivity.class).getStringExtra("redPacketId"));

        backend.requests.clear();
        // The error code "package.expire" makes the screen save the row with status 3 in the cache
        // and start no screen.
        backend.fail("pkgengine/package/status", "\"package.expire\"", "expired");
        unguard();
        item(list, 0).performClick();
        backend.await("pkgengine/package/status");
        TestBackend.idleUntil(() -> cached("interactJson").contains("\"status\":3"));
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());

        unguard();
        // Row 1 is the post1 like; a post row opens PostDetailsActivity with its dataId as "id".
        item(list, 1).performClick();
        assertEquals("post1", opened(screen, PostDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void officialNoticesOpenVipOrTheInviteWhenItRuns() {
        notice("official", "{'msgType':'vipExpire','title':'VIP','content':'Your VIP ends'}");
        // Neither msgType nor fromType is set, and the list ends up with 2 rows, so an untyped
        // notice is left out.
        notice("official", "{'title':'untyped','content':'dropped'}");
        notice("official", "{'fromType':'invite','title':'Invite','content':'Invite friends','turnURL':'https://api.example/invite/#/a'}");
        MessageOfficialActivity screen = TestBackend.open(MessageOfficialActivity.class, new Intent().putExtra("title", "官方消息"));
        assertEquals("官方消息", text(screen, R.id.tv_title));
        RecyclerView list = list(screen, 2);

        // The invite row, newest and so at 0, asks platform/invite/findOne on each click; the test
        // answers status false first, then true, and waits for a started screen only after the
        // true answer.
        backend.reply("platform/invite/findOne", "{\"status\":false}");
        item(list, 0).findViewById(R.id.linear_parent).performClick();
        backend.await("platform/invite/findOne");
        backend.requests.clear();
        backend.reply("platform/invite/findOne", "{\"status\":true}");
        unguard();
        item(list, 0).findViewById(R.id.linear_parent).performClick();
        backend.await("platform/invite/findOne");
        TestBackend.idleUntil(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        opened(screen, WebInviteActivity.class);

        unguard();
        item(list, 1).findViewById(R.id.linear_parent).performClick();
        // The vipExpire row opens VipCenterActivity straight from the click, with no backend
        // answer set up for it.
        opened(screen, VipCenterActivity.class);
    }

    @Test
    public void postNoticesShowNewestFirstWithTheirKindAndOpenThePost() {
        notice("publishArticle", "{'dataId':'d1','type':'img','name':'Ann','content':'new look'}");
        notice("publishArticle", "{'dataId':'d2','type':'video','name':'Bob'}");
        MessagePostActivity screen = TestBackend.open(MessagePostActivity.class, new Intent().putExtra("title", "动态消息"));
        RecyclerView list = list(screen, 2);
        // The kind tag is followed by a space and then the content, so a video with no content
        // shows just "[视频] ", while the image row reads "[图片] new look".
        assertEquals("[视频] ", ((TextView) item(list, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("[图片] new look", ((TextView) item(list, 1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Ann", ((TextView) item(list, 1).findViewById(R.id.tv_name)).getText().toString());
        item(list, 1).performClick();
        assertEquals("d1", opened(screen, PostDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void tableNoticesKeepOneApplicationPerPersonAndOpenWhereTheyLead() {
        notice("tables", "{'type':'apply','pin':'p2','roomId':'r1','roomName':'Night','orderPayId':'op1','content':'first'}");
        notice("tables", "{'type':'buySeatFail','orderPayId':'op2','content':'no seat'}");
        // Same pin and room as the first apply: the list keeps 2 rows and row 0 says "again", so
        // the later apply replaced the earlier one and now sorts ahead of buySeatFail.
        notice("tables", "{'type':'apply','pin':'p2','roomId':'r1','roomName':'Night','orderPayId':'op1','content':'again'}");
        MessageTableActivity screen = TestBackend.open(MessageTableActivity.class, new Intent().putExtra("title", "拼桌消息"));
        assertEquals("拼桌消息", text(screen, R.id.tv_title));
        RecyclerView list = list(screen, 2);
        assertEquals("again", ((TextView) item(list, 0).findViewById(R.id.tv_content)).getText().toString());
        item(list, 0).findViewById(R.id.rl_root).performClick();
        // Clicks go to the rl_root view inside the row; an apply row passes its roomId and
        // roomName on to the applications list.
        Intent next = opened(screen, ApplyTableMessageListActivity.class);
        assertEquals("r1", next.getStringExtra("roomId"));
        assertEquals("Night", next.getStringExtra("roomName"));
        unguard();
        // Row 1, the buySeatFail notice, leads to the transaction records.
        item(list, 1).findViewById(R.id.rl_root).performClick();
        opened(screen, TransactionRecordActivity.class);
    }
}
