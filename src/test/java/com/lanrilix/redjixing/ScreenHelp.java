package com.lanrilix.redjixing;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Test support: reading and working a screen's views. */
public final class ScreenHelp {

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The item view at the position of the list, once laid out. */
    public static View item(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        TestBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types digits on the dialog's pay-password keyboard. */
    public static void typePassword(Dialog dialog, String digits) {
        View keyboard = dialog.findViewById(R.id.password_input);
        for (char c : digits.toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** Forgets earlier clicks, so the app's double-click guard lets the next click through. */
    public static void unguard() {
        ReflectionHelpers.setStaticField(OnFastClickUtil.class, "viewList", new ArrayList<>());
    }
}
