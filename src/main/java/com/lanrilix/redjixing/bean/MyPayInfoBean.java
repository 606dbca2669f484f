/*
 * Pairs an account balance with one bank card entry of type BankCardListBean.ListBean; either
 * reference stays null until it is set.
 */
package com.lanrilix.redjixing.bean;

public class MyPayInfoBean {
    private PayAccountBean account;
    private BankCardListBean.ListBean bankCard;

    public PayAccountBean getAccount() {
        return account;
    }

    public void setAccount(PayAccountBean account) {
        this.account = account;
    }

    public BankCardListBean.ListBean getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCardListBean.ListBean bankCard) {
        this.bankCard = bankCard;
    }

    /**
     * Nested only to hold the balance as a double, which is 0.0 until setAmount is called.
     */
    public static class PayAccountBean {
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
