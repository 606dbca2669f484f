/*
 * Holds two nullable strings, rc_result and userName, with plain accessors. The underscore in the
 * field name carries into getRc_result and setRc_result.
 */
package com.lanrilix.redjixing.bean;

public class WxPayOrderBean {
    private String rc_result;
    private String userName;

    public String getRc_result() {
        return rc_result;
    }

    public void setRc_result(String rc_result) {
        this.rc_result = rc_result;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
