/*
 * Checks the Me tab of the main screen against a local test backend, which each test starts and
 * signs in to as a client, and stops afterwards. The test stubs the own homepage reply, builds
 * MainActivity and taps the Me tab. It then finds the MineFragment, waits until the nickname is
 * shown, taps the wallet and who-saw-me rows and checks which screens they start. nextMineScreen
 * skips the screens the main activity starts by itself, so they are not taken for the ones the
 * taps open.
 */
package com.lanrilix.redjixing.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.bean.UserSelfBean;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.WhoSeeMeActivity;
import com.lanrilix.redjixing.activity.mine.wallet.WalletActivity;
import com.lanrilix.redjixing.activity.mine.wallet.WalletJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab of MainActivity: the own profile loads, and the wallet and who-saw-me entries open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        // Called here and again between the two row taps, so each tap in this test starts from
        // cleared click state.
        WalletJobsTest.clearClicks();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void meTabShowsProfileAndOpensWalletAndVisitors() {
        // Registered before the activity is built, because the fragment can ask for the homepage
        // as soon as it is shown.
        backend.reply("platform/userInfo/homepage", "{\"pin\":\"pin1\",\"nickName\":\"Lily\",\"userLevel\":2}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        MineFragment mine = null;
        // There is no break, so the last MineFragment found wins; if there is none, mine stays
        // null and getView below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = (MineFragment) fragment;
            }
        }
        final View view = mine.getView();
        // First waits for the request to reach the backend, then for the name label to read
        // "Lily", so the profile is loaded before any row is tapped.
        backend.await("platform/userInfo/homepage");
        TestBackend.idleUntil(() -> "Lily".equals(((TextView) view.findViewById(R.id.tv_user_name)).getText().toString()));

        view.findViewById(R.id.rl_wallet).performClick();
        Intent wallet = nextMineScreen(main);
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet screen gets the loaded profile as a serialized UserSelfBean under "userBean";
        // the nickname shows that the fetched data was passed on.
        assertEquals("Lily", ((UserSelfBean) wallet.getSerializableExtra("userBean")).getNickName());
        WalletJobsTest.clearClicks();
        view.findViewById(R.id.rl_see_me).performClick();
        assertEquals(WhoSeeMeActivity.class.getName(), nextMineScreen(main).getComponent().getClassName());
    }

    /** The main screen starts others on its own; this skips to the next one of the Me area. */
    private static Intent nextMineScreen(MainActivity main) {
        Intent next;
        // Each call removes the intent it returns, so skipped intents are used up; when the queue
        // runs dry the method returns null, and the caller's getComponent would then throw.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // Intents with no explicit component are skipped; for example, a screen outside the Me
            // area started first is dropped, and WalletActivity is returned because its class name
            // contains ".mine.".
            if (next.getComponent() != null && next.getComponent().getClassName().contains(".mine.")) {
                return next;
            }
        }
        return null;
    }
}
