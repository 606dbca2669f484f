/*
 * Holds fifteen plain values and one ConditionBean, running from nickName, icon, sexType and age
 * through barName, seatName, packageName, payType, peopleNum and lastAmount. Each getter returns
 * its field unchanged and each setter overwrites it, so no field is derived from another.
 */
package com.lanrilix.redjixing.bean;

public class TableDetailBean {
    private String nickName;
    private String icon;
    /**
     * sexType, userLevel and isRealIconVerify are ints with no constants here, so each code is
     * interpreted outside this class; all start at 0.
     */
    private int sexType;
    private int age;
    private int userLevel;
    /**
     * An int despite its is prefix, so the getter is getIsRealIconVerify and callers compare
     * numbers rather than true and false.
     */
    private int isRealIconVerify;
    private String sign;
    private String manifesto;
    private String barName;
    private String seatName;
    private String packageName;
    private String payType;
    /**
     * Starts at 0; setPeopleNum checks no range.
     */
    private int peopleNum;
    /**
     * A double that defaults to 0.0; setLastAmount stores any value it is given, negatives
     * included.
     */
    private double lastAmount;
    private String createTime;
    /**
     * Held by reference: the getter returns the same object the setter received, so changes made
     * through it alter what this bean holds. It is null until set.
     */
    private ConditionBean condition;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getIsRealIconVerify() {
        return isRealIconVerify;
    }

    public void setIsRealIconVerify(int isRealIconVerify) {
        this.isRealIconVerify = isRealIconVerify;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public double getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(double lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }
}
