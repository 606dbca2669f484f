/*
 * Holds four account amounts as doubles and returns each as a String: three go through
 * StringUtils.changeNumOfBits, and the coin amount becomes a truncated integer.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.util.StringUtils;

/**
 * 账户信息
 */
public class AccountBean {
    /**
     *  user : 1.000000
     *  bar : 7.000000
     *  coin : 0.000000
     *  balance : 0.000000
     */

    private double user;
    private double bar;
    private double coin;
    private double balance;

    public String getUser() {
        return StringUtils.changeNumOfBits(user);
    }

    public void setUser(double user) {
        this.user = user;
    }

    public String getBar() {
        return StringUtils.changeNumOfBits(bar);
    }

    public void setBar(double bar) {
        this.bar = bar;
    }

    /**
     * Casting to int drops the fraction toward zero, so 7.9 gives "7" and -1.5 gives "-1".
     */
    public String getCoin() {
        return String.valueOf((int)coin);
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public String getBalance() {
        return StringUtils.changeNumOfBits(balance);
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
