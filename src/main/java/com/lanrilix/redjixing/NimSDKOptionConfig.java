/*
 * Builds the SDK options: notification settings taken from user preferences, a storage root under
 * the app cache, attachment preloading and session read receipts turned on.
 */
package com.lanrilix.redjixing;

import android.content.Context;

import com.lanrilix.redjixing.config.preference.UserPreferences;
import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * 云信 SDK 的初始化选项
 */
public class NimSDKOptionConfig {

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // 通知栏提醒：声音、震动按用户设置
        options.statusBarNotificationConfig = UserPreferences.getStatusConfig();
        options.sdkStorageRootPath = getAppCacheDir(context);
        options.preloadAttach = true;
        options.sessionReadAck = true;
        return options;
    }

    /**
     * 外部缓存目录下的 nim 目录；外部存储不可用时用内部缓存目录。
     */
    public static String getAppCacheDir(Context context) {
        // External cache may be null when external storage is unavailable; the internal cache is
        // the fallback. Example: a cache dir of /data/cache yields "/data/cache/nim". Only the
        // path is built; the directory is not created here.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/nim";
    }
}
