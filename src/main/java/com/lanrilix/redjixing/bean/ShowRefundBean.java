/*
 * Holds an amount as a double and a way as a string; both setters store their value directly, and
 * until set refundAmount is 0.0 and refundWay is null.
 */
package com.lanrilix.redjixing.bean;

public class ShowRefundBean {
    private double refundAmount;
    private String refundWay;

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundWay() {
        return refundWay;
    }

    public void setRefundWay(String refundWay) {
        this.refundWay = refundWay;
    }
}
