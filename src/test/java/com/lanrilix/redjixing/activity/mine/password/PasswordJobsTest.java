/*
 * Tests the pay-password and login-password screens. Each is opened with a type extra that picks
 * its mode: 1 sets a password, and 2 either resets the pay password by SMS code or changes the
 * login password. Each test stubs the endpoint first, fills the fields, presses save and reads the
 * JSON body the backend received. Invalid input must only show a toast, and an empty request log
 * confirms that nothing was sent. A fresh backend and a client sign-in come before every test.
 */
package com.lanrilix.redjixing.activity.mine.password;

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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay password (set / reset by SMS) and login password (set / change), as AccountSafeActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so its views can
     * be typed into as soon as this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Success and server-error toasts come after an asynchronous reply, so they are waited for.
     * Validation toasts appear on the click itself and are asserted directly.
     */
    private static void toastAfter(final String text) {
        TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void setPayPasswordSendsItAndCloses() throws Exception {
        backend.reply("order/account/initPass", "{}");
        SetPayPasswordActivity activity = open(SetPayPasswordActivity.class, 1);
        type(activity, R.id.edt_password, "123456");
        type(activity, R.id.edt_password2, "123456");
        activity.findViewById(R.id.tv_save).performClick();
        // initPass carries the new pay password in its content field.
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("order/account/initPass")));
        assertEquals("123456", sent.getString("content"));
        toastAfter("设置支付密码成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setPayPasswordRefusesBadInputAndShowsServerError() {
        SetPayPasswordActivity activity = open(SetPayPasswordActivity.class, 1);
        // Five digits fail the six-digit length rule. The mismatch check is then reached with two
        // six-digit values that differ, and neither attempt sends a request.
        type(activity, R.id.edt_password, "12345");
        type(activity, R.id.edt_password2, "12345");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("支付密码长度必须为6位纯数字", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_password, "123456");
        type(activity, R.id.edt_password2, "654321");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());

        // Only the confirm field is retyped, so both fields hold 123456 and the request goes out
        // to a stubbed failure. Its message must be toasted and the screen must stay open.
        backend.fail("order/account/initPass", "\"500\"", "密码过于简单");
        type(activity, R.id.edt_password2, "123456");
        activity.findViewById(R.id.tv_save).performClick();
        toastAfter("密码过于简单");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resetPayPasswordBySmsCode() throws Exception {
        backend.reply("platform/account/forgetPayPassBuildMessage", "{}").reply("platform/account/forgetPayPass", "{}");
        SetPayPasswordActivity activity = open(SetPayPasswordActivity.class, 2);
        EditText phone = activity.findViewById(R.id.edt_phone_number);
        // In reset mode the phone field is prefilled with the signed-in user's number and
        // disabled, and that same number is sent to request the code.
        assertEquals("13800000000", phone.getText().toString());
        assertFalse(phone.isEnabled());

        final TextView code = activity.findViewById(R.id.tv_verify_code);
        code.performClick();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("platform/account/forgetPayPassBuildMessage")));
        assertEquals("13800000000", sent.getString("phone"));
        // After the code request the button shows a countdown ending in s and stops taking clicks.
        TestBackend.idleUntil(() -> code.getText().toString().endsWith("s"));
        assertFalse(code.isClickable());

        type(activity, R.id.edt_verify_code, "12345");
        type(activity, R.id.edt_change_password, "123456");
        activity.findViewById(R.id.tv_save).performClick();
        // A five-digit code is refused with the six-digit prompt before any reset request is made.
        assertEquals("请输入6位数验证码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edt_verify_code, "888888");
        activity.findViewById(R.id.tv_save).performClick();
        // forgetPayPass receives the SMS code as msg and the new password as pass, and then the
        // screen closes.
        sent = new JSONObject(TestBackend.body(backend.await("platform/account/forgetPayPass")));
        assertEquals("888888", sent.getString("msg"));
        assertEquals("123456", sent.getString("pass"));
        toastAfter("修改支付密码成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setLoginPasswordChecksInputAndSends() throws Exception {
        backend.reply("pass/login/v1/initLoginPass", "{}");
        SetLoginPasswordActivity activity = open(SetLoginPasswordActivity.class, 1);
        type(activity, R.id.edt_password, "abc");
        activity.findViewById(R.id.tv_save).performClick();
        // Three characters fail the 6 to 20 length rule. abcdef1 and abcdef2 then fail the match
        // check, and neither attempt sends anything.
        assertEquals("请输入6-20位数密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_password, "abcdef1");
        type(activity, R.id.edt_password2, "abcdef2");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());

        type(activity, R.id.edt_password2, "abcdef1");
        activity.findViewById(R.id.tv_save).performClick();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("pass/login/v1/initLoginPass")));
        // When setting, the new login password is sent as initPass.
        assertEquals("abcdef1", sent.getString("initPass"));
        toastAfter("设置登录密码成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeLoginPasswordSignsOut() throws Exception {
        backend.reply("pass/login/v1/changePass", "{}");
        // Mode 2 uses the old, new and confirm fields and sends the new password as newPass and
        // the old one as oldPass.
        SetLoginPasswordActivity activity = open(SetLoginPasswordActivity.class, 2);
        type(activity, R.id.edt_change_old, "old1234");
        type(activity, R.id.edt_change_password, "new1234");
        type(activity, R.id.edt_change_password2, "new1234");
        activity.findViewById(R.id.tv_save).performClick();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("pass/login/v1/changePass")));
        assertEquals("new1234", sent.getString("newPass"));
        assertEquals("old1234", sent.getString("oldPass"));
        toastAfter("修改登录密码成功,请重新登录");
        // After a successful change the screen starts an activity with action relogin, and
        // getUser_2 returns null, so the user has to sign in again.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("relogin", login.getAction());
        assertNull(BaseApplication.getApplication().getUser_2());
    }
}
