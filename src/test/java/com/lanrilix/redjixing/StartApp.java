/*
 * Starts the app as a user would: @BeforeClass brings up a BackendStandIn server and publishes its
 * address in app.baseUrl. The single test then opens WelcomeActivity and keeps running the main
 * looper. Whenever the screen showing starts another activity, the test builds that one in its
 * place. When no new screen has started for a while, it prints the final activity's class and
 * writes a PNG of its window.
 */
package com.lanrilix.redjixing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanrilix.redjixing.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

/**
 * The start (README): MyApplication, then the launcher activity WelcomeActivity and on to where
 * it leads, against the backend stand-in on a free local port over -Dstart.data; prints the screen
 * that shows and saves a picture of it to -Dstart.picture. Run only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once, before Robolectric builds the application for the test method, so the base URL
     * property is already set when the app starts up.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        // The data directory comes from -Dstart.data and defaults to target/start-data. mkdirs
        // also creates missing parents and does nothing if the directory already exists.
        File data = new File(System.getProperty("start.data", "target/start-data"));
        data.mkdirs();
        // Port 0 lets the server take a free port, so the real port has to be read back with
        // getPort for the URL below.
        BackendStandIn backend = new BackendStandIn(0, data).start();
        // The trailing slash gives a base URL that request paths are appended to.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + backend.getPort() + "/");
        System.out.println("backend stand-in: " + System.getProperty("app.baseUrl") + " over " + data);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants what the start screen asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes WelcomeActivity through create, start, resume and visible, so its startup
        // logic runs here.
        Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first screen gets up to 20 s to hand over. Each later handover resets the window to
        // 5 s from that moment. For example, a handover at 3 s makes the loop end at about 8 s if
        // nothing else starts.
        long deadline = System.currentTimeMillis() + 20000;
        // The loop always runs to the deadline; it does not stop at the first handover, so chains
        // of several screens are followed.
        while (System.currentTimeMillis() < deadline) {
            // Runs the main-thread work that is due, such as results that background calls post
            // back to the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the next intent started by the screen now showing. Intents started by earlier
            // screens are no longer checked.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // The intent has to name its component explicitly; the class is loaded by that
                // name and must be an Activity subclass.
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                // The new screen is built with the started intent so it receives the same extras.
                // It then becomes the one whose starts are watched.
                shown = controller.setup().get();
                deadline = System.currentTimeMillis() + 5000;
            }
            // Real time has to pass so network threads can deliver replies between looper runs.
            Thread.sleep(50);
        }
        System.out.println("screen showing: " + shown.getClass().getName());
        // The decor view covers the whole window, including anything the content view does not
        // draw.
        View root = shown.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height. The 1-pixel minimum keeps an
        // unmeasured window from failing here.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE this draws real pixels, so the saved image shows the actual
        // screen.
        root.draw(new Canvas(bitmap));
        // Defaults to target/start.png when -Dstart.picture is not given.
        File picture = new File(System.getProperty("start.picture", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
