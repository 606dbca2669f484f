/*
 * Holds a checked order's pay id and pay type, seat name, result text, a long date and an int
 * details value, all stored as given.
 */
package com.lanrilix.redjixing.bean;

public class MerchantCheckOrderBean {
    private String orderPayId;
    private String orderPayType;
    private String seatName;
    private String result;
    /**
     * A long, wide enough for an epoch time in milliseconds; this class does no formatting or
     * time-zone handling.
     */
    private long date;
    /**
     * An int despite its name, and no meaning is attached to it here.
     */
    private int details;

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDetails() {
        return details;
    }

    public void setDetails(int details) {
        this.details = details;
    }
}
