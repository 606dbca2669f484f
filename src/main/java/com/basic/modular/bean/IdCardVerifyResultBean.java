/*
 * Holds one int status; it reads 0 when unset.
 */
package com.basic.modular.bean;

public class IdCardVerifyResultBean {
    private int verifyStatus;

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
