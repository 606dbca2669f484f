/*
 * Drives the SMS code screen without the login screens in front of it, passing the phone, type,
 * verifyType and binding extras directly. Typing the sixth character sends the request with no
 * separate submit. verifyType 0 posts to the code-login endpoint and verifyType 1 to the
 * phone-binding endpoint with the openid. The tests then check where the reply leads: the main
 * screen, closing an already-open login screen, inline errors, or registration for a new user.
 */
package com.lanrilix.redjixing.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.view.widget.CodeView;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.config.preference.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS code entry: login by code (verifyType 0) and binding a phone to WeChat (verifyType 1). */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeActivityTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        // A stored user from an earlier test would make the null checks below pass or fail for the
        // wrong reason.
        BaseApplication.getApplication().clearUser();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private VerificationCodeActivity open(int verifyType) {
        // Defaults the type extra to 0, a login started from outside the app.
        return open(verifyType, 0);
    }

    /**
     * Every screen gets the same phone and binding extras; verifyType picks the endpoint and type
     * tells the screen where the login began.
     */
    private VerificationCodeActivity open(int verifyType, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeActivity.class)
                .putExtra("phone", "13800000000").putExtra("type", type).putExtra("verifyType", verifyType)
                .putExtra("openid", "wx-open-1").putExtra("accessToken", "wx-token-1");
        return Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
    }

    /**
     * Feeds the code one character at a time through CodeView.input, as key presses would. The
     * tests show that the request goes out once six characters are in.
     */
    private static void type(VerificationCodeActivity activity, String code) {
        CodeView codeView = activity.findViewById(R.id.codeView);
        for (int i = 0; i < code.length(); i++) {
            codeView.input(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void fullCodeLogsInAndOpensTheMainScreen() {
        backend.reply("pass/login/v1/loginMobileCodeVerification", LoginPhoneNormalActivityTest.user("YES"));
        VerificationCodeActivity activity = open(0);
        // The countdown starts as soon as the screen opens, with no tap.
        assertEquals("60s后重新获取", ((TextView) activity.findViewById(R.id.tv_verify_code)).getText().toString());
        type(activity, "123456");

        String body = TestBackend.body(backend.await("pass/login/v1/loginMobileCodeVerification"));
        assertTrue(body, body.contains("\"account\":\"13800000000\"") && body.contains("\"code\":\"123456\""));
        assertEquals(MainActivity.class.getName(), LoginPhoneNormalActivityTest.next(activity).getComponent().getClassName());
        assertEquals("tok9", BaseApplication.getApplication().getUser_2().getToken());
        assertEquals("client", Preferences.getUserRole());
    }

    @Test
    public void loginFromInsideTheAppAnnouncesItAndClosesTheLoginScreens() {
        backend.reply("pass/login/v1/loginMobileCodeVerification", LoginPhoneNormalActivityTest.user("YES"));
        // A login screen opened with type 1 exists first, so the test can watch it being finished
        // when the code login succeeds.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginPhoneNormalActivity.class).putExtra("type", 1);
        LoginPhoneNormalActivity loginScreen = Robolectric.buildActivity(LoginPhoneNormalActivity.class, login).setup().get();
        VerificationCodeActivity activity = open(0, 1);
        type(activity, "123456");

        // With type 1, success finishes the open login screen and starts nothing new, yet the
        // account is still saved.
        TestBackend.idleUntil(loginScreen::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("acc9", Preferences.getUserAccount());
    }

    @Test
    public void wrongCodeShowsTheServersMessageInline() {
        backend.fail("pass/login/v1/loginMobileCodeVerification", "\"code.error\"", "验证码错误");
        VerificationCodeActivity activity = open(0);
        final TextView tips = activity.findViewById(R.id.tv_tips);
        type(activity, "000000");

        // A wrong code shows the server's message in the tips view and makes it visible, instead
        // of using a toast.
        TestBackend.idleUntil(() -> "验证码错误".equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(BaseApplication.getApplication().getUser_2());
    }

    @Test
    public void bindPhoneCodeSendsTheOpenIdAndNewUserGoesToRegistration() {
        // user("NO") marks a new user with an incomplete profile.
        backend.reply("pass/login/v1/bindPhoneVerify", LoginPhoneNormalActivityTest.user("NO"));
        VerificationCodeActivity activity = open(1);
        type(activity, "654321");

        String body = TestBackend.body(backend.await("pass/login/v1/bindPhoneVerify"));
        // The binding request carries the phone, the code, the openid from the extras and the
        // fixed bindPhoneType wx_app.
        assertTrue(body, body.contains("\"phone\":\"13800000000\"") && body.contains("\"code\":\"654321\"")
                && body.contains("\"openid\":\"wx-open-1\"") && body.contains("\"bindPhoneType\":\"wx_app\""));
        Intent intent = LoginPhoneNormalActivityTest.next(activity);
        assertEquals(RegisterInfoNameActivity.class.getName(), intent.getComponent().getClassName());
        // A new user goes to registration with type 0, and the code screen finishes behind it.
        assertEquals(0, intent.getIntExtra("type", -1));
        assertTrue(activity.isFinishing());
    }
}
