/*
 * Keeps at most one LoadingDialog through a static weak reference and offers static calls to show,
 * update, query and dismiss it. showProgressDialog reuses the referenced dialog when it was built
 * with the same Context object; otherwise it dismisses the old one and builds a new one. The other
 * methods act only on what getDialog still returns, so they do nothing once the reference is
 * cleared. The slot is static, so every caller shares it.
 */
package com.basic.modular.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

public class DialogLoadingManager {
    private final static String TAG = "DialogLoadingManager";
    /**
     * Weak, so the manager itself does not keep a dialog or its Context alive; it is null until
     * the first show.
     */
    private static WeakReference<LoadingDialog> sProgressDialogRef;

    public static LoadingDialog showProgressDialog(Context context,String message) {
        return showProgressDialog(context, null, message, true, null);
    }

    public static LoadingDialog showProgressDialog(Context context, String message, boolean cancellable) {
        return showProgressDialog(context, null, message, cancellable, null);
    }

    public static LoadingDialog showProgressDialog(Context context, String title, String message, boolean cancellable, final DialogInterface.OnCancelListener listener) {
        LoadingDialog progressDialog = getDialog();
        // Contexts are compared by identity, so a dialog built with another Context object is
        // never reused; it is dismissed and replaced.
        if (progressDialog != null && progressDialog.getContext() != context) {
            dismissProgressDialog();
            Log.i(TAG, "showProgressDialog:    there is a leaked window here,orign context: " + progressDialog.getContext() + " now: " + context);
            progressDialog = null;
        }

        // A new dialog gets its message through the constructor and shows it in onCreate. A reused
        // one has already built its views, so the text must be pushed with updateLoadingMessage.
        boolean reused = progressDialog != null;
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context,message);
            sProgressDialogRef = new WeakReference<LoadingDialog>(progressDialog);
        }
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
            if (reused) {
                progressDialog.updateLoadingMessage(message);
            }
        }
        progressDialog.setCancelable(cancellable);
        // Passing a null listener replaces any listener set by an earlier call on a reused dialog.
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        LoadingDialog progressDialog = getDialog();
        if (progressDialog == null) {
            return;
        }
        // The reference is cleared before dismissing, so getDialog returns null afterwards even if
        // dismiss throws; such an exception is swallowed.
        sProgressDialogRef.clear();
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }

    }


    /**
     * Only stores the text on the showing dialog, because LoadingDialog.setMessage does not touch
     * the visible view. Use updateLoadingMessage to change what is on screen. Null or empty text
     * is ignored.
     */
    public static void setMessage(String message) {
        LoadingDialog progressDialog = getDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                progressDialog.setMessage(message);
            }
        }
    }

    /**
     * 修改dialog内容
     */
    public static void updateLoadingMessage(String message) {
        LoadingDialog progressDialog = getDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!TextUtils.isEmpty(message)) {
                progressDialog.updateLoadingMessage(message);
            }
        }
    }

    public static boolean isShowing() {
        LoadingDialog loadingDialog = getDialog();
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public static LoadingDialog getDialog() {
        return sProgressDialogRef == null ? null : sProgressDialogRef.get();
    }

}
