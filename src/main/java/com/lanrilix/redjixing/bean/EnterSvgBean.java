/*
 * Carries four values for one animation: a user name, two URL strings and an int for the name
 * colour, none of them checked.
 */
package com.lanrilix.redjixing.bean;

/**
 * svg动画需要的参数
 */
public class EnterSvgBean {
    private String userName;
    private String enterUrl;
    /**
     * Stored as a plain int; a value that is never set stays 0.
     */
    private int nameColor;
    private String pivUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public String getPivUrl() {
        return pivUrl;
    }

    public void setPivUrl(String pivUrl) {
        this.pivUrl = pivUrl;
    }
}
