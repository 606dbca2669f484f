/*
 * Pairs an order id string with a double amount that defaults to 0.0. Because the amount is
 * floating point, decimal sums of it can round.
 */
package com.lanrilix.redjixing.bean;

public class GetOrderBean {
    private String id;
    private double amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
