/*
 * Keeps at most one LoadingDialog for the app through static weak references to the dialog and the
 * context that showed it. showProgressDialog reuses the dialog for the same context, closes it
 * when the context differs, and creates a new one if needed. dismissProgressDialog drops the
 * reference and dismisses, so the next show always creates a fresh dialog.
 */
package com.basic.modular.view.refresh;

import android.app.Activity;
import android.content.Context;

import com.basic.modular.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * The app-wide loading dialog: at most one shows at a time; showing it on another screen closes the
 * old one first.
 */
public class SvgDialogLoadingManager {

    /**
     * Weak references, so a finished screen and its dialog can still be garbage collected.
     */
    private static WeakReference<LoadingDialog> sDialogRef;
    private static WeakReference<Context> sOwnerRef;

    public static LoadingDialog showProgressDialog(Context context) {
        return showProgressDialog(context, true);
    }

    public static LoadingDialog showProgressDialog(Context context, boolean cancelable) {
        LoadingDialog dialog = sDialogRef == null ? null : sDialogRef.get();
        // Contexts are compared by identity; a dialog from another screen, or one whose owner is
        // gone, is closed.
        if (dialog != null && (sOwnerRef == null || sOwnerRef.get() != context)) {
            dismissProgressDialog();
            dialog = null;
        }
        // A finishing activity gets no new dialog; the call returns any existing dialog for it, or
        // null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return dialog;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context);
            sDialogRef = new WeakReference<>(dialog);
            sOwnerRef = new WeakReference<>(context);
        }
        dialog.setCancelable(cancelable);
        // Outside taps never close it, even when cancelable is true; only back can cancel.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgressDialog() {
        LoadingDialog dialog = sDialogRef == null ? null : sDialogRef.get();
        if (sDialogRef != null) {
            // The reference is cleared first, so a later show creates a new dialog even if dismiss
            // fails.
            sDialogRef.clear();
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                // Any exception from dismiss is swallowed, e.g. when the dialog's window is
                // already gone.
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
