/*
 * Static facade that maps fixed key names to PreferenceManager's typed reads and writes. Each
 * getter relies on that manager's defaults: null for strings, 0 for ints and false for booleans.
 * Stored 0 or false therefore cannot be told apart from an unset key. The password-count key is
 * built from the currently saved account, so that count is kept per account. The QR code list is
 * stored as a JSON array under a single key.
 */
package com.basic.modular.util;

import java.util.List;

/**
 * 偏好设置
 */

public class Preferences {
    private static final String MINE_LOGIN_PARAM = "mine_login_param";
    private static final String MINE_ACCOUNT_DETAIL = "mine_account_detail";
    private static final String MINE_ACCOUNT_INFO = "mine_account_info";

    public static void clearAccount() {

    }

    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_PASS = "pass";
    private static final String KEY_USER_SIGN = "authorization_sign";
    private static final String KEY_USER_PIN = "pin";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_ACCOUNT_UPDATE_NUM = "accountUpdateNum";
    private static final String KEY_IS_UPDATEPASSWORD = "isUpdatePassword";
    private static final String KEY_ADD_FRIEND_VERIFY = "add_friend_verify";//添加好友验证
    /**
     * Used as a prefix: account "u1" gives the key "password_count_u1".
     */
    private static final String KEY_PASSWORD_COUNT = "password_count_";//保存密码输入次数
    private static final String KEY_GIFT_VERSION = "gift_version";//礼物版本号
    private static final String KEY_SAVE_QR_CODE_MAP = "save_qr_code_map";//保存的二维码Map
    private static final String KEY_USER_AGREEMENT = "user_agreement";//保存用户协议

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }


    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static String getUserPass() {
        return getString(KEY_USER_PASS);
    }

    public static void saveUserPass(String pass) {
        saveString(KEY_USER_PASS, pass);
    }

    public static String getUserSign() {
        return getString(KEY_USER_SIGN);
    }

    public static void saveUserSign(String sign) {
        saveString(KEY_USER_SIGN, sign);
    }


    public static void saveUserPin(String pin) {
        saveString(KEY_USER_PIN, pin);
    }

    public static String getUserPin() {
        String pin = getString(KEY_USER_PIN);
        // Returns an empty string instead of null when no PIN is stored, so callers can use the
        // result without a null check.
        return pin == null ? "" : getString(KEY_USER_PIN);
    }

    public static void saveUserInfo(String UserInfo) {
        saveString(KEY_USER_INFO, UserInfo);
    }

    public static String getUserInfo() {
        return getString(KEY_USER_INFO);
    }

    /**
     * Stored as an int flag; getIsUpdatePaypwd returns 0 when nothing was saved.
     */
    public static void saveIsUpdatePaypwd(int isUpdate) {
        saveInteger(KEY_IS_UPDATEPASSWORD, isUpdate);
    }

    public static int getIsUpdatePaypwd() {
        return getInteger(KEY_IS_UPDATEPASSWORD);
    }


    public static void saveAccountUpdateNum(int accountUpdateNum) {
        saveInteger(KEY_ACCOUNT_UPDATE_NUM, accountUpdateNum);
    }

    public static int getAccountUpdateNum() {
        return getInteger(KEY_ACCOUNT_UPDATE_NUM);
    }

    public static void saveUserPhone(String phone) {
        saveString(KEY_USER_PHONE, phone);
    }

    public static String getUserPhone() {
        return getString(KEY_USER_PHONE);
    }


    /**
     * The add-friend verification flag is an int that reads back as 0 when unset.
     */
    public static void saveVerify(int verify) {
        saveInteger(KEY_ADD_FRIEND_VERIFY, verify);
    }

    public static int getVerify() {
        return getInteger(KEY_ADD_FRIEND_VERIFY);
    }

    public static void savePasswordCount(String count) {
        // The key is read at call time. Saving the account later switches to a different count,
        // and with no account saved, string concatenation yields the key "password_count_null".
        saveString(KEY_PASSWORD_COUNT + getUserAccount(), count);
    }

    public static String getPasswordCount() {
        return getString(KEY_PASSWORD_COUNT + getUserAccount());
    }

    /**
     * The gift version reads back as 0 before any save, so any saved version above 0 differs from
     * the unset state.
     */
    public static void saveGiftVersion(int giftVersion) {
        saveInteger(KEY_GIFT_VERSION, giftVersion);
    }

    public static int getGiftVersion() {
        return getInteger(KEY_GIFT_VERSION);
    }


    public static void saveUserAgreement(boolean isAgreement) {
        // Reads back as false until saved, so an unset agreement counts as not agreed.
        saveBoolean(KEY_USER_AGREEMENT, isAgreement);
    }

    public static boolean getUserAgreement() {
        return getBoolean(KEY_USER_AGREEMENT);
    }


    public static void clearToken() {
        // SharedPreferences treats putString with null as removing the key, so getUserToken then
        // returns null.
        saveString(KEY_USER_TOKEN, null);
    }


    /**
     * 保存简单数据
     *
     * @param key
     * @param defaultValue
     */
    private static void saveString(String key, String defaultValue) {
        // Passes the key and value straight through; storing null removes the key.
        PreferenceManager.getPreferenceManagerInstance().saveString(key, defaultValue);
    }

    /**
     * 读取简单数据
     *
     * @param key
     */
    private static String getString(String key) {
        // Returns null when the key is absent.
        return PreferenceManager.getPreferenceManagerInstance().readString(key, null);
    }


    private static void saveInteger(String key, int value) {
        PreferenceManager.getPreferenceManagerInstance().saveInt(key, value);
    }

    private static int getInteger(String key) {
        // Returns 0 when the key is absent.
        return PreferenceManager.getPreferenceManagerInstance().readInt(key, 0);
    }


    private static void saveBoolean(String key, boolean value) {
        PreferenceManager.getPreferenceManagerInstance().saveBoolean(key, value);
    }

    private static boolean getBoolean(String key) {
        // Returns false when the key is absent.
        return PreferenceManager.getPreferenceManagerInstance().readBoolean(key, false);
    }


    /**
     * 保存二维码
     *
     * @param list
     * @param <T>
     */
    public static <T> void saveQrCodeListData(List<T> list) {
        // A null list is ignored by saveListMapData, so the previously stored list stays.
        PreferenceManager.getPreferenceManagerInstance().saveListMapData(KEY_SAVE_QR_CODE_MAP, list);
    }

    /**
     * 取出二维码
     *
     * @param TClass
     * @param <T>
     * @return
     */
    public static <T> List<T> getQrCodeListData(Class<T> TClass) {
        // Returns an empty list when nothing is stored or parsing fails.
        return PreferenceManager.getPreferenceManagerInstance().readListMapData(KEY_SAVE_QR_CODE_MAP, TClass);
    }


}
