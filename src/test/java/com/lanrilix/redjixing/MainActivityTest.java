/*
 * Runs MainActivity under Robolectric, with requests answered by TestBackend, and checks what the
 * screen does at start and on later events. A signed-in start reports online and checks the app
 * version, opening UpdateDialogActivity when a numerically newer one exists; a newer gift config
 * is stored and its pictures downloaded; an unaccepted agreement holds back the version check.
 * Later tests feed in notification and link intents, IM status changes, the logout bus event and
 * tab taps. Every test must call open(), because tearDown closes the activity through the
 * controller that open() keeps.
 */
package com.lanrilix.redjixing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.basic.modular.BaseApplication;
import com.basic.modular.util.Preferences;
import com.hwangjr.rxbus.RxBus;
import com.lanrilix.redjixing.activity.UpdateDialogActivity;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.activity.login.LoginOauthPhoneActivity;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivityTest;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.bean.UpdateBean;
import com.lanrilix.redjixing.fragment.CenterFragment;
import com.lanrilix.redjixing.fragment.HomeFragment;
import com.mob.moblink.ActionListener;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The main screen: update check, agreement, tabs for signed-out users, notification taps, scenes, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private TestBackend backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        // Each test starts signed out, and tests that need a user sign in before opening.
        BaseApplication.getApplication().clearUser();
        LoginPhoneNormalActivityTest.freshClicks();
        // Accepted by default so the agreement dialog does not hold back start-up; one test sets
        // it back to false.
        Preferences.saveUserAgreement(true);
    }

    @After
    public void tearDown() throws Exception {
        // closed, so its tabs stop hearing the next tests' events
        controller.pause().stop().destroy();
        backend.stop();
    }

    private ActivityController<MainActivity> open() {
        // Creates, starts and resumes the screen, and keeps the controller for tearDown.
        return controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits for a started screen of the given class (the tabs may start others on the way). */
    static Intent started(final Activity activity, final Class<?> screen) {
        // On each idle pass, drains every started intent and keeps the last one of the wanted
        // class. It idles until one has been seen rather than returning null at once.
        final Intent[] found = new Intent[1];
        TestBackend.idleUntil(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void signedInStartReportsOnlineAndANewerVersionOpensTheUpdateDialog() {
        TestBackend.signIn("client");
        // The backend answers the version check with 9.0.0, marked mandatory.
        backend.reply("pass/login/v1/appVersion", "{\"name\":\"v9\",\"version\":\"9.0.0\",\"versionDescribes\":\"fixes\","
                + "\"url\":\"http://downloads.example/app.apk\",\"mandatory\":true}");
        MainActivity activity = open().get();

        Intent update = started(activity, UpdateDialogActivity.class);
        // The update screen receives the whole version record as the bean extra.
        assertEquals("9.0.0", ((UpdateBean) update.getSerializableExtra("bean")).getVersion());
        // The same start also posts online set to on.
        assertTrue(TestBackend.body(backend.await("platform/setting/online")).contains("\"online\":\"on\""));
    }

    @Test
    public void versionsAreComparedNumberByNumber() {
        // Sets the installed version to 1.9.0, so the test turns on how the dotted parts compare.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9.0";
        TestBackend.signIn("client");
        backend.reply("pass/login/v1/appVersion", "{\"name\":\"v1.10\",\"version\":\"1.10.0\",\"versionDescribes\":\"fixes\","
                + "\"url\":\"http://downloads.example/app.apk\",\"mandatory\":true}");
        MainActivity activity = open().get();
        // 1.10.0 opens the dialog: compared part by part as numbers, 10 beats 9, whereas comparing
        // the text would rank 1.10.0 below 1.9.0.
        assertEquals("1.10.0", ((UpdateBean) started(activity, UpdateDialogActivity.class).getSerializableExtra("bean")).getVersion());
    }

    @Test
    public void aNewerGiftPackIsRecordedAndDownloaded() {
        // Starts the download service in this process, so the gift files can be fetched during the
        // test.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // The gift picture URLs point back at the test server, so their requests can be awaited.
        String base = backend.server.url("/").toString();
        backend.reply("platform/config", "{\"giftVersion\":2,\"types\":[{\"name\":\"hot\",\"list\":[{\"code\":\"12\","
                + "\"name\":\"rose\",\"price\":100,\"animation\":true,\"imgUrl\":\"" + base + "gift/12.png\","
                + "\"svgUrl\":\"" + base + "gift/12.svga\"}]}]}");
        open();

        // The arriving picture request shows that the download started; giftVersion 2 is then
        // stored in the app's preferences.
        backend.await("gift/12.png");
        assertEquals(2, com.lanrilix.redjixing.config.preference.Preferences.getGiftVersion());
    }

    @Test
    public void firstStartAsksForTheAgreementAndAcceptingChecksForUpdates() {
        Preferences.saveUserAgreement(false);
        // Signed out, with the agreement not yet accepted.
        open().get();
        // the home page's loading dialog shows too
        Dialog dialog = null;
        // More than one dialog is shown; the one holding tv_agreement is the agreement dialog.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.findViewById(R.id.tv_agreement) != null ? shown : dialog;
        }
        // No version check goes out before the agreement is accepted.
        assertNull(backend.find("pass/login/v1/appVersion"));
        // Accepting saves the agreement and only then sends the version check.
        dialog.findViewById(R.id.tv_agreement).performClick();

        assertTrue(Preferences.getUserAgreement());
        backend.await("pass/login/v1/appVersion");
    }

    @Test
    public void signedOutTabsLeadToLoginWhileCommunityStays() {
        final MainActivity activity = open().get();
        // A signed-out start settles on page 2, the community tab.
        TestBackend.idleUntil(() -> activity.viewPager.getCurrentItem() == 2);
        // The mine tab needs a user, so it opens the phone login and leaves the pager on page 2.
        activity.findViewById(R.id.ll_mine).performClick();
        started(activity, LoginPhoneNormalActivity.class);
        assertEquals(2, activity.viewPager.getCurrentItem());

        // A first back press only warns with a toast naming the app, and the screen keeps running.
        activity.onBackPressed();
        assertEquals("再按一次退出" + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void notificationTapOpensTheChatAndARoomSceneOpensTheRoomAfterImLogin() {
        TestBackend.signIn("client");
        open();
        MainActivity activity = controller.get();

        IMMessage message = MessageBuilder.createTextMessage("friend1", SessionTypeEnum.P2P, "hi");
        // A notification tap arrives as a new intent carrying the messages, and the chat opens for
        // the sender's account.
        controller.newIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                new ArrayList<>(Collections.singletonList(message))));
        assertEquals("friend1", started(activity, ChatMessageActivity.class).getStringExtra("account"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "room");
        params.put("roomId", "r1");
        params.put("tableId", "t1");
        // A room scene holding room and table ids, which MobLink turns into a link id delivered as
        // a view intent.
        Scene scene = new Scene();
        scene.setPath("/scene/room");
        scene.setParams(params);
        final String[] mobId = new String[1];
        MobLink.getMobID(scene, new ActionListener<String>() {
            @Override
            public void onResult(String result) {
                mobId[0] = result;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/?mobid=" + mobId[0])));
        // The IM login is what lets the room scene go on to open RoomAudioActivity with the
        // scene's ids.
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc1", "im1"));

        Intent room = started(activity, RoomAudioActivity.class);
        assertEquals("r1", room.getStringExtra("roomId"));
        assertEquals("t1", room.getStringExtra("tableId"));
    }

    @Test
    public void kickedOutDialogLeadsToOneTapLoginFromInsideTheApp() {
        TestBackend.signIn("client");
        MainActivity activity = open().get();
        // Setting the IM status to kicked out makes the screen show a dialog; the test waits for
        // one with a confirm button.
        NimCore.setStatus(StatusCode.KICKOUT);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Confirming opens the one-tap login with type 1.
        assertEquals(1, started(activity, LoginOauthPhoneActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void logoutEventSignsOutOfImAndReturnsToCommunity() {
        TestBackend.signIn("client");
        // An IM token is stored so the logout has something to clear.
        com.lanrilix.redjixing.config.preference.Preferences.saveUserImToken("im1");
        final MainActivity activity = open().get();
        // Leaves the community page, so the return to page 2 can be seen.
        activity.viewPager.setCurrentItem(3, false);

        // The logout bus event clears the user and the account, IM token and role preferences, and
        // brings the pager back to page 2.
        RxBus.get().post("logout_success_update", true);
        TestBackend.idleUntil(() -> activity.viewPager.getCurrentItem() == 2);
        assertNull(BaseApplication.getApplication().getUser_2());
        assertNull(com.lanrilix.redjixing.config.preference.Preferences.getUserAccount());
        assertNull(com.lanrilix.redjixing.config.preference.Preferences.getUserImToken());
        assertNull(com.lanrilix.redjixing.config.preference.Preferences.getUserRole());
    }

    /** The fragment of the given class that the main pager hosts. */
    private static android.support.v7.widget.RecyclerView list(MainActivity activity, Class<?> page) {
        // Returns the recycleView list of the first hosted fragment of the page class, or null
        // when none is hosted.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    @Test
    public void homeAndTableTabsListBarsAndTablesThatOpenTheirScreens() {
        TestBackend.signIn("client");
        // One bar for the home list and one table, whose id and chatRoomId become the table and
        // room extras.
        backend.reply("platform/bar/query", "{\"list\":[{\"id\":\"b1\",\"name\":\"Blue Bar\"}]}")
                .reply("order/order/tableList", "{\"list\":[{\"id\":\"t1\",\"chatRoomId\":\"r1\",\"barName\":\"Blue Bar\","
                        + "\"consumeDate\":\"2026-03-08 21:00:00\",\"condition\":{\"crInitName\":\"Night\",\"pieceNum\":4}}]}");
        final MainActivity activity = open().get();

        activity.findViewById(R.id.ll_home).performClick();
        // The home tab is page 4, and its first row opens the bar detail for b1.
        assertEquals(4, activity.viewPager.getCurrentItem());
        ScreenHelp.item(list(activity, HomeFragment.class), 0).performClick();
        assertEquals("b1", started(activity, BarDetailActivity.class).getStringExtra("barId"));

        activity.findViewById(R.id.ll_center).performClick();
        // The center tab is page 5, and its first table row opens the audio room.
        assertEquals(5, activity.viewPager.getCurrentItem());
        ScreenHelp.item(list(activity, CenterFragment.class), 0).performClick();
        Intent room = started(activity, RoomAudioActivity.class);
        assertEquals("r1", room.getStringExtra("roomId"));
        assertEquals("t1", room.getStringExtra("tableId"));
    }
}
