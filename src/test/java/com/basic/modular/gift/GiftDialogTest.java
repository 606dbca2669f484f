/*
 * Robolectric tests of the chat gift panel against the fake backend. Setup signs in, resets the
 * static GiftDialog, writes a two-gift picture pack and answers the balance request with 30, so a
 * 10-coin gift can be bought and a 50-coin one cannot. openPanel waits until the panel shows both
 * gifts and that balance before a test taps anything. The group test also covers the member picker
 * and its result flowing back into the panel.
 */
package com.basic.modular.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.PathFileManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.im.select.SelectGroupMemberActivity;
import com.lanrilix.redjixing.session.ChatSessionTest;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The gift panel of a chat (GiftAction): the coin balance, buying a gift for the chat partner or a picked group member. */
public class GiftDialogTest extends ScreenTest {

    @Before
    public void giftPack() throws Exception {
        TestBackend.signIn("client");
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "token1"));
        // Clears the static dialog so each test gets a new panel rather than one left from an
        // earlier test.
        ReflectionHelpers.setStaticField(GiftDialog.class, "shareDialog", null);
        // the pack MainActivity downloaded: <type>/pic/code_price_name_animation.jpg
        String pics = PathFileManager.getInterGiftPicResource(RuntimeEnvironment.getApplication(), "hot");
        // By the name format above, these are code 101 at 10 coins (rose, no animation) and code
        // 102 at 50 coins (car, animation).
        assertTrue(new File(pics, "101_10_rose_false.jpg").createNewFile());
        assertTrue(new File(pics, "102_50_car_true.jpg").createNewFile());
        // Must run after the files exist, since it loads the pack from them.
        GiftResourceManager.getInstance().init(RuntimeEnvironment.getApplication());
        backend.reply("platform/userInfo/viewAccount", "30");
    }

    /** Taps the chat's gift action and returns the panel's gift grid once the balance is shown. */
    private static RecyclerView openPanel(ChatMessageActivity chat) {
        ((View) ChatSessionTest.withText(chat.getWindow().getDecorView(), "礼物").getParent()).performClick();
        // A one-element array lets the polling lambda hand back the view.
        final View[] panel = new View[1];
        TestBackend.idleUntil(() -> (panel[0] = GiftDialog.getInstance().getView()) != null
                && panel[0].findViewById(R.id.recycleView) != null
                && ((RecyclerView) panel[0].findViewById(R.id.recycleView)).getChildCount() == 2
                && "30".equals(((TextView) panel[0].findViewById(R.id.tv_count)).getText().toString()));
        return panel[0].findViewById(R.id.recycleView);
    }

    @Test
    public void giftToTheChatPartnerIsBoughtUnlessTheCoinsFallShort() {
        ChatMessageActivity chat = ChatSessionTest.openChat("bars_u5", SessionTypeEnum.P2P);
        RecyclerView gifts = openPanel(chat);
        View panel = GiftDialog.getInstance().getView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.linear_show).getVisibility());

        // Child 1 is gift 102 at 50 coins, above the balance of 30, so only the toast follows and
        // no purchase is sent.
        gifts.getChildAt(1).performClick();
        assertEquals("吉信币余额不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("sns/gift/buyGift"));

        backend.fail("sns/gift/buyGift", "500", "gift sold out");
        // Gift 101 costs 10, within the balance, so the request goes out; the account bars_u5
        // becomes recipientPin u5 while targetId keeps the full account.
        gifts.getChildAt(0).performClick();
        String body = sent("sns/gift/buyGift");
        assertTrue(body, body.contains("\"giftCode\":\"101\"") && body.contains("\"recipientPin\":\"u5\"")
                && body.contains("\"targetId\":\"bars_u5\"") && body.contains("\"targetType\":\"PERSON\"")
                && body.contains("\"count\":\"1\""));
        // The backend's failure message is what the user sees.
        awaitToast("gift sold out");

        // Cleared so that the next await matches only the retried purchase.
        backend.requests.clear();
        backend.reply("sns/gift/buyGift", "20");
        gifts.getChildAt(0).performClick();
        backend.await("sns/gift/buyGift");
        // The balance shown becomes the value the successful purchase returns, 20 here.
        TestBackend.idleUntil(() -> "20".equals(((TextView) panel.findViewById(R.id.tv_count)).getText().toString()));
    }

    @Test
    public void inAGroupTheGiftGoesToTheMemberPickedFirst() {
        ChatMessageActivity chat = ChatSessionTest.openChat("t7", SessionTypeEnum.Team);
        ((View) ChatSessionTest.withText(chat.getWindow().getDecorView(), "礼物").getParent()).performClick();
        // Before the group is known locally, the gift action refuses with this toast.
        assertEquals("你已被禁言，不能发送消息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the group is known once its messages come in
        NIMClient.getService(MsgService.class).saveMessageToLocal(MessageBuilder.createTextMessage("t7", SessionTypeEnum.Team, "hi"), true);
        unguard();
        RecyclerView gifts = openPanel(chat);
        View panel = GiftDialog.getInstance().getView();
        gifts.getChildAt(0).performClick();
        // In a group nothing is bought until a member is chosen.
        assertEquals("请选择一个成员", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        panel.findViewById(R.id.tv_choose).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SelectGroupMemberActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is opened as type 3 for team t7.
        assertEquals(3, pick.getIntExtra("type", 0));
        assertEquals("t7", pick.getStringExtra("contactId"));

        backend.reply("im/team/queryTeamUser", "{\"list\":[{\"pin\":\"pin1\",\"nickInTeam\":\"Me\"},{\"pin\":\"p5\",\"nickInTeam\":\"Eve\",\"userLevel\":2}]}");
        SelectGroupMemberActivity members = Robolectric.buildActivity(SelectGroupMemberActivity.class, pick).setup().get();
        assertEquals("礼物送给", text(members, R.id.tv_title));
        assertTrue(sent("im/team/queryTeamUser").contains("\"tid\":\"t7\""));
        RecyclerView list = members.findViewById(R.id.recyclerView);
        // Two members come back but the list shows only one, and tapping it returns p5.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        item(list, 0).performClick();
        assertTrue(members.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        Intent chosen = shadowOf(members).getResultIntent();
        assertEquals("p5", chosen.getStringExtra("pin"));

        // Feeding the picker's result back to the chat puts Eve's team nickname on the panel and
        // makes p5 the recipient.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("Eve", ((TextView) panel.findViewById(R.id.tv_name)).getText().toString());
        gifts.getChildAt(0).performClick();
        String body = sent("sns/gift/buyGift");
        assertTrue(body, body.contains("\"recipientPin\":\"p5\"") && body.contains("\"targetId\":\"t7\"")
                && body.contains("\"targetType\":\"TEAM\""));
    }
}
