/*
 * Carries an order's name, a coupon user id and three amounts as plain doubles, and the getters
 * return the raw values rather than formatted text.
 */
package com.lanrilix.redjixing.bean;

public class BarOrderBean {

    /**
     * realName : (null)
     * totalAmount : 200.000000
     * couponsPrice : 0.000000
     * couponsUserId : (null)
     * lastAmount : 200.000000
     */

    private String realName;
    private double totalAmount;
    private double couponsPrice;
    /**
     * Kept as a String and may be null.
     */
    private String couponsUserId;
    private double lastAmount;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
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

    /**
     * lastAmount is stored as given and nothing here computes it, so it need not equal totalAmount
     * minus couponsPrice.
     */
    public double getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(double lastAmount) {
        this.lastAmount = lastAmount;
    }
}
