/*
 * Carries one order message record as mutable fields with plain getters and setters. It implements
 * MultiItemEntity, so a multi-type list adapter reads getItemType to pick a layout for each item.
 * Because the class is Serializable, the nested UserSelfBean in pins and the OrderResourcesBean
 * entries in details must also be serializable for Java serialization of a whole record to
 * succeed. getOrderNamePre is the only method that derives a value: it trims orderName at its
 * first colon. toString prints most fields for logging.
 */
package com.lanrilix.redjixing.bean;

import android.text.TextUtils;

import com.basic.modular.bean.UserSelfBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderMessageBean  implements MultiItemEntity, Serializable {

    private String appraiseStatus;
    private String createPin;
    private String payPin;
    private String barOrderUpdate;
    private String consumeStatus;
    private String barName;
    private String content;
    private String icon;
    private String id;
    /**
     * A double, so amounts are binary floating-point values and sums or equality checks can show
     * rounding error.
     */
    private double lastAmount;
    private String orderName;
    private String orderPayId;
    private String orderType;
    private String payStatus;
    /**
     * A long; toString wraps it in quotes, while time is printed bare.
     */
    private long orderCreateTime;
    private UserSelfBean pins;
    private String roomName;
    private String seatName;
    private long time;
    private String week;
    /**
     * Read through isRead() and written through setRead(boolean), so bean-style tools see a
     * property named read while the field itself is called isRead.
     */
    private boolean isRead;
    private String refund;
    private String distributionStatus;
    /**
     * Stays 0 until setItemType is called, because getItemType returns this field as stored and no
     * other field feeds it.
     */
    private int itemType;
    /**
     * Stays null until setDetails is called, because no empty list is created by default.
     */
    private List<OrderResourcesBean> details;


    public String getAppraiseStatus() {
        return appraiseStatus;
    }

    public void setAppraiseStatus(String appraiseStatus) {
        this.appraiseStatus = appraiseStatus;
    }

    public String getCreatePin() {
        return createPin;
    }

    public void setCreatePin(String createPin) {
        this.createPin = createPin;
    }

    public String getPayPin() {
        return payPin;
    }

    public void setPayPin(String payPin) {
        this.payPin = payPin;
    }

    public String getBarOrderUpdate() {
        return barOrderUpdate;
    }

    public void setBarOrderUpdate(String barOrderUpdate) {
        this.barOrderUpdate = barOrderUpdate;
    }

    public String getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(String consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(double lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getOrderName() {
        return orderName;
    }

    /**
     * 订单名称中冒号之前的部分
     */
    public String getOrderNamePre(){
        // A null or empty name skips both checks and is returned as is, so the result can be null.
        if (!TextUtils.isEmpty(orderName)){
            // The ASCII colon is checked before the full-width one. When both appear, the cut
            // falls at the ASCII colon even if the full-width one comes first: for 'A：B:C' the
            // result is 'A：B'.
            if (orderName.contains(":")){
                // Keeps only the text before the first ASCII colon. 'Room:Seat:X' gives 'Room',
                // and a name that starts with a colon gives an empty string.
                return orderName.substring(0,orderName.indexOf(":"));
            }
            // Reached only when there is no ASCII colon; the cut is made at the first full-width
            // colon.
            if (orderName.contains("：")){
                return orderName.substring(0,orderName.indexOf("："));
            }
        }
        // When the name has no colon of either kind, the whole name comes back unchanged.
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public UserSelfBean getPins() {
        return pins;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPins(UserSelfBean pins) {
        this.pins = pins;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * The adapter's layout choice depends only on this value, so set it before the item is shown.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getDistributionStatus() {
        return distributionStatus;
    }

    public long getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public void setDistributionStatus(String distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public List<OrderResourcesBean> getDetails() {
        return details;
    }

    public void setDetails(List<OrderResourcesBean> details) {
        this.details = details;
    }

    /**
     * Called by the adapter for each item; the returned number has to match a layout type
     * registered there, or the adapter cannot map the item to a layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Prints every field except appraiseStatus, createPin, payPin and barOrderUpdate. pins and
     * details appear through their own toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "OrderMessageBean{" +
                "barName='" + barName + '\'' +
                ", content='" + content + '\'' +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", lastAmount=" + lastAmount +
                ", orderName='" + orderName + '\'' +
                ", orderPayId='" + orderPayId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", orderCreateTime='" + orderCreateTime + '\'' +
                ", pins=" + pins +
                ", roomName='" + roomName + '\'' +
                ", seatName='" + seatName + '\'' +
                ", time=" + time +
                ", week='" + week + '\'' +
                ", refund='" + refund + '\'' +
                ", distributionStatus='" + distributionStatus + '\'' +
                ", itemType=" + itemType +
                ", details=" + details +
                ", consumeStatus='" + consumeStatus + '\'' +
                ", isRead=" + isRead +
                '}';
    }
}
