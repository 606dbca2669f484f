/*
 * Runs real EasyHttpManager calls against a local MockWebServer and records what reaches a
 * ResultObserver subclass: data through onNext, and server, HTTP or network failures through
 * AnalysisWringTips. send subscribes on the io-to-main schedulers and pumps the Robolectric main
 * looper until the call ends. Each test then checks the recorder, the recorded request and side
 * effects such as toasts, started screens and the signed-in user.
 */
package com.basic.modular.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.basic.modular.BaseApplication;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.util.Preferences;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.zhouyou.http.EasyHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Calls of EasyHttpManager against MockWebServer, subscribed as PresenterModel does, and what each
 * kind of reply hands to ResultObserver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ResultObserverHttpTest {

    private MockWebServer server;
    private BaseApplication app;

    /**
     * Collects delivered items and tips instead of showing anything; done marks that the call
     * ended, whether it succeeded or failed.
     */
    static class Recorder<T> extends ResultObserver<T> {
        final List<T> items = new ArrayList<>();
        final List<AnalysisException> tips = new ArrayList<>();
        boolean done;

        @Override
        public void onNext(T t) {
            items.add(t);
        }

        @Override
        public void onError(Throwable e) {
            // super.onError does the mapping under test and passes its result to
            // AnalysisWringTips, so it must run for tips to be recorded.
            super.onError(e);
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        @Override
        public void AnalysisWringTips(AnalysisException e) {
            tips.add(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = BaseApplication.getApplication();
        // as MyApplication.initHttp, then the base URL on the mock server
        EasyHttp.init(app);
        EasyHttpManager.initHttp(app);
        // Set after initHttp so that requests go to the mock server.
        EasyHttp.getInstance().setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private <T> Recorder<T> send(Observable<T> call) throws InterruptedException {
        Recorder<T> recorder = new Recorder<>();
        // ioMain delivers on the main looper, which Robolectric runs only when it is idled, hence
        // the loop; it gives up after 30 seconds, and the assert then fails.
        call.compose(RxSchedulers.<T>ioMain()).subscribe(recorder);
        long deadline = System.currentTimeMillis() + 30000;
        while (!recorder.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply reached the observer", recorder.done);
        return recorder;
    }

    private Recorder<Object> loginOut(String reply) throws InterruptedException {
        server.enqueue(new MockResponse().setBody(reply));
        // loginOut serves as a plain call; only the handling of the queued reply is under test.
        return send(EasyHttpManager.loginOut());
    }

    private static void assertTip(Recorder<?> recorder, Object code, String msg) {
        // Exactly one tip per failed call.
        assertEquals(1, recorder.tips.size());
        assertEquals(code, recorder.tips.get(0).getCode());
        assertEquals(msg, recorder.tips.get(0).getMsg());
    }

    private static AccountLoginBean user(String token) {
        AccountLoginBean bean = new AccountLoginBean();
        bean.setToken(token);
        bean.setPin("pin-1");
        return bean;
    }

    @Test
    public void successReplyDeliversDataToTheSignedInUsersRequest() throws Exception {
        app.setUser(user("tok-1"));
        server.enqueue(new MockResponse().setBody(
                "{\"success\":true,\"message\":\"ok\",\"data\":{\"token\":\"tok-2\",\"pin\":\"p2\"}}"));

        Recorder<AccountLoginBean> recorder = send(EasyHttpManager.login("13800000000", "secret", "Pixel",
                "", null, "", "", "", "", "", "", "", ""));

        assertTrue(recorder.tips.isEmpty());
        assertEquals("tok-2", recorder.items.get(0).getToken());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/pass/login/v1/in", request.getPath());
        // The header carries the token of the user signed in before the call (tok-1), not the one
        // in the reply.
        assertEquals("tok-1", request.getHeader("token"));
        // empty device fields are left out
        assertEquals("{\"account\":\"13800000000\",\"pass\":\"secret\",\"deviceModel\":\"Pixel\"}",
                request.getBody().readUtf8());
    }

    @Test
    public void passInitStartsThePayPasswordScreenAndReportsTheCode() throws Exception {
        // A pass.init code still reaches the tips with its code and message, and it also opens the
        // pay password screen.
        Recorder<Object> recorder = loginOut("{\"success\":false,\"code\":\"pass.init\",\"message\":\"请先设置支付密码\"}");

        assertTip(recorder, "pass.init", "请先设置支付密码");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("setPayPass", intent.getAction());
        assertEquals(1, intent.getIntExtra("type", 0));
        // NEW_TASK is needed because the screen is started from the application context, not from
        // an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loginErrorSignsTheUserOutWithoutTips() throws Exception {
        app.setUser(user("tok-1"));
        Preferences.saveUserToken("tok-1");
        String reply = "{\"success\":false,\"code\":\"login.error\",\"message\":\"expired\"}";

        // login.error clears the user and the saved token and shows the expiry toast instead of a
        // tip.
        Recorder<Object> recorder = loginOut(reply);
        assertTrue(recorder.tips.isEmpty());
        assertNull(app.getUser_2());
        assertNull(Preferences.getUserToken());
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // with nobody signed in the same reply does nothing at all
        recorder = loginOut(reply);
        assertTrue(recorder.tips.isEmpty());
        // There is still one toast overall, because the second reply added none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void otherServerAndHttpErrorsReachTipsWithTheirOwnCodeAndMessage() throws Exception {
        Recorder<Object> recorder = loginOut("{\"success\":false,\"code\":\"bar.closed\",\"message\":\"酒吧已打烊\"}");
        assertTip(recorder, "bar.closed", "酒吧已打烊");
        // An ordinary code opens no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        server.enqueue(new MockResponse().setResponseCode(500));
        recorder = send(EasyHttpManager.loginOut());
        assertEquals(1, recorder.tips.size());
        // An HTTP error gives its status as the code, with a message other than the network hint.
        assertEquals(500, recorder.tips.get(0).getCode());
        assertNotEquals("请检查网络", recorder.tips.get(0).getMsg());
    }

    @Test
    public void unreachableServerGivesTheNetworkHint() throws Exception {
        // Shut down first so the call fails to connect.
        server.shutdown();

        Recorder<Object> recorder = send(EasyHttpManager.loginOut());

        assertEquals(1, recorder.tips.size());
        // Any of these three codes is accepted; the message is the network hint in each case.
        assertTrue(Arrays.asList(1000, 1009, 1010).contains(recorder.tips.get(0).getCode()));
        assertEquals("请检查网络", recorder.tips.get(0).getMsg());
    }

    @Test
    public void analysisErrorsPassUnchangedAndOtherErrorsAreDropped() {
        Recorder<Object> recorder = new Recorder<>();
        AnalysisException analysis = new AnalysisException(777, "analysis error base :");
        recorder.onError(analysis);
        // Called directly: the AnalysisException reaches the tips as the same instance, while the
        // IllegalStateException produces no tip.
        recorder.onError(new IllegalStateException("boom"));

        assertEquals(1, recorder.tips.size());
        assertSame(analysis, recorder.tips.get(0));
    }
}
