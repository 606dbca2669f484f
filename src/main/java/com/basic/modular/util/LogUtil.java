/*
 * Writes error and info lines to the Android log only while the public isDebug flag is true.
 */
package com.basic.modular.util;

import android.util.Log;

public class LogUtil {

    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
