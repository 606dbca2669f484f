/*
 * Keeps an application context and the current account in static fields that any code in the
 * process can set.
 */
package com.lanrilix.redjixing;

import android.content.Context;

/**
 * 应用上下文与当前云信账号
 */
public class DemoCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        // Storing the application context rather than the passed one keeps a short-lived context
        // such as an activity from being held here; a null argument throws.
        DemoCache.context = context.getApplicationContext();
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /**
     * Resets only the account; the stored context stays.
     */
    public static void clear() {
        account = null;
    }
}
