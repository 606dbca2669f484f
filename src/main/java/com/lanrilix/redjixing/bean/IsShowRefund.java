/*
 * Holds a single isShow flag as a String, so callers must compare its text.
 */
package com.lanrilix.redjixing.bean;

@SuppressWarnings("all")
public class IsShowRefund {

    /**
     * isShow : False
     */

    private String isShow;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
