/*
 * Runs third-party login through ShareSDK and turns the platform's stored user data into one
 * callback on an OnLoginListener. setOnLoginListener stores the listener in the singleton and
 * starts authorization. The platform callbacks read that shared field when they fire, so a later
 * call replaces the listener for an earlier pending login. Only a user-info result is forwarded,
 * on the activity's UI thread, to listenerCallBack, which maps WeChat fields and gender and sets
 * login type 2.
 */
package com.lanrilix.redjixing.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.basic.modular.util.LogUtil;
import com.mob.MobSDK;

import java.util.HashMap;

public class OtherLoginUtil {

    private static OtherLoginUtil instance = null;
    private OnLoginListener listener;

    private OtherLoginUtil() {

    }

    public static OtherLoginUtil getInstance() {
        // Reports policy consent to MobSDK on every call, before the instance is returned.
        MobSDK.submitPolicyGrantResult(true, null);
        if (instance == null) {
            synchronized (OtherLoginUtil.class) {
                if (instance == null) {
                    instance = new OtherLoginUtil();
                }
            }
        }
        return instance;
    }

    //微信 QQ登录
    private void loginByPlatform(Activity activity, String type) {
        Platform mPlatform = ShareSDK.getPlatform(type);
        // Drops any existing authorization first, so showUser always asks the user to authorize
        // again instead of reusing a stored session.
        if (mPlatform.isAuthValid()) {
            mPlatform.removeAccount(true);//移除授权登录
        }
        ShareSDK.setActivity(activity);
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                if (listener != null) {
                    // Error and cancel always report the type as "微信", whichever platform was
                    // requested. The account is also removed after an error, so the next attempt
                    // starts without authorization.
                    listener.onError("微信", throwable);
                }
                mPlatform.removeAccount(true);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only the user-info action is handled; other completed actions produce no
                // callback.
                if (action == Platform.ACTION_USER_INFOR) { // 判断为用户信息回调
                    activity.runOnUiThread(() -> listenerCallBack(listener, platform, hashMap));// 获取数据
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onCancel("微信");
                }
            }
        });
        mPlatform.showUser(null);// 授权并获取用户数据
    }

    // 处理三方授权回调的数据
    private void listenerCallBack(OnLoginListener listener, Platform platform, HashMap<String, Object> hashMap) {
        // Defaults are loginType 1, sex 0 and empty name, icon and token. Only a WeChat platform
        // fills them in and switches loginType to 2 and the type label to "微信".
        PlatformDb platDB = platform.getDb(); // 获取平台数据DB
        String platType = platform.getName(); // 获取平台名称
        String openId = platDB.getUserId();   // 获取用户id
        int loginType = 1;
        int userSex = 0;
        String userName = "";
        String userIcon = "";
        String accessToken = "";
        if (platType.equals(Wechat.NAME)) {
            userName = platDB.getUserName();  // 获取用户昵称
            userIcon = platDB.getUserIcon();  // 获取用户头像
            accessToken = platDB.getToken();
            // Gender mapping: a non-empty gender of "m" gives 1 and any other non-empty value
            // gives 2. When it is empty, the raw "gender" entry is used instead: null gives 0, "1"
            // gives 1 and anything else gives 2.
            if (!TextUtils.isEmpty(platDB.getUserGender())) {
                if (platDB.getUserGender().equals("m")) {
                    userSex = 1;
                } else {
                    userSex = 2;
                }
            } else {
                if (platDB.get("gender") == null) {
                    userSex = 0;
                } else if (platDB.get("gender").equals("1")) {
                    userSex = 1;
                } else {
                    userSex = 2;
                }
            }
            loginType = 2;
            platType = "微信";
        }
        if (listener != null) {
            LogUtil.e("aaa", "userName=" + userName + "  userSex=" + userSex + "  userId=" + openId);
            listener.onComplete(platType, loginType, openId, accessToken, userName, userIcon, userSex);
        }
    }

    public void setOnLoginListener(Activity activity, String platform, OnLoginListener listener) {
        // Stores the listener before starting login because the platform callbacks read this field
        // at the time they fire.
        this.listener = listener;
        loginByPlatform(activity, platform);
    }

    public interface OnLoginListener {
        void onComplete(String type, int loginType, String openId, String accessToken, String userName, String userIcon, int userSex);

        void onError(String type, Throwable throwable);

        void onCancel(String type);
    }

}
