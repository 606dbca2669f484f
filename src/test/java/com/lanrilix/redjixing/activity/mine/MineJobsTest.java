/*
 * Drives the settings, account-safety, privacy, black-list, profile-edit, ID-change, feedback and
 * visitor screens under Robolectric against a TestBackend, checking the request body each tap
 * sends and how each screen reacts to a success or a failure reply. Every test gets a new backend
 * and signs in as "client" before any screen opens, and the backend is stopped afterwards. Screens
 * are opened and read through WalletJobsTest helpers. The shadow's started-intent queue shows
 * which screen a tap launched. Where one button is tapped twice, WalletJobsTest.clearClicks is
 * called in between, as setUp does before each test.
 */
package com.lanrilix.redjixing.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.password.SetLoginPasswordActivity;
import com.lanrilix.redjixing.activity.mine.password.SetPayPasswordActivity;
import com.lanrilix.redjixing.activity.mine.wallet.WalletJobsTest;
import com.lanrilix.redjixing.config.preference.Preferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, account safety, privacy, black list, profile editing, ID change and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * A new instance per test, created in setUp and stopped in tearDown, so replies queued in one
     * test are not set on the next test's backend.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        // clearClicks is a static call on another test class, so whatever it resets is shared
        // across test classes; calling it here gives each test the same starting point.
        WalletJobsTest.clearClicks();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Delegates to WalletJobsTest so this class opens screens exactly as the wallet tests do.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return WalletJobsTest.open(screen, intent);
    }

    private static String text(Activity activity, int id) {
        return WalletJobsTest.text(activity, id);
    }

    /**
     * The user passed as the "userBean" extra. Its values reappear in the asserts: the nickname
     * editor starts with "Amy", the ID screen shows "ID号:ab123456", and block and remark requests
     * carry "pin2".
     */
    private static UserSelfBean user() {
        UserSelfBean user = new UserSelfBean();
        user.setPin("pin2");
        user.setNickName("Amy");
        user.setAccount("ab123456");
        user.setIsSeeCircle("YES");
        user.setIsHide("NO");
        user.setIsBlack("NO");
        user.setIsConcern("YES");
        return user;
    }

    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpenAccountSafetyWhichOpensPasswordsByState() {
        // Expected mapping traced below: IsInitPass 1 shows set_done and opens the login-password
        // screen with type 2, while IsInitPayPass 2 shows set_undone and opens the pay-password
        // screen with type 1.
        UserSelfBean user = user();
        user.setIsInitPass(1);
        user.setIsInitPayPass(2);
        SetActivity settings = open(SetActivity.class, new Intent().putExtra("userBean", user));
        settings.findViewById(R.id.rl_account).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSafeActivity.class.getName(), next.getComponent().getClassName());

        // Reuses the intent that settings started, so the account-safety screen gets the user
        // exactly as settings forwarded it.
        AccountSafeActivity safe = open(AccountSafeActivity.class, next);
        assertEquals(safe.getString(R.string.set_done), text(safe, R.id.tv_password));
        assertEquals(safe.getString(R.string.set_undone), text(safe, R.id.tv_pay));
        safe.findViewById(R.id.rl_password).performClick();
        next = shadowOf(safe).getNextStartedActivity();
        assertEquals(SetLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        safe.findViewById(R.id.rl_pay).performClick();
        next = shadowOf(safe).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        // Posting true on the "mine_update_pay_password" RxBus tag must turn the pay row to
        // set_done; idleUntil is used because the label is not required to change within the post
        // call.
        com.hwangjr.rxbus.RxBus.get().post("mine_update_pay_password", true);
        TestBackend.idleUntil(() -> safe.getString(R.string.set_done).equals(text(safe, R.id.tv_pay)));
    }

    @Test
    public void logoutAsksThenSignsOutToLogin() {
        backend.reply("pass/login/v1/loginOut", "{}");
        SetActivity settings = open(SetActivity.class, new Intent().putExtra("userBean", user()));
        settings.findViewById(R.id.tv_logout).performClick();
        // The logout tap only opens a confirmation; the loginOut request follows confirmTips,
        // which is why the await comes after it.
        WalletJobsTest.confirmTips();
        backend.await("pass/login/v1/loginOut");
        TestBackend.idleUntil(() -> settings.isFinishing());
        // The login intent is read from the application's shadow, not the settings activity's, and
        // must carry action "relogin" and type 1.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("relogin", login.getAction());
        assertEquals(1, login.getIntExtra("type", 0));
    }

    @Test
    public void privacySwitchesSendTheOppositeState() throws Exception {
        // online succeeds and phoneSearch fails, so both outcomes of a switch are covered in one
        // test.
        backend.reply("platform/setting/online", "{}").fail("platform/setting/phoneSearch", "\"500\"", "x");
        // With the stored status "on" the stealth switch starts unchecked; tapping it sends
        // "hide", the opposite state, and stores "hide" locally once the reply arrives.
        Preferences.saveOnlineStatus("on");
        UserSelfBean user = user();
        user.setPhoneSearch(true);
        PrivateSetActivity activity = open(PrivateSetActivity.class, new Intent().putExtra("userBean", user));
        final SwitchButton stealth = activity.findViewById(R.id.switch_stealth);
        assertFalse(stealth.isChecked());
        stealth.performClick();
        assertEquals("hide", new JSONObject(TestBackend.body(backend.await("platform/setting/online"))).getString("online"));
        TestBackend.idleUntil(stealth::isChecked);
        assertEquals("hide", Preferences.getOnlineStatus());

        // phoneSearch was set true, so the tap sends "false"; even though that request fails, the
        // switch is expected to be checked afterwards.
        SwitchButton phone = activity.findViewById(R.id.switch_phone);
        phone.performClick();
        assertEquals("false", new JSONObject(TestBackend.body(backend.await("platform/setting/phoneSearch"))).getString("status"));
        assertTrue(phone.isChecked());
    }

    @Test
    public void blackListRemovesAUser() throws Exception {
        // One blocked user "p7"; removing it must send that pin as "id" and leave the list empty.
        backend.reply("sns/attention/queryBlack", "{\"list\":[{\"pin\":\"p7\",\"nickName\":\"Bob\",\"age\":20,\"sexType\":1}]}")
                .reply("sns/attention/outBlack", "{}");
        BlackListActivity activity = open(BlackListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        WalletJobsTest.item(list, 0).findViewById(R.id.tv_remove).performClick();
        assertEquals("p7", new JSONObject(TestBackend.body(backend.await("sns/attention/outBlack"))).getString("id"));
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void nicknameEditedFromProfileEdit() throws Exception {
        backend.reply("pass/login/v1/changeNick", "{}");
        ProfileEditActivity edit = open(ProfileEditActivity.class, new Intent().putExtra("userBean", user()));
        edit.findViewById(R.id.rl_nike_name).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        ProfileSetActivity set = open(ProfileSetActivity.class, next);
        EditText content = set.findViewById(R.id.edt_content);
        assertEquals("Amy", content.getText().toString());
        // A whitespace-only nickname is refused with the "请输入昵称" toast, and find (not await)
        // checks that no changeNick request was recorded.
        content.setText("  ");
        set.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.find("pass/login/v1/changeNick"));

        content.setText("Amelia");
        // Cleared before the second tap on the same save button.
        WalletJobsTest.clearClicks();
        set.findViewById(R.id.tv_save).performClick();
        assertEquals("Amelia", new JSONObject(TestBackend.body(backend.await("pass/login/v1/changeNick"))).getString("nick"));
        // Success must update the nickname label on the ProfileEditActivity that is still open and
        // finish the editor.
        TestBackend.idleUntil(() -> "Amelia".equals(text(edit, R.id.tv_nike_name)));
        assertTrue(set.isFinishing());
    }

    @Test
    public void remarkFailureShowsServerMessage() throws Exception {
        // The failure's message is the one the screen must show; the editor stays open so the
        // remark can be retried.
        backend.fail("sns/attention/updateAlias", "\"500\"", "备注失败");
        ProfileMoreActivity more = open(ProfileMoreActivity.class, new Intent().putExtra("userBean", user()));
        more.findViewById(R.id.rl_note_name).performClick();
        ProfileSetActivity set = open(ProfileSetActivity.class, shadowOf(more).getNextStartedActivity());
        ((EditText) set.findViewById(R.id.edt_content)).setText("Friend");
        set.findViewById(R.id.tv_save).performClick();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("sns/attention/updateAlias")));
        // The remark request carries the viewed user's pin as "toPin" and the typed text as
        // "alias".
        assertEquals("pin2", sent.getString("toPin"));
        assertEquals("Friend", sent.getString("alias"));
        WalletJobsTest.toastAfter("备注失败");
        assertFalse(set.isFinishing());
    }

    @Test
    public void profileMoreBlocksAfterConfirmAndUnfollows() throws Exception {
        backend.reply("sns/attention/inBlack", "{}").reply("sns/attention/cancel", "{}");
        ProfileMoreActivity more = open(ProfileMoreActivity.class, new Intent().putExtra("userBean", user()));
        SwitchButton black = more.findViewById(R.id.switch_pull_black);
        // The block switch sends nothing until the confirmation is accepted, hence the find-null
        // check before confirmTips.
        black.performClick();
        assertEquals(null, backend.find("sns/attention/inBlack"));
        WalletJobsTest.confirmTips();
        assertEquals("pin2", new JSONObject(TestBackend.body(backend.await("sns/attention/inBlack"))).getString("id"));
        TestBackend.idleUntil(black::isChecked);

        // Unfollowing also asks first, then shows "取消关注成功" and finishes the more-options screen.
        more.findViewById(R.id.tv_unsubscribe).performClick();
        WalletJobsTest.confirmTips();
        backend.await("sns/attention/cancel");
        WalletJobsTest.toastAfter("取消关注成功");
        assertTrue(more.isFinishing());
    }

    @Test
    public void yetanIdChangedAfterConfirm() throws Exception {
        backend.fail("platform/userInfo/updateAccount", "\"500\"", "ID已被占用");
        UserSelfBean user = user();
        // One change left keeps tv_change usable; after one successful change it is expected to be
        // disabled.
        user.setRemainModifyAccountNum(1);
        YeTanIDActivity id = open(YeTanIDActivity.class, new Intent().putExtra("userBean", user));
        assertEquals("ID号:ab123456", text(id, R.id.tv_id));
        id.findViewById(R.id.tv_change).performClick();
        YeTanIDModifyActivity modify = open(YeTanIDModifyActivity.class, shadowOf(id).getNextStartedActivity());
        EditText name = modify.findViewById(R.id.edt_name);
        // "abc" leaves tv_next disabled while "newid123" enables it.
        name.setText("abc");
        assertFalse(modify.findViewById(R.id.tv_next).isEnabled());
        name.setText("newid123");
        modify.findViewById(R.id.tv_next).performClick();
        // tv_next only opens a dialog; updateAccount is sent after its tv_confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("newid123", new JSONObject(TestBackend.body(backend.await("platform/userInfo/updateAccount"))).getString("account"));
        // A refused ID shows the server message in tv_tips instead of finishing.
        TestBackend.idleUntil(() -> "ID已被占用".equals(text(modify, R.id.tv_tips)));

        // The retry keeps the same input; only the reply changes to success.
        backend.reply("platform/userInfo/updateAccount", "{}");
        modify.findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.idleUntil(modify::isFinishing);
        // On success the ID screen, still open beneath, must show the new account.
        TestBackend.idleUntil(() -> "ID号:newid123".equals(text(id, R.id.tv_id)));
        assertFalse(id.findViewById(R.id.tv_change).isEnabled());
    }

    @Test
    public void feedbackChecksContactAndSubmits() throws Exception {
        FeedBackActivity activity = open(FeedBackActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("abc");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机、QQ、邮箱", ShadowToast.getTextOfLatestToast());

        // The failure message is "x", yet the expected toast is "提交失败", so feedback failures show
        // fixed text rather than the server message.
        backend.fail("platform/feedback/save", "\"500\"", "x");
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.edit_text)).setText("闪退了");
        WalletJobsTest.clearClicks();
        activity.findViewById(R.id.tv_submit).performClick();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("platform/feedback/save")));
        assertEquals("13900000000", sent.getString("contact"));
        assertEquals("闪退了", sent.getString("content"));
        WalletJobsTest.toastAfter("提交失败");

        // Removes the failed submission so the await below can only match the retry.
        backend.requests.clear();
        backend.reply("platform/feedback/save", "{}");
        WalletJobsTest.clearClicks();
        activity.findViewById(R.id.tv_submit).performClick();
        backend.await("platform/feedback/save");
        TestBackend.idleUntil(activity::isFinishing);
    }

    @Test
    public void visitorsListOpensVisitorAndClears() throws Exception {
        // One visitor "p5"; clearing must send deleteScan and leave the list empty.
        backend.reply("sns/scan/queryScan", "{\"totalCount\":1,\"list\":[{\"scanPin\":\"p5\",\"nickName\":\"Zoe\",\"scanTime\":\"2026-12-01 10:00:00\"}]}")
                .reply("sns/scan/deleteScan", "{}");
        WhoSeeMeActivity activity = open(WhoSeeMeActivity.class, new Intent());
        // The first attached fragment is expected to be the visitors list.
        android.support.v4.app.Fragment visitors = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(visitors instanceof com.lanrilix.redjixing.fragment.mine.whoseeme.WhoSeeMeFragment);
        RecyclerView list = visitors.getView().findViewById(R.id.recycleView);
        WalletJobsTest.item(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p5", next.getStringExtra("pin"));

        // Re-answered with an empty page so the list reload after clearing has no rows.
        backend.reply("sns/scan/queryScan", "{\"totalCount\":0,\"list\":[]}");
        activity.findViewById(R.id.iv_edt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing ll_see_me before tv_sure makes the delete request send type "1".
        dialog.findViewById(R.id.ll_see_me).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("1", new JSONObject(TestBackend.body(backend.await("sns/scan/deleteScan"))).getString("type"));
        WalletJobsTest.toastAfter("已清除\"看过我\"列表下的记录");
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
