/*
 * Shows short or long toasts, optionally centered, from any thread by running the work on the main
 * looper. All calls reuse one static Toast, so a new message replaces the text of the current one
 * instead of stacking another toast.
 */
package com.basic.modular.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Bound to the main looper so posted work runs on the UI thread.
     */
    private static final Handler UTIL_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Shared across all calls and touched only on the UI thread through runOnUiThread.
     */
    private static Toast toast;

    public static void showCenterToast(final Context context, final String msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public static void showToast(final Context context, final String msg) {
        show(context, msg, Toast.LENGTH_SHORT, null);
    }

    public static void showLongToast(final Context context, final String msg) {
        show(context, msg, Toast.LENGTH_LONG, null);
    }


    /**
     * Runs inline when already on the main thread, otherwise posts to it, so the runnable may run
     * after this method returns.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UTIL_HANDLER.post(runnable);
        }
    }

    /**
     * A null gravity leaves the toast's current gravity unchanged.
     */
    private static void show(final Context context, final String msg, final int length, final Integer gravity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The application context is used when the Toast is first created; later calls
                // change the text and duration. Gravity, once set, persists for calls that pass null.
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), msg, length);
                } else {
                    toast.setText(msg);
                    toast.setDuration(length);
                }

                if (gravity != null) {
                    toast.setGravity(gravity, 0, 0);
                }

                toast.show();
            }
        });
    }
}
