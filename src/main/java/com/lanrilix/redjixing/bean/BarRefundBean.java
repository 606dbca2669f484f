/*
 * Holds a status flag and two rule texts. status is a primitive boolean, so an unset status reads
 * false and looks the same as an explicit false; the rule strings read null when absent.
 */
package com.lanrilix.redjixing.bean;

public class BarRefundBean {
    private boolean status;
    private String barRuleOne;
    private String barRuleTwo;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getBarRuleOne() {
        return barRuleOne;
    }

    public void setBarRuleOne(String barRuleOne) {
        this.barRuleOne = barRuleOne;
    }

    public String getBarRuleTwo() {
        return barRuleTwo;
    }

    public void setBarRuleTwo(String barRuleTwo) {
        this.barRuleTwo = barRuleTwo;
    }
}
