/*
 * Wraps one double amount with a plain getter and setter; it defaults to 0.0.
 */
package com.lanrilix.redjixing.bean;

public class VipDecutBean {
    private double decutMoney;

    public double getDecutMoney() {
        return decutMoney;
    }

    public void setDecutMoney(double decutMoney) {
        this.decutMoney = decutMoney;
    }
}
