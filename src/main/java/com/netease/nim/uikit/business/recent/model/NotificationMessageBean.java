/*
 * Plain serializable holder for one notification entry's read flag, text and timestamp.
 */
package com.netease.nim.uikit.business.recent.model;

import java.io.Serializable;

public class NotificationMessageBean implements Serializable {

    public boolean isUnread;
    public String title;
    public String content;
    public long time;

}
