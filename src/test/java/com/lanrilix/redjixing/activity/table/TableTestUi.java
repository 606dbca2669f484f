package com.lanrilix.redjixing.activity.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Test support for the table and voice room screens: list rows, texts, a pause between taps. */
public final class TableTestUi {
    private TableTestUi() {
    }

    /** Forgets earlier taps, as a fresh app process would (OnFastClickUtil keeps them in a static list). */
    public static void freshTaps() {
        ScreenHelp.unguard();
    }

    /** The row's view once the list has laid it out. */
    public static View row(final RecyclerView list, final int position) {
        TestBackend.idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen the activity started, checked to be of the given class. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the toast; the latest toast must become this text. */
    public static void toast(final String text) {
        TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the request and checks its body holds each part. */
    public static String sent(TestBackend backend, String path, String... parts) {
        String body = TestBackend.body(backend.await(path));
        for (String part : parts) {
            assertTrue(body, body.contains(part));
        }
        return body;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screens ignore a second tap on the same control within a set time (real clock). */
    public static void userWaits(long millis) {
        final long until = System.currentTimeMillis() + millis;
        TestBackend.idleUntil(() -> System.currentTimeMillis() >= until);
    }
}
