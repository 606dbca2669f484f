/*
 * Holds twelve values for one item, including several string ids, a double amount, an int status,
 * a long time and a UserSelfBean. Each accessor reads or overwrites one field, and nothing is
 * derived or checked.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

public class TableMessageBean {
    /**
     * A free-form string, so any branching on the kind of item is done by callers comparing its
     * text.
     */
    private String type;
    private String pin;
    private String roomId;
    private String roomName;
    private String orderId;
    private String orderPayId;
    private String content;
    private double amount;
    /**
     * An int with no constants here; it starts at 0.
     */
    private int applyStatus;
    /**
     * A long that starts at 0; its unit is not fixed by this class, so readers must match whatever
     * was passed to setTime.
     */
    private long time;
    /**
     * Starts false; setRead overwrites it without touching any other field.
     */
    private boolean read;
    private UserSelfBean userInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public UserSelfBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserSelfBean userInfo) {
        this.userInfo = userInfo;
    }
}
