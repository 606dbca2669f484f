/*
 * Holds one level step: an int number, alias and icon strings, an isMax flag kept as a String, and
 * three long amounts. The class computes nothing from these values and relates none of the longs
 * to one another; each is stored exactly as supplied.
 */
package com.lanrilix.redjixing.bean;

public class LevelWealthBean {
    private int num;
    private String alias;
    private String icon;
    /**
     * A String rather than a boolean, so callers compare its text to decide whether this is the
     * top level.
     */
    private String isMax;
    /**
     * These three long amounts are independent here. nextDiff is not derived from reachValue or
     * consumeAmount.
     */
    private long consumeAmount;
    private long reachValue;
    private long nextDiff;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsMax() {
        return isMax;
    }

    public void setIsMax(String isMax) {
        this.isMax = isMax;
    }

    public long getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(long consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public long getReachValue() {
        return reachValue;
    }

    public void setReachValue(long reachValue) {
        this.reachValue = reachValue;
    }

    public long getNextDiff() {
        return nextDiff;
    }

    public void setNextDiff(long nextDiff) {
        this.nextDiff = nextDiff;
    }
}
