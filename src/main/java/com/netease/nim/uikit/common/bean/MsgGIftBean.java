/*
 * Plain data holder for one gift event: sender name and icon, receiver name and account id, gift
 * code, count, and two level values. Each field is read and written only through its own getter
 * and setter, without checks.
 */
package com.netease.nim.uikit.common.bean;

public class MsgGIftBean {
    private  String sendUserName;
    private  String sendUserIcon;
    private  String receiveUserName;
    private  String receiveAccid;
    private  String giftCode;
    /**
     * Defaults to 0. setCount stores zero or negative values as given, so callers must range-check
     * the count themselves.
     */
    private  int count;
    /**
     * Like receiveUserLevel, it defaults to 0 when never set; neither level is tied to any other
     * field here.
     */
    private int userLevel;
    private int receiveUserLevel;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getReceiveUserLevel() {
        return receiveUserLevel;
    }

    public void setReceiveUserLevel(int receiveUserLevel) {
        this.receiveUserLevel = receiveUserLevel;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getReceiveAccid() {
        return receiveAccid;
    }

    public void setReceiveAccid(String receiveAccid) {
        this.receiveAccid = receiveAccid;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }
}
