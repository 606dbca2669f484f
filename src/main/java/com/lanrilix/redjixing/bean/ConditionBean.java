/*
 * Serializable set of conditions: a description and a name, the int fields isAge, isAgree and
 * isSex, two separate groups of age values, a count, and int codes for payment method and sex.
 * Every field is stored exactly as set, and no setter checks ranges or keeps the age fields
 * consistent with each other.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

/**
 * 局、付款条件
 */
public class ConditionBean implements Serializable {

    /**
     *  crInitDeclare : 男女 20岁-24岁
     *  crInitName : 示例名
     *  isAge : 1
     *  isAgree : 0
     *  isSex : 0
     *  maxAge : 20
     *  minAge : 24
     *  pieceNum : 1
     *  payMethod : 0 0是aa制 1是男方买单 2是女方买单
     *  sex : 1 0是男女都可以 1是男 2是女
     */

    private String crInitDeclare;
    private String crInitName;
    private int isAge;
    private int isAgree;
    private int isSex;
    /**
     * maxAge and minAge are stored separately from ageStart, ageEnd and ageRange; nothing here
     * copies values between the two groups or requires the minimum to be below the maximum.
     */
    private int maxAge;
    private int minAge;
    private int pieceNum;
    /**
     * Held as a raw int code with no enum or bounds check, so an out-of-range value such as 5 is
     * stored unchanged.
     */
    private int payMethod;
    private int sex;
    private int ageStart;
    private int ageEnd;
    /**
     * ageRange is an independent field and is not computed from ageStart and ageEnd; with ageStart
     * 20 and ageEnd 24 it still reads 0 until setAgeRange is called.
     */
    private int ageRange;

    public String getCrInitDeclare() {
        return crInitDeclare;
    }

    public void setCrInitDeclare(String crInitDeclare) {
        this.crInitDeclare = crInitDeclare;
    }

    public String getCrInitName() {
        return crInitName;
    }

    public void setCrInitName(String crInitName) {
        this.crInitName = crInitName;
    }

    public int getIsAge() {
        return isAge;
    }

    public void setIsAge(int isAge) {
        this.isAge = isAge;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public int getIsSex() {
        return isSex;
    }

    public void setIsSex(int isSex) {
        this.isSex = isSex;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getPieceNum() {
        return pieceNum;
    }

    public void setPieceNum(int pieceNum) {
        this.pieceNum = pieceNum;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public int getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(int ageRange) {
        this.ageRange = ageRange;
    }
}
