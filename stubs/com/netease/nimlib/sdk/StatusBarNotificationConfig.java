// Stand-in for NetEase NIM SDK (nimlib): status bar notification settings (kept, nothing is shown).
package com.netease.nimlib.sdk;

import android.app.Activity;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public boolean vibrate = true;
    public String notificationSound;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean downTimeEnableNotification = true;
    public boolean titleOnlyShowAppName;
    public boolean showBadge = true;
    public int notificationSmallIconId;
    public int notificationColor;
    public Class<? extends Activity> notificationEntrance;
}
