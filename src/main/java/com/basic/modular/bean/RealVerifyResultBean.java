/*
 * Result holder: a success flag, a failure message and an int count, all defaulting to false, null
 * and 0.
 */
package com.basic.modular.bean;

public class RealVerifyResultBean {
    private int avatarVerifyLeftNum;
    /**
     * Null when unset.
     */
    private String failMsg;
    private boolean success;

    public int getAvatarVerifyLeftNum() {
        return avatarVerifyLeftNum;
    }

    public void setAvatarVerifyLeftNum(int avatarVerifyLeftNum) {
        this.avatarVerifyLeftNum = avatarVerifyLeftNum;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
