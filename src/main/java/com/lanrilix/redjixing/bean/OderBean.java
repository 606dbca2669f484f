/*
 * Carries an order id, a remaining amount, a coupon discount and the id of the coupon used, all
 * stored as given with no checks.
 */
package com.lanrilix.redjixing.bean;

public class OderBean {
    private String id;
    private double lastAmount;
    /**
     * couponsPrice and lastAmount are separate fields; nothing here subtracts one from the other.
     */
    private double couponsPrice;
    private String couponsUserId;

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

    public double getCouponsPrice() {
        return couponsPrice;
    }

    public void setCouponsPrice(double couponsPrice) {
        this.couponsPrice = couponsPrice;
    }

    public String getCouponsUserId() {
        return couponsUserId;
    }

    public void setCouponsUserId(String couponsUserId) {
        this.couponsUserId = couponsUserId;
    }
}
