/*
 * Drives the test login screen against its own TestBackend, which is started before each test and
 * stopped after it. A successful login stores the user, role and tokens from the reply and opens
 * MainActivity. A failed login shows the server's message, and empty fields are rejected without
 * contacting the backend.
 */
package com.lanrilix.redjixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.basic.modular.BaseApplication;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivityTest;
import com.lanrilix.redjixing.config.preference.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The test login screen: account + password or a preset account, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTestActivityTest {

    private TestBackend backend;
    private LoginTestActivity activity;

    @Before
    public void setUp() throws Exception {
        // The backend starts before the screen is built, so the HTTP client already points at it.
        // The stored user is cleared so no earlier sign-in affects the test.
        backend = new TestBackend().start();
        BaseApplication.getApplication().clearUser();
        LoginPhoneNormalActivityTest.freshClicks();
        activity = Robolectric.buildActivity(LoginTestActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // stop() releases any held replies, destroys screens opened through TestBackend.open and
        // shuts the server down.
        backend.stop();
    }

    @Test
    public void accountLoginStoresTheUserAndOpensTheMainScreen() {
        // The reply body comes from the phone-login tests. The role, IM token and token asserted
        // below are read back from it.
        backend.reply("pass/login/v1/in", LoginPhoneNormalActivityTest.user("YES"));
        ((EditText) activity.findViewById(R.id.edt_account)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("abc123");
        activity.findViewById(R.id.tv_login).performClick();

        String body = TestBackend.body(backend.await("pass/login/v1/in"));
        assertTrue(body, body.contains("\"account\":\"13900000009\"") && body.contains("\"pass\":\"abc123\""));
        // After a successful login the next started screen is MainActivity.
        assertEquals(MainActivity.class.getName(), LoginPhoneNormalActivityTest.next(activity).getComponent().getClassName());
        assertEquals("client", Preferences.getUserRole());
        assertEquals("im9", Preferences.getUserImToken());
        assertEquals("tok9", BaseApplication.getApplication().getUser_2().getToken());
    }

    @Test
    public void presetAccountFailureAndEmptyFields() {
        // The error code is a quoted string, and its message must appear as a toast.
        backend.fail("pass/login/v1/in", "\"pass.error\"", "账号不存在");
        // The preset button logs in with 13800138000 without anything being typed.
        activity.findViewById(R.id.login_138).performClick();
        assertTrue(TestBackend.body(backend.await("pass/login/v1/in")).contains("\"account\":\"13800138000\""));
        TestBackend.idleUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // Only the preset login reached the backend, so an empty account is rejected before any
        // request is made.
        assertEquals(1, backend.requests.size());
    }
}
