/*
 * Opens the update dialog with an UpdateBean whose download URL points at the test server. One
 * test checks how the dialog behaves for mandatory and optional updates. The other starts the
 * downloader's service, taps update, and polls the main looper until the finished download starts
 * the package installer.
 */
package com.lanrilix.redjixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.UpdateBean;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The update dialog that MainActivity opens for a newer version: later, or download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * The bean travels as the "bean" extra. Its URL is the backend's /app.apk, so the download is
     * answered by the test server.
     */
    private UpdateDialogActivity open(boolean mandatory) {
        UpdateBean bean = new UpdateBean();
        bean.setName("v9");
        bean.setVersion("9.0.0");
        bean.setVersionDescribes("fixes");
        bean.setMandatory(mandatory);
        bean.setUrl(backend.server.url("/app.apk").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    @Test
    public void mandatoryUpdateHidesLaterAndIgnoresBackWhileOptionalCanWait() {
        UpdateDialogActivity activity = open(true);
        assertEquals("v9", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // A mandatory update hides the row with the later option.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_default_update).getVisibility());
        // The back key is consumed (onKeyDown returns true) and the dialog stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        activity = open(false);
        // An optional update hides the forced-update button, and tapping wait closes the dialog.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_force_update).getVisibility());
        activity.findViewById(R.id.tv_wait_update).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() {
        // Storage permissions are granted first, so the download can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The served bytes are this JSON envelope. They are what gets saved as the APK.
        backend.reply("app.apk", "{}");
        // the downloader's own service (declared by its AAR), started in this process
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        final UpdateDialogActivity activity = open(false);
        activity.findViewById(R.id.btn_update).performClick();

        // The download request has reached the server before polling for its result begins.
        backend.await("app.apk");
        final Intent[] install = new Intent[1];
        TestBackend.idleUntil(() -> {
            // the downloader hands its progress to the main thread in 10 ms batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return (install[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent uses a content URI from the app's FileProvider authority rather than
        // a file path.
        assertEquals("com.lanrilix.redjixing.fileProvider", install[0].getData().getAuthority());
        // The button ends up showing the finished progress.
        assertEquals("已下载100%", ((TextView) activity.findViewById(R.id.btn_update)).getText().toString());
    }
}
