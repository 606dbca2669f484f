/*
 * Serializable holder of fourteen fields with plain accessors, including a ConditionBean and a
 * list of nested PinsBean entries. Setters store what they receive, so the list and the condition
 * object are shared with the caller, and each field stays at its default (null or 0.0) until set.
 * Java serialization writes every object reachable from an instance, so the condition object and
 * the pins list must themselves be serializable when an instance is written, or writing throws
 * NotSerializableException.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

public class TableItemBean implements Serializable {
    private String id;
    private String chatRoomId;
    private String barName;
    private String icon;
    private String seatName;
    private String stName;
    private String packageName;
    /**
     * consumeDate, consumeStatus and updateTime are plain strings, so no date parsing or status
     * check happens here.
     */
    private String consumeDate;
    private String consumeStatus;
    private String updateTime;
    private double lastAmount;
    /**
     * A double starting at 0.0; nothing here computes it, so its unit is whatever the caller of
     * setDistance uses.
     */
    private double distance;
    private ConditionBean condition;
    /**
     * Null until setPins runs; the setter keeps the given list itself, so later changes to that
     * list appear through getPins.
     */
    private List<PinsBean> pins;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getConsumeDate() {
        return consumeDate;
    }

    public void setConsumeDate(String consumeDate) {
        this.consumeDate = consumeDate;
    }

    public String getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(String consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public double getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(double lastAmount) {
        this.lastAmount = lastAmount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public List<PinsBean> getPins() {
        return pins;
    }

    public void setPins(List<PinsBean> pins) {
        this.pins = pins;
    }

    /**
     * Static nested and Serializable, so entries in pins can be written along with the outer
     * object; each entry holds just two strings.
     */
    public static class PinsBean implements Serializable {
        private String nickName;
        private String icon;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
