// Stand-in for NetEase NIM SDK (nimlib): entry point. Everything runs in process, with no network.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    /** A stored LoginInfo logs in at once, as an automatic login would. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.Observers.clearAll();
        NimCore.context = context == null ? null : context.getApplicationContext();
        NimCore.options = options;
        if (options != null) {
            NimCore.notificationConfig = options.statusBarNotificationConfig;
        }
        if (info != null) {
            NimCore.account = info.getAccount();
            NimCore.setStatus(StatusCode.LOGINED);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return NimCore.service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCore.status;
    }

    public static String getCurrentAccount() {
        return NimCore.account;
    }

    public static void toggleNotification(boolean on) {
        NimCore.notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCore.notificationConfig = config;
    }
}
