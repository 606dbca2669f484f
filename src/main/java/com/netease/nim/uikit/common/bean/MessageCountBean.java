/*
 * Plain data holder with getters and setters for a blacked flag, two daily chat counters, and
 * friend and stranger flags; no method checks or links these values.
 */
package com.netease.nim.uikit.common.bean;

public class MessageCountBean {
    private boolean blacked;
    /**
     * Both counters default to 0, and their setters accept any int, including negative ones.
     * Nothing here keeps the two counters consistent with each other.
     */
    private int dayChatAllSum;
    private int dayChatOneNum;
    private boolean friend;
    private boolean stranger;

    public boolean isBlacked() {
        return blacked;
    }

    public void setBlacked(boolean blacked) {
        this.blacked = blacked;
    }

    public int getDayChatAllSum() {
        return dayChatAllSum;
    }

    public void setDayChatAllSum(int dayChatAllSum) {
        this.dayChatAllSum = dayChatAllSum;
    }

    public int getDayChatOneNum() {
        return dayChatOneNum;
    }

    public void setDayChatOneNum(int dayChatOneNum) {
        this.dayChatOneNum = dayChatOneNum;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean isStranger() {
        return stranger;
    }

    public void setStranger(boolean stranger) {
        this.stranger = stranger;
    }
}
