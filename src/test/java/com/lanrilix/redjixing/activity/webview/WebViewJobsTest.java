/*
 * Drives three web-page screens under Robolectric against a local TestBackend. Each test launches
 * a screen from a plain host activity and then opens it from the host's next started intent with
 * started(). Assertions go through the ShadowWebView of the page's WebView: the last loaded URL,
 * the WebViewClient's decision on whether to take over a link, and the JavaScript interface
 * registered as "android", which js() calls by reflection as page script would. setUp gives every
 * test its own backend and host, and tearDown stops that backend.
 */
package com.lanrilix.redjixing.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.wallet.CommonProblemActivity;
import com.hwangjr.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Web pages: generic page, invite page with its JS bridge, FAQ page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

    private TestBackend backend;
    /**
     * Plain activity used only as the caller for the start() helpers; the screens under test are
     * read off its queue of started intents.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        // Opened with a null intent, since it only has to exist to launch other activities.
        host = TestBackend.open(Activity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Pops the host's next started intent and opens the given screen from it. Each call uses up
     * one intent, so a call must follow exactly one start() on the host, or it opens from the
     * wrong intent or from null.
     */
    private <T extends Activity> T started(Class<T> type) {
        return TestBackend.open(type, shadowOf(host).getNextStartedActivity());
    }

    /**
     * The id must name a WebView in the activity's layout, otherwise the cast fails.
     */
    private static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    /** Calls the page's JS bridge "android" as the page script would. */
    private static void js(Object bridge, String method, String... arg) {
        // With no argument the bridge method is looked up with no parameters. Otherwise only the
        // first argument is passed, as a single String parameter, so a bridge method taking two
        // strings cannot be reached through this helper.
        if (arg.length == 0) {
            ReflectionHelpers.callInstanceMethod(bridge, method);
        } else {
            ReflectionHelpers.callInstanceMethod(bridge, method, ReflectionHelpers.ClassParameter.from(String.class, arg[0]));
        }
    }

    @Test
    public void webPageShowsTitleAndUrlAndHandsOtherSchemesToTheSystem() {
        // Title and URL pass straight through: the page must show "活动" and load exactly that
        // address.
        WebBaseActivity.start(host, "活动", "https://page.example/a");
        WebBaseActivity page = started(WebBaseActivity.class);
        assertEquals("活动", ScreenHelp.text(page, R.id.tv_title));
        ShadowWebView web = web(page, R.id.progress_webview_base);
        assertEquals("https://page.example/a", web.getLastLoadedUrl());
        WebView view = page.findViewById(R.id.progress_webview_base);
        // The https link returns false, so the WebView loads it itself. The tel: link returns true
        // and must leave an ACTION_VIEW intent carrying the same URI on the page's started queue.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, "https://page.example/b"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("tel:10086", next.getDataString());
        // The back arrow finishes the page.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // A null URL makes the page finish during start-up instead of loading anything.
        WebBaseActivity.start(host, "活动", null);
        assertTrue(started(WebBaseActivity.class).isFinishing());
    }

    @Test
    public void invitePageCarriesOriginAndUserAndItsBridgeClosesOrAsksForLogin() {
        // The signed-in user's id is what appears as userId in the loaded URL; with this sign-in
        // it is pin1.
        TestBackend.signIn("merchant");
        WebInviteActivity.start(host, "邀请有礼", "https://invite.example/p", "proxy");
        WebInviteActivity page = started(WebInviteActivity.class);
        assertEquals("邀请有礼", ScreenHelp.text(page, R.id.tv_title));
        ShadowWebView web = web(page, R.id.progress_webview_base);
        assertEquals("https://invite.example/p?originType=proxy&userId=pin1", web.getLastLoadedUrl());
        Object bridge = web.getJavascriptInterface("android");
        // While a user is signed in, noLogin starts no activity.
        js(bridge, "noLogin");
        assertNull(shadowOf(page).getNextStartedActivity());

        // a share reaches the share stand-in, which reports failure
        js(bridge, "shareWeChat", "https://invite.example/s?u=1");
        // The share result is awaited by polling, not asserted at once; a failed share must end in
        // the "分享失败" toast.
        TestBackend.idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // signing in on the page reopens it as an app page
        RxBus.get().post("login_success_update", Boolean.TRUE);
        TestBackend.idleUntil(page::isFinishing);
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(WebInviteActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("app", again.getStringExtra("EXTRA_TYPE"));

        // With the user cleared, noLogin on the guest page must route to the phone login screen.
        com.basic.modular.BaseApplication.getApplication().clearUser();
        WebInviteActivity.start(host, "邀请有礼", "https://invite.example/p", "app");
        WebInviteActivity guest = started(WebInviteActivity.class);
        Object guestBridge = web(guest, R.id.progress_webview_base).getJavascriptInterface("android");
        js(guestBridge, "noLogin");
        assertEquals("com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity",
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The bridge's finish closes the page without any idle wait.
        js(guestBridge, "finish");
        assertTrue(guest.isFinishing());

        // An empty link also finishes the page at once, and toasts "链接地址为空!" as well.
        WebInviteActivity.start(host, "邀请有礼", "", "app");
        assertTrue(started(WebInviteActivity.class).isFinishing());
        assertEquals("链接地址为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitePosterIsSavedOnlyWithStoragePermission() {
        TestBackend.signIn("client");
        WebInviteActivity.start(host, "邀请有礼", "https://invite.example/p", "app");
        WebInviteActivity page = started(WebInviteActivity.class);
        Object bridge = web(page, R.id.progress_webview_base).getJavascriptInterface("android");
        // Sending a poster first asks for storage permission. The test answers that exact request,
        // with the same request code and permissions, with a denial, which must toast the hint to
        // enable it in settings.
        js(bridge, "getSharePic", "data:image/png;base64,bm90IGFuIGltYWdl");
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请前往设置中开启权限", ShadowToast.getTextOfLatestToast());

        // Once the permissions are granted on the application shadow, getSharePic saves without
        // asking. An empty payload must toast "保存失败" and the longer base64 payload must toast
        // "保存成功".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        js(bridge, "getSharePic", "");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        js(bridge, "getSharePic", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqPageLoadsItsUrlAndClosesFromTheBridgeOrBack() {
        // The FAQ page reads its address from the "url" extra.
        CommonProblemActivity page = TestBackend.open(CommonProblemActivity.class, new Intent().putExtra("url", "https://help.example/faq"));
        ShadowWebView web = web(page, R.id.webView);
        assertEquals("https://help.example/faq", web.getLastLoadedUrl());
        js(web.getJavascriptInterface("android"), "finish");
        // The bridge's finish is awaited by idling rather than asserted at once.
        TestBackend.idleUntil(page::isFinishing);

        CommonProblemActivity other = TestBackend.open(CommonProblemActivity.class, new Intent().putExtra("url", "https://help.example/faq"));
        // A second page checks the back key: onKeyDown must report the key as handled (true) and
        // finish the page.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }
}
