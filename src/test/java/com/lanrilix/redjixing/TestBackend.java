package com.lanrilix.redjixing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.basic.modular.BaseApplication;
import com.basic.modular.bean.AccountLoginBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.zhouyou.http.EasyHttp;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test support: the app's backend on MockWebServer (each path answered with the envelope a test
 * sets, else "success": false), and waits on the main looper.
 */
public final class TestBackend {

    public interface Condition {
        boolean holds();
    }

    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private volatile long delayMs;

    /** Starts the server and points the app's HTTP client (set up by MyApplication) at it. */
    public TestBackend start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                java.util.concurrent.CountDownLatch gate = held;
                if (gate != null) {
                    gate.await(30, java.util.concurrent.TimeUnit.SECONDS);
                }
                requests.add(request);
                String reply = replies.get(path(request));
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply != null ? reply
                        : "{\"success\":false,\"message\":\"no reply for " + path(request) + "\",\"code\":\"404\",\"data\":null}")
                        .setHeadersDelay(delayMs, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        EasyHttp.getInstance().setBaseUrl(server.url("/").toString()).setRetryCount(0);
        return this;
    }

    public void stop() throws IOException {
        release();
        for (ActivityController<?> screen : SCREENS) {
            screen.pause().stop().destroy();
        }
        SCREENS.clear();
        server.shutdown();
    }

    private static final List<ActivityController<?>> SCREENS = new CopyOnWriteArrayList<>();

    /** Starts a screen; stop() ends it, so its timers and bus subscriptions end with the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    /** A successful reply carrying the given JSON as data. */
    public TestBackend reply(String path, String dataJson) {
        replies.put(path, "{\"success\":true,\"message\":\"ok\",\"code\":0,\"data\":" + dataJson + "}");
        return this;
    }

    /** Holds every reply back for the given time (a screen that must lay out before data comes). */
    public TestBackend delay(long ms) {
        delayMs = ms;
        return this;
    }

    private volatile java.util.concurrent.CountDownLatch held;

    /** Holds every reply back until release() (a screen that must lay out before data comes). */
    public TestBackend hold() {
        held = new java.util.concurrent.CountDownLatch(1);
        return this;
    }

    public void release() {
        if (held != null) {
            held.countDown();
        }
    }

    /** A failed reply with the given code (a number or a quoted string) and message. */
    public TestBackend fail(String path, String codeJson, String message) {
        replies.put(path, "{\"success\":false,\"message\":\"" + message + "\",\"code\":" + codeJson + ",\"data\":null}");
        return this;
    }

    /** Waits until a request to the path has arrived and returns it. */
    public RecordedRequest await(final String path) {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(path) != null;
            }
        });
        return find(path);
    }

    public RecordedRequest find(String path) {
        for (RecordedRequest request : requests) {
            if (path.equals(path(request))) {
                return request;
            }
        }
        return null;
    }

    public static String body(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }

    private static String path(RecordedRequest request) {
        String path = request.getPath().replaceFirst("^/+", "");
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void idleUntil(Condition condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a signed-in user of the given role, as the login screens do. */
    public static AccountLoginBean signIn(String role) {
        AccountLoginBean user = new AccountLoginBean();
        user.setPin("pin1");
        user.setAccid("acc1");
        user.setToken("token1");
        user.setNickName("Tester");
        user.setPhone("13800000000");
        BaseApplication.getApplication().setUser(user);
        Preferences.saveUserAccount("acc1");
        Preferences.saveUserRole(role);
        return user;
    }
}
