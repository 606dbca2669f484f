/*
 * Holds one bank's name, numeric type and card type string through plain accessors; bankType reads
 * 0 when unset, and both strings read null.
 */
package com.lanrilix.redjixing.bean;

public class BankNameBean {
    private String bankName;
    private int bankType;
    private String cardType;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
