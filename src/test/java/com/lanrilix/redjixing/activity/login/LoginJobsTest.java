/*
 * Drives the merchant login, forgot-password, one-tap and phone-binding screens under Robolectric
 * against a local TestBackend. The tests check the request body each tap sends, the toast or next
 * screen that follows, and what gets stored about the user. setUp starts a fresh backend, clears
 * the stored user and resets the double-tap guard, so no test depends on another; tearDown stops
 * the backend. A reply or failure is queued with reply/fail before the tap that triggers its
 * request. Results that depend on the server are waited for with idleUntil, await or next rather
 * than asserted at once.
 */
package com.lanrilix.redjixing.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.merchant.MerchantsCenterActivity;
import com.lanrilix.redjixing.config.preference.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The smaller login screens: merchant login, forgot password, one-tap login and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The fake server for the current test; its requests list records the calls it received, so a
     * test can assert that a refused input sent nothing.
     */
    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps queued replies and recorded requests from leaking between
        // tests.
        backend = new TestBackend().start();
        // Without this, the getUser_2 null checks below could see a user stored by an earlier
        // test.
        BaseApplication.getApplication().clearUser();
        // Reuses the main login test's helper to reset the static double-tap guard; otherwise a
        // tap from an earlier test could swallow this test's first tap.
        LoginPhoneNormalActivityTest.freshClicks();
    }

    @After
    public void tearDown() throws Exception {
        // Paired with the start in setUp.
        backend.stop();
    }

    /**
     * Points the given intent at the screen class, so callers only add extras, then runs the full
     * lifecycle with setup(). The caller's intent object is changed in place.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Server-driven toasts appear only after the reply is handled, so this idles until the newest
     * toast matches exactly instead of reading it once.
     */
    private static void awaitToast(final String text) {
        TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void merchantLoginStoresTheMerchantAndOpensTheCentre() {
        // user("YES") marks the profile complete and carries token tok9; it must be queued before
        // the tap that sends the login.
        backend.reply("platform/login/in/v1", LoginPhoneNormalActivityTest.user("YES"));
        LoginBusinessActivity activity = open(LoginBusinessActivity.class, new Intent());
        type(activity, R.id.edt_phone, "bar-admin");
        type(activity, R.id.edt_password, "secret1");
        activity.findViewById(R.id.tv_login).performClick();

        // await waits until the backend has seen this path, and body gives the JSON the screen
        // posted.
        String body = TestBackend.body(backend.await("platform/login/in/v1"));
        assertTrue(body, body.contains("\"account\":\"bar-admin\"") && body.contains("\"pass\":\"secret1\""));
        // next waits for the started activity, because navigation happens only after the async
        // reply.
        assertEquals(MerchantsCenterActivity.class.getName(),
                LoginPhoneNormalActivityTest.next(activity).getComponent().getClassName());
        // Merchant login stores the role as merchant, whereas the main login tests expect client.
        assertEquals("merchant", Preferences.getUserRole());
        assertEquals("tok9", BaseApplication.getApplication().getUser_2().getToken());
    }

    @Test
    public void merchantLoginRefusesAShortPasswordAndShowsAFailure() {
        LoginBusinessActivity activity = open(LoginBusinessActivity.class, new Intent());
        // The padded value trims to five characters, one short of six, so the screen refuses it
        // locally. The empty requests list shows that nothing was sent.
        type(activity, R.id.edt_password, "  12345  ");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入至少6位数密码", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());

        // The failure is queued only after the local check, so the earlier refusal could not have
        // consumed it.
        backend.fail("platform/login/in/v1", "\"pass.error\"", "账号或密码错误");
        type(activity, R.id.edt_password, "secret1");
        activity.findViewById(R.id.tv_login).performClick();
        awaitToast("账号或密码错误");
        // A failed login must neither navigate nor store a user.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(BaseApplication.getApplication().getUser_2());

        // The personal link leads back to the main phone login screen.
        activity.findViewById(R.id.tv_personal).performClick();
        assertEquals(LoginPhoneNormalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kickedOutMerchantIsToldWhereTheAccountWasSignedIn() {
        // The KICK_OUT extra makes the screen show a dialog as it opens. Its tip is
        // kickout_content formatted with the device label the test expects.
        LoginBusinessActivity activity = open(LoginBusinessActivity.class, new Intent().putExtra("KICK_OUT", true));
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        assertEquals(String.format(activity.getString(R.string.kickout_content), "移动端"), content.getText().toString());
    }

    @Test
    public void forgotPasswordSendsACodeThenResetsAndReturnsThePhone() {
        // reply returns the backend, so both endpoints can be queued in one chain.
        backend.reply("pass/login/v1/forgetPass", "{}").reply("pass/login/v1/forgetPassVer", "{}");
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class, new Intent());
        type(activity, R.id.edt_phone, "13800000000");
        activity.findViewById(R.id.tv_verify_code).performClick();
        assertTrue(TestBackend.body(backend.await("pass/login/v1/forgetPass")).contains("\"account\":\"13800000000\""));
        final TextView codeButton = activity.findViewById(R.id.tv_verify_code);
        // Once the code request succeeds, the button turns into a countdown that starts at 60s and
        // stops taking taps. This blocks a second code request while the countdown runs.
        TestBackend.idleUntil(() -> "60s".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isClickable());

        type(activity, R.id.edt_verify_code, "123456");
        type(activity, R.id.edt_password, "newpass1");
        activity.findViewById(R.id.tv_next).performClick();
        String body = TestBackend.body(backend.await("pass/login/v1/forgetPassVer"));
        assertTrue(body, body.contains("\"code\":\"123456\"") && body.contains("\"pass\":\"newpass1\""));
        // After a successful reset the screen toasts, sets RESULT_OK and returns the phone in the
        // phone extra, so the calling screen can reuse it.
        awaitToast("重新设置密码成功");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800000000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void forgotPasswordInputRulesAndAFailedReset() {
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class, new Intent());
        // Seven digits fail the phone check before any request is made.
        type(activity, R.id.edt_phone, "1380000");
        activity.findViewById(R.id.tv_verify_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_phone, "13800000000");
        type(activity, R.id.edt_verify_code, "123456");
        // The checks run in a fixed order. With a valid phone and code, a five-character password
        // is refused first; once the password is valid, the five-digit code is refused next.
        type(activity, R.id.edt_password, "12345");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入至少6位数密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_verify_code, "12345");
        type(activity, R.id.edt_password, "newpass1");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入6位数验证码", ShadowToast.getTextOfLatestToast());
        // None of the refused taps reached the backend.
        assertTrue(backend.requests.isEmpty());

        // A failed reset shows the server's message and leaves the screen open for another try.
        backend.fail("pass/login/v1/forgetPassVer", "\"code.error\"", "验证码已过期");
        type(activity, R.id.edt_verify_code, "123456");
        activity.findViewById(R.id.tv_next).performClick();
        awaitToast("验证码已过期");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oneTapScreensFallBackToTheManualOnesKeepingTheirExtras() {
        // The one-tap screen forwards at once to the manual phone login, keeps the type extra (1
        // here, with -1 as the missing default) and finishes itself.
        LoginOauthPhoneActivity login = open(LoginOauthPhoneActivity.class, new Intent().putExtra("type", 1));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginPhoneNormalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        assertTrue(login.isFinishing());

        // The binding variant does the same, forwarding openid and accessToken to the manual bind
        // screen.
        LoginOauthBindPhoneActivity bind = open(LoginOauthBindPhoneActivity.class,
                new Intent().putExtra("openid", "wx-open-1").putExtra("accessToken", "wx-token-1"));
        next = shadowOf(bind).getNextStartedActivity();
        assertEquals(LoginBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-open-1", next.getStringExtra("openid"));
        assertEquals("wx-token-1", next.getStringExtra("accessToken"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void manualBindSendsABindCodeAndOpensCodeEntry() {
        backend.reply("pass/login/v1/sendMsgCode", "{}");
        LoginBindPhoneActivity activity = open(LoginBindPhoneActivity.class,
                new Intent().putExtra("openid", "wx-open-1").putExtra("accessToken", "wx-token-1"));
        type(activity, R.id.edt_phone, "13800000000");
        activity.findViewById(R.id.tv_login).performClick();

        String body = TestBackend.body(backend.await("pass/login/v1/sendMsgCode"));
        // The bind code goes through the general SMS endpoint, tagged msgCodeType bindPhone. The
        // code screen then opens with verifyType 1 and the openid carried along.
        assertTrue(body, body.contains("\"phone\":\"13800000000\"") && body.contains("\"msgCodeType\":\"bindPhone\""));
        Intent next = LoginPhoneNormalActivityTest.next(activity);
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("verifyType", -1));
        assertEquals("wx-open-1", next.getStringExtra("openid"));
    }
}
