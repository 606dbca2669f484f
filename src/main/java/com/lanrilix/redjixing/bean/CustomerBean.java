/*
 * Holds an account id as a String and an online status as an int, both stored exactly as set.
 */
package com.lanrilix.redjixing.bean;

public class CustomerBean {

    /**
     *  accid : 68092
     *  online : 0
     */

    private String accid;
    private int online;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
