/*
 * Holds two int counters, recipienTotal and sendTotal, which are set and read independently; no
 * total is derived from them.
 */
package com.lanrilix.redjixing.bean;

public class BuildStatisticsBean {

    /**
     * recipienTotal : 2
     * sendTotal : 1
     */

    private int recipienTotal;
    /**
     * A counter that is never assigned keeps the int default of 0.
     */
    private int sendTotal;

    public int getRecipienTotal() {
        return recipienTotal;
    }

    public void setRecipienTotal(int recipienTotal) {
        this.recipienTotal = recipienTotal;
    }

    public int getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(int sendTotal) {
        this.sendTotal = sendTotal;
    }
}
