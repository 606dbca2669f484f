/*
 * Static pass-throughs to ToastUtil; the int overloads resolve a string resource through the given
 * context before handing over the text.
 */
package com.basic.modular;

import android.content.Context;

import com.basic.modular.util.ToastUtil;

public class ToastHelper {

    public static void showToast(Context context, String text) {
        ToastUtil.showToast(context, text);
    }

    /**
     * getString throws Resources.NotFoundException when resId is not a string resource of this
     * context.
     */
    public static void showToast(Context context, int resId) {
        ToastUtil.showToast(context, context.getString(resId));
    }

    public static void showToastLong(Context context, int resId) {
        ToastUtil.showLongToast(context, context.getString(resId));
    }
}
