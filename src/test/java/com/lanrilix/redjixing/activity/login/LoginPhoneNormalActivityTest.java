/*
 * Exercises the main login screen in its account-plus-password and phone-plus-code modes, checking
 * the request it posts and where each reply leads. A complete profile stores the user, saves the
 * IM credentials and role, and opens the main screen. An incomplete one hands the reply to
 * registration without storing a user. The static helpers user, freshClicks and next are shared
 * with the other login and merchant tests, so changing them affects those suites too.
 */
package com.lanrilix.redjixing.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.bean.AccountLoginBean;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Main login: account + password, phone + SMS code, WeChat, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneNormalActivityTest {

    /**
     * Fake server for the current test, replaced in each setUp.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        // This clear makes the getUser_2 null assertions meaningful in every test here.
        BaseApplication.getApplication().clearUser();
        freshClicks();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Builds the login reply JSON shared by several tests. The argument becomes
     * isCompleteBaseInfo: "YES" leads to the main screen and "NO" to registration, as the tests
     * show. Token, accid and imToken are fixed at tok9, acc9 and im9 so assertions can check them.
     */
    public static String user(String complete) {
        return "{\"token\":\"tok9\",\"accid\":\"acc9\",\"imToken\":\"im9\",\"pin\":\"p9\",\"isCompleteBaseInfo\":\"" + complete + "\"}";
    }

    /** Forgets earlier taps: the double-tap guard keeps them in a static list across tests. */
    public static void freshClicks() throws Exception {
        ScreenHelp.unguard();
    }

    /**
     * Idles until the activity has started another screen, then returns that intent.
     * getNextStartedActivity removes what it returns, so the lambda saves it in a one-element
     * array; calling it again would give null.
     */
    public static Intent next(final Activity activity) {
        final Intent[] next = new Intent[1];
        TestBackend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The loginByAccount extra selects the mode: true is account plus password, false is phone
     * plus SMS code.
     */
    private LoginPhoneNormalActivity open(boolean byAccount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPhoneNormalActivity.class)
                .putExtra("loginByAccount", byAccount);
        return Robolectric.buildActivity(LoginPhoneNormalActivity.class, intent).setup().get();
    }

    /**
     * Only the account-mode tests use this; the phone-mode test sets the phone alone.
     */
    private static void fill(Activity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        a.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void accountLoginStoresTheUserSignsIntoImAndOpensTheMainScreen() {
        backend.reply("pass/login/v1/in", user("YES"));
        LoginPhoneNormalActivity activity = open(true);
        fill(activity, "13800000000", "secret1");

        String body = TestBackend.body(backend.await("pass/login/v1/in"));
        assertTrue(body, body.contains("\"account\":\"13800000000\"") && body.contains("\"pass\":\"secret1\""));
        // The main screen opens only after the reply is handled, hence next rather than a direct
        // read.
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        AccountLoginBean user = BaseApplication.getApplication().getUser_2();
        assertEquals("tok9", user.getToken());
        // Login also persists the IM account and token and sets the client role. A LOGINED status
        // from the IM client shows that the IM sign-in ran too.
        assertEquals("acc9", Preferences.getUserAccount());
        assertEquals("im9", Preferences.getUserImToken());
        assertEquals("client", Preferences.getUserRole());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    }

    @Test
    public void incompleteProfileGoesToRegistrationWithTheReply() {
        backend.reply("pass/login/v1/in", user("NO"));
        LoginPhoneNormalActivity activity = open(true);
        fill(activity, "13800000000", "secret1");

        Intent intent = next(activity);
        // The whole reply travels as the serialized data extra. The token is saved in the basic
        // module's preferences, but no user is stored in the application yet.
        assertEquals(RegisterInfoNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("acc9", ((AccountLoginBean) intent.getSerializableExtra("data")).getAccid());
        assertEquals("tok9", com.basic.modular.util.Preferences.getUserToken());
        assertNull(BaseApplication.getApplication().getUser_2());
    }

    @Test
    public void failedLoginShowsTheServersMessage() {
        backend.fail("pass/login/v1/in", "\"pass.error\"", "密码错误");
        LoginPhoneNormalActivity activity = open(true);
        // On this screen failures appear in the inline tip view, not as a toast.
        final TextView tip = activity.findViewById(R.id.tv_tip);
        fill(activity, "13800000000", "secret1");
        TestBackend.idleUntil(() -> "密码错误".equals(tip.getText().toString()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(BaseApplication.getApplication().getUser_2());
    }

    @Test
    public void phoneModeRequestsACodeAndOpensTheCodeScreen() {
        backend.reply("pass/login/v1/buildLoginMobileCode", "{}");
        LoginPhoneNormalActivity activity = open(false);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("13800000000");
        activity.findViewById(R.id.tv_login).performClick();

        assertTrue(TestBackend.body(backend.await("pass/login/v1/buildLoginMobileCode")).contains("\"account\":\"13800000000\""));
        Intent intent = next(activity);
        assertEquals(VerificationCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13800000000", intent.getStringExtra("phone"));
        // verifyType 0 selects code login on the code screen; -1 is only the default when the
        // extra is missing.
        assertEquals(0, intent.getIntExtra("verifyType", -1));
    }

    @Test
    public void badPhoneIsRefusedWeChatEndsAtTheStandInAndForgotPasswordOpens() {
        LoginPhoneNormalActivity activity = open(true);
        // Five digits are refused inline, before any request is sent.
        fill(activity, "12345", "secret1");
        assertEquals("请输入正确的手机号", ((TextView) activity.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(backend.requests.isEmpty());

        activity.findViewById(R.id.iv_we_chat).performClick();
        // The error arrives asynchronously, so the test waits for any toast and then compares only
        // its prefix.
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("微信授权错误"));

        activity.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
