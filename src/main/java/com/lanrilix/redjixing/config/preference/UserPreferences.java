/*
 * Stores three on/off switches for message alerts in the shared preference store and maps two of
 * them onto the IM SDK's status-bar notification config. Each getter reads its own key with a
 * default of true, so every switch counts as on until it is set to false.
 */
package com.lanrilix.redjixing.config.preference;

import com.basic.modular.util.PreferenceManager;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 消息提醒设置：通知、声音、震动
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_RING_TOGGLE = "ring_toggle";
    private static final String KEY_VIBRATE_TOGGLE = "vibrate_toggle";

    public static boolean getNotificationToggle() {
        return getBoolean(KEY_NOTIFICATION_TOGGLE);
    }

    public static void setNotificationToggle(boolean on) {
        saveBoolean(KEY_NOTIFICATION_TOGGLE, on);
    }

    public static boolean getRingToggle() {
        return getBoolean(KEY_RING_TOGGLE);
    }

    public static void setRingToggle(boolean on) {
        saveBoolean(KEY_RING_TOGGLE, on);
    }

    public static boolean getVibrateToggle() {
        return getBoolean(KEY_VIBRATE_TOGGLE);
    }

    public static void setVibrateToggle(boolean on) {
        saveBoolean(KEY_VIBRATE_TOGGLE, on);
    }

    /**
     * Builds a new config that carries only ring and vibrate. Its other fields keep their
     * defaults, and the notification switch is not copied into it.
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = getRingToggle();
        config.vibrate = getVibrateToggle();
        return config;
    }

    /**
     * Writes back only ring and vibrate. Anything else in the given config is ignored.
     */
    public static void setStatusConfig(StatusBarNotificationConfig config) {
        setRingToggle(config.ring);
        setVibrateToggle(config.vibrate);
    }

    private static boolean getBoolean(String key) {
        // The default of true means a key that was never saved reads as on.
        return PreferenceManager.getPreferenceManagerInstance().readBoolean(key, true);
    }

    private static void saveBoolean(String key, boolean value) {
        PreferenceManager.getPreferenceManagerInstance().saveBoolean(key, value);
    }
}
