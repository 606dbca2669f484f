/*
 * Holds five plain values, a ConditionBean and a list of UserSelfBean objects from another
 * package. Every setter stores its argument directly, so the list and the condition object are
 * shared with the caller.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

import java.util.List;

public class TableMemberBean {
    private String id;
    private String pin;
    private String icon;
    private String chatRoomId;
    /**
     * An int despite its is prefix, so the getter is getIsComplete and callers test a number; it
     * starts at 0.
     */
    private int isComplete;
    private ConditionBean condition;
    /**
     * Named like the pins field of TableItemBean but holds UserSelfBean rather than PinsBean
     * entries; null until setPins runs.
     */
    private List<UserSelfBean> pins;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public List<UserSelfBean> getPins() {
        return pins;
    }

    public void setPins(List<UserSelfBean> pins) {
        this.pins = pins;
    }
}
