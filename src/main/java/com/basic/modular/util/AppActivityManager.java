package com.basic.modular.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of open screens (BaseActivity adds itself on create and leaves on destroy).
 */
public class AppActivityManager {

    private static final String LOGIN_ACTIVITY = "com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity";

    private static AppActivityManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getAppManager() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * Removes the activity from the stack and finishes it unless it is already going away.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open screen of the class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes the older screens of the class and keeps the newest one.
     */
    public void finishActivityWithoutCurrent(Class<?> cls) {
        Activity newest = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) newest = activity;
        }
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls) && activity != newest) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every screen except those of the class.
     */
    public void finishActivityWithoutActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every screen except the top one.
     */
    public void finishAllActivityWithoutCurrent() {
        Activity current = currentActivity();
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != current) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        Iterator<Activity> it = new ArrayList<>(activityStack).iterator();
        while (it.hasNext()) {
            finishActivity(it.next());
        }
        activityStack.clear();
    }

    /**
     * Closes every screen of the app.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }

    /**
     * Opens the sign-in screen (used where an action needs a signed-in user).
     */
    public void exitToLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
