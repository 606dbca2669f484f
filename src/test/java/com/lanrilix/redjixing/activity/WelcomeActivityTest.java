/*
 * Checks that WelcomeActivity, started after MyApplication, hands over according to the stored
 * user role. The helper grants the permissions the start screen asks for, stores the role, opens
 * the screen and returns the first intent it starts. Each test compares that intent's target class
 * with the screen expected for one role.
 */
package com.lanrilix.redjixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.activity.merchant.MerchantsCenterActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.config.preference.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: MyApplication, then WelcomeActivity hands over by the stored role. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The role is saved before the screen is built, so WelcomeActivity reads it when it starts.
     */
    private Intent startWithRole(String role) throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Preferences.saveUserRole(role);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Unlike StartApp, this stops at the first started intent. It polls every 20 ms for up to
        // 15 s.
        long deadline = System.currentTimeMillis() + 15000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        // Without a handover within the deadline the test fails here rather than with a null
        // intent later.
        assertNotNull("WelcomeActivity started nothing", next);
        return next;
    }

    @Test
    public void clientRoleOpensMainScreen() throws Exception {
        // The client role leads to MainActivity.
        assertEquals(MainActivity.class.getName(), startWithRole("client").getComponent().getClassName());
    }

    @Test
    public void merchantRoleOpensMerchantCentre() throws Exception {
        // The merchant role leads to MerchantsCenterActivity.
        assertEquals(MerchantsCenterActivity.class.getName(), startWithRole("merchant").getComponent().getClassName());
    }
}
