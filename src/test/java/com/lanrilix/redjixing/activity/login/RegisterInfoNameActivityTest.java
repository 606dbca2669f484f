/*
 * Tests the registration screen that takes over after a login reply with an incomplete profile.
 * setUp hands the screen a login bean and the saved token, then waits until the default avatars
 * have loaded and the sex popup has dimmed the window to half alpha. Only after that do the tests
 * pick a sex, enter a nickname and submit through a confirmation dialog. The tests check the
 * posted profile, its token header, and the move to the main screen with the user stored as a
 * client.
 */
package com.lanrilix.redjixing.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.basic.modular.BaseApplication;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.util.TimeTransform;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Registration: nickname, sex (with its default avatar) and birthday, then into the app. */
@RunWith(RobolectricTestRunner.class)
public class RegisterInfoNameActivityTest {

    private TestBackend backend;
    /**
     * Opened fresh in setUp for each test and shared by that test's steps.
     */
    private RegisterInfoNameActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        BaseApplication.getApplication().clearUser();
        LoginPhoneNormalActivityTest.freshClicks();
        // Default avatar paths per sex; choosing woman later sends /g1.png as the icon.
        backend.reply("platform/setting/userHeadPhoto", "{\"man\":[\"/m1.png\"],\"girl\":[\"/g1.png\"]}");
        AccountLoginBean bean = new AccountLoginBean();
        bean.setAccid("acc9");
        bean.setImToken("im9");
        bean.setToken("tok9");
        com.basic.modular.util.Preferences.saveUserToken("tok9"); // as the login screens do before handing over
        // The bean as data and type 0 match what the code screen passes when a new user goes to
        // registration.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInfoNameActivity.class)
                .putExtra("data", bean).putExtra("type", 0);
        activity = Robolectric.buildActivity(RegisterInfoNameActivity.class, intent).setup().get();
        // the default avatars arrive and the sex popup dims the screen
        TestBackend.idleUntil(() -> activity.getWindow().getAttributes().alpha == 0.5f);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Submitting opens a confirmation dialog, and the profile is posted only after its sure button
     * is tapped.
     */
    private void submitAndConfirm() {
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void chosenSexNameAndBirthdayCreateTheProfileAndOpenTheApp() {
        backend.reply("platform/setting/baseInfo", "{}");
        activity.findViewById(R.id.ll_woman).performClick();
        ((EditText) activity.findViewById(R.id.edt_name)).setText("Nana");
        submitAndConfirm();

        String body = TestBackend.body(backend.await("platform/setting/baseInfo"));
        // No birthday is picked, so the expected value is the date 24 years before today in
        // yyyy-MM-dd, computed with the same helper.
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeTransform.getYearDistance(-24));
        // sexType "2" comes from the woman choice, matching the girl avatar sent as the icon.
        assertTrue(body, body.contains("\"nickName\":\"Nana\"") && body.contains("\"sexType\":\"2\"")
                && body.contains("\"icon\":\"/g1.png\"") && body.contains("\"birthday\":\"" + birthday + "\""));
        // The token saved in setUp is sent as a request header.
        assertEquals("tok9", backend.find("platform/setting/baseInfo").getHeader("token"));
        assertEquals(MainActivity.class.getName(), LoginPhoneNormalActivityTest.next(activity).getComponent().getClassName());
        assertEquals("acc9", BaseApplication.getApplication().getUser_2().getAccid());
        assertEquals("client", Preferences.getUserRole());
    }

    @Test
    public void missingNameOrSexIsRefused() {
        // The nickname is checked before the sex, and neither refusal posts the profile.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_name)).setText("Nana");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("platform/setting/baseInfo"));
    }

    @Test
    public void failedCreationShowsTheServersMessageAndStays() {
        // The man choice gives a valid sex, so the failure comes from the server rather than from
        // a local check.
        backend.fail("platform/setting/baseInfo", "\"name.used\"", "昵称已被使用");
        activity.findViewById(R.id.ll_man).performClick();
        submitAndConfirm();
        TestBackend.idleUntil(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(BaseApplication.getApplication().getUser_2());
    }
}
