package com.lanrilix.redjixing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base of the community screen tests: the backend with a signed-in client, taps, started screens. */
public abstract class CommunityScreens {

    protected final TestBackend backend = new TestBackend();

    @Before
    public void startBackend() throws IOException {
        backend.start();
        TestBackend.signIn("client");
    }

    @After
    public void stopBackend() throws IOException {
        backend.stop();
    }

    /** Clears OnFastClickUtil's record of recent taps, then clicks the view. */
    protected static void tap(View view) {
        ScreenHelp.unguard();
        view.performClick();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The intent of the next started screen of the given class, skipping others; null if none. */
    protected static Intent started(Activity activity, Class<?> screen) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Lays the screen out at once (pagers then create their pages). */
    protected static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The row view at the position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picker's answer (request 101) with one small picture file. */
    protected static Intent picked(Activity activity, String name) throws IOException {
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        return new Intent().putStringArrayListExtra("photo_list", new ArrayList<>(Collections.singletonList(picture.getPath())));
    }

    /** The content of the showing popup window (a BottomPopup menu or share sheet). */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The labels of a menu list (BottomPopup or DialogPopwin) inside the root. */
    protected static List<String> menu(View root) {
        RecyclerView rows = root.findViewById(R.id.recyclerView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            labels.add(text(row(rows, i).findViewById(R.id.tv_content)));
        }
        return labels;
    }

    /** Taps the row with the label in a menu list inside the root. */
    protected static void choose(View root, String label) {
        RecyclerView rows = root.findViewById(R.id.recyclerView);
        tap(row(rows, menu(root).indexOf(label)).findViewById(R.id.ll_root));
    }
}
