/*
 * Screens extend this class to get a main-thread Handler, typed view lookup and soft keyboard
 * helpers. showKeyboardDelayed posts its work on the shared handler, and onDestroy clears that
 * handler, so a keyboard request still pending when the screen goes is dropped.
 */
package com.basic.modular.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of every screen: a lifecycle-aware AppCompatActivity with a main-thread handler and
 * keyboard helpers.
 */
public abstract class UI extends RxAppCompatActivity {

    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread.
     */
    private Handler handler;

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(resId);
    }

    /**
     * Focuses the view and opens the soft keyboard for it a moment later, once the window is ready.
     */
    protected void showKeyboardDelayed(final View focus) {
        if (focus != null) {
            focus.requestFocus();
        }
        // 200 ms delay; the runnable reads focus and the current focus when it runs, not when it
        // is posted.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) return;
                View target = focus != null ? focus : getCurrentFocus();
                if (target != null) {
                    imm.showSoftInput(target, 0);
                } else {
                    // With no focused view to target, showSoftInput has nothing to attach to, so
                    // the keyboard is toggled forced instead.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }, 200);
    }

    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View focus = getCurrentFocus();
        if (isShow) {
            // Does nothing when no view has focus, because showSoftInput needs a target view.
            if (focus != null) imm.showSoftInput(focus, 0);
        } else if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void closeKeyboard(Activity activity) {
        // peekDecorView returns null when the window's decor is not created yet, so there is no
        // window token and no keyboard to hide.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void closeKeyboard(Dialog dialog) {
        // A dialog's window can be null, and the check avoids a NullPointerException.
        if (dialog.getWindow() == null) return;
        View view = dialog.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending callbacks, including a delayed keyboard request, so none runs against
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
