/*
 * Holds one int counter, which starts at 0 and accepts any value, negative included.
 */
package com.lanrilix.redjixing.bean;

public class ReminderItem {
    private int unread;

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
