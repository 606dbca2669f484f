package com.basic.modular;

import android.app.Application;
import android.text.TextUtils;

import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.util.PreferenceManager;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.TalkScreenUtil;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Application base: one instance per process, holds the signed-in user and keeps it in Preferences.
 */
public class BaseApplication extends Application {

    private static BaseApplication sApplication;

    private AccountLoginBean user;

    public BaseApplication() {
        sApplication = this;
    }

    public static BaseApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
        FileDownloader.setup(this);
    }

    /**
     * Reads the screen metrics again (they are stale after a configuration change or a crash).
     */
    public void initScreenSize() {
        TalkScreenUtil.init(this);
    }

    public void setUser(AccountLoginBean bean) {
        user = bean;
        if (bean == null) {
            clearUser();
            return;
        }
        Preferences.saveUserInfo(new Gson().toJson(bean));
        Preferences.saveUserPin(bean.getPin());
    }

    /**
     * The signed-in user, read back from Preferences after a restart; null when nobody is signed in.
     */
    public AccountLoginBean getUser_2() {
        if (user == null) {
            String json = Preferences.getUserInfo();
            if (!TextUtils.isEmpty(json)) {
                try {
                    user = new Gson().fromJson(json, AccountLoginBean.class);
                } catch (Exception e) {
                    user = null;
                }
            }
        }
        return user;
    }

    public String getUserPin() {
        AccountLoginBean bean = getUser_2();
        if (bean != null && !TextUtils.isEmpty(bean.getPin())) {
            return bean.getPin();
        }
        return Preferences.getUserPin();
    }

    public void clearUser() {
        user = null;
        Preferences.saveUserInfo(null);
        Preferences.saveUserPin(null);
        Preferences.clearToken();
    }
}
