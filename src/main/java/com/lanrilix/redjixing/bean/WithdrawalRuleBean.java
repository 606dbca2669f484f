/*
 * Holds a withdrawal amount and a rate, both as strings with no parsing or checks, so callers must
 * convert them before doing any arithmetic.
 */
package com.lanrilix.redjixing.bean;

public class WithdrawalRuleBean {
    private String amount;
    private String rate;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
