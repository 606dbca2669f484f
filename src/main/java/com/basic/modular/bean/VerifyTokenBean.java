/*
 * Holder for a business id string and a token string, set after construction.
 */
package com.basic.modular.bean;

public class VerifyTokenBean {
    private String bizId;
    /**
     * Null when unset; there are no checks on format or length.
     */
    private String token;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
