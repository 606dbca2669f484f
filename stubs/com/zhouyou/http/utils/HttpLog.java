// Stands in for RxEasyHttp's com.zhouyou.http.utils.HttpLog: logcat output, on only in debug.
package com.zhouyou.http.utils;

import android.util.Log;

public final class HttpLog {
    private static String tag = "EasyHttp";
    private static boolean enabled;

    public static void setup(String logTag, boolean on) {
        tag = logTag;
        enabled = on;
    }

    public static void i(String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
