/*
 * Holds two int counters, scanNum and likeNum, with plain accessors; both default to 0, and
 * nothing bounds them or links them.
 */
package com.lanrilix.redjixing.bean;

public class WhoSeeMeCountBean {

    private int scanNum;
    private int likeNum;

    public int getScanNum() {
        return scanNum;
    }

    public void setScanNum(int scanNum) {
        this.scanNum = scanNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
