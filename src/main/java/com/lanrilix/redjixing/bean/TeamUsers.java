/*
 * Holds one team member as a Serializable record: profile fields, role and level numbers, and two
 * boolean flags. All members are plain fields with getters and setters. No value is computed or
 * checked, so ints left unset read as 0 and strings left unset read as null.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class TeamUsers implements Serializable{
    private int age;                  //年龄
    private String avatar;                 //头像
    private String nickInTeam;                 //团队昵称
    private String pin;                  //用户id
    /**
     * roleType and sexType are raw ints; no constants or range checks here tie particular numbers
     * to particular roles or sexes.
     */
    private int roleType;                 //团队角色类型
    private int sexType;                  //性别
    /**
     * Accessed through isGroupOwner() and setGroupOwner(boolean), so bean-style tools name the
     * property groupOwner.
     */
    private boolean isGroupOwner;  //是否是团队队长  true 是  false 不是
    /**
     * Defaults to false. Its accessors are isSelect() and setSelect(boolean), so the bean property
     * is named select.
     */
    private boolean isSelect;
    private int userLevel;
    private int wealthLevel;
    private String wealthIcon;
    /**
     * An int despite the is prefix, with the getter getIsRealIconVerify. Nothing here limits its
     * values, and it defaults to 0.
     */
    private int isRealIconVerify;


    public int getIsRealIconVerify() {
        return isRealIconVerify;
    }

    public void setIsRealIconVerify(int isRealIconVerify) {
        this.isRealIconVerify = isRealIconVerify;
    }

    public String getWealthIcon() {
        return wealthIcon;
    }

    public void setWealthIcon(String wealthIcon) {
        this.wealthIcon = wealthIcon;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickInTeam() {
        return nickInTeam;
    }

    public void setNickInTeam(String nickInTeam) {
        this.nickInTeam = nickInTeam;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public boolean isGroupOwner() {
        return isGroupOwner;
    }

    public void setGroupOwner(boolean groupOwner) {
        isGroupOwner = groupOwner;
    }
}
