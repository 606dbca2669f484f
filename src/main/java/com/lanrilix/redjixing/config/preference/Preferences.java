/*
 * Static accessors for login-related settings. The IM token, role and online status are read and
 * written through the shared PreferenceManager instance. Account and gift-version calls are passed
 * straight through. All values are strings except the gift version, and the class itself keeps no
 * state.
 */
package com.lanrilix.redjixing.config.preference;

import com.basic.modular.util.PreferenceManager;

/**
 * 云信账号、角色与在线状态；账号和礼物版本与 com.basic.modular.util.Preferences 共用
 */
public class Preferences {
    /**
     * These key names locate values already saved, so renaming one makes previously stored values
     * unreadable.
     */
    private static final String KEY_USER_IM_TOKEN = "im_token";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_ONLINE_STATUS = "online_status";

    public static void saveUserAccount(String account) {
        com.basic.modular.util.Preferences.saveUserAccount(account);
    }

    public static String getUserAccount() {
        return com.basic.modular.util.Preferences.getUserAccount();
    }

    /**
     * Clearing goes through the normal save path with a null value.
     */
    public static void clearUserAccount() {
        saveUserAccount(null);
    }

    public static void saveUserImToken(String token) {
        saveString(KEY_USER_IM_TOKEN, token);
    }

    public static String getUserImToken() {
        return getString(KEY_USER_IM_TOKEN);
    }

    public static void clearUserImToken() {
        saveString(KEY_USER_IM_TOKEN, null);
    }

    public static void saveUserRole(String role) {
        saveString(KEY_USER_ROLE, role);
    }

    public static String getUserRole() {
        return getString(KEY_USER_ROLE);
    }

    public static void clearUserRole() {
        saveString(KEY_USER_ROLE, null);
    }

    public static void saveOnlineStatus(String status) {
        saveString(KEY_ONLINE_STATUS, status);
    }

    public static String getOnlineStatus() {
        return getString(KEY_ONLINE_STATUS);
    }

    public static void clearOnlineStatus() {
        saveString(KEY_ONLINE_STATUS, null);
    }

    public static void saveGiftVersion(int version) {
        com.basic.modular.util.Preferences.saveGiftVersion(version);
    }

    public static int getGiftVersion() {
        return com.basic.modular.util.Preferences.getGiftVersion();
    }

    private static void saveString(String key, String value) {
        PreferenceManager.getPreferenceManagerInstance().saveString(key, value);
    }

    private static String getString(String key) {
        // A missing key reads back as null, so these getters return null before the first save.
        return PreferenceManager.getPreferenceManagerInstance().readString(key, null);
    }
}
