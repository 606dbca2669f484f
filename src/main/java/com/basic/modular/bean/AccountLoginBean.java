/*
 * Holds the signed-in account. BaseApplication.setUser stores it as Gson JSON in Preferences,
 * along with its pin, and getUser_2 rebuilds it from that JSON after a restart. Gson maps fields
 * by name, so renaming or retyping a field means JSON saved earlier no longer fills it.
 */
package com.basic.modular.bean;

import java.io.Serializable;

public class AccountLoginBean implements Serializable {
    private String accid;
    private String imToken;
    /**
     * String, not boolean; its values are whatever the source sent.
     */
    private String isCompleteBaseInfo;
    private String icon;
    private String nickName;
    /**
     * getUserPin returns this when non-empty, and falls back to the pin saved separately in
     * Preferences.
     */
    private String pin;
    /**
     * Kept only inside the saved JSON; clearUser also clears a separately stored token through
     * Preferences.clearToken.
     */
    private String token;
    private String phone;
    private String barId;
    private String barUserRoleType;
    /**
     * int fields read as 0 when the JSON lacks them.
     */
    private int userLevel;
    private int sexType;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getIsCompleteBaseInfo() {
        return isCompleteBaseInfo;
    }

    public void setIsCompleteBaseInfo(String isCompleteBaseInfo) {
        this.isCompleteBaseInfo = isCompleteBaseInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public String getBarUserRoleType() {
        return barUserRoleType;
    }

    public void setBarUserRoleType(String barUserRoleType) {
        this.barUserRoleType = barUserRoleType;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }
}
