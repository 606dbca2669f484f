/*
 * Gathers seat, package, payment, coupon and audience fields into one Serializable object, so a
 * single instance can carry every value together. Apart from maxNum, every field is a String,
 * including numeric ones such as peopleNum, packagePrice and the age bounds, so callers must parse
 * and check them. Nothing is validated or derived in the class. toString prints a subset of the
 * fields for logging.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class TableParams implements Serializable {
    private String barId;
    private String barName;
    private String permission;
    private String manifesto;
    private String roomName;
    private String packageName;
    /**
     * A String, not a number; any arithmetic needs parsing first, which fails on null or
     * non-numeric text.
     */
    private String packagePrice;
    private String seatName;
    /**
     * Kept as text, so an int count must be parsed from it and nothing here checks it against
     * maxNum.
     */
    private String peopleNum;
    private String payType;
    private String seatId;
    /**
     * seatTime and date are free-form strings; no format is enforced or parsed here.
     */
    private String seatTime;
    private String couponsUserId;
    private String date;
    private String sex;
    /**
     * ageRange is stored next to ageStart and ageEnd, but nothing keeps the three consistent or
     * checks that the start is not above the end.
     */
    private String ageRange;
    private String ageStart;
    private String ageEnd;
    private String sid;
    private String recommendMember;
    /**
     * The only int field, so it defaults to 0 when unset, while every String field defaults to
     * null.
     */
    private int maxNum;
    private String stId;

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRecommendMember() {
        return recommendMember;
    }

    public void setRecommendMember(String recommendMember) {
        this.recommendMember = recommendMember;
    }

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCouponsUserId() {
        return couponsUserId;
    }

    public void setCouponsUserId(String couponsUserId) {
        this.couponsUserId = couponsUserId;
    }

    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getSeatTime() {
        return seatTime;
    }

    public void setSeatTime(String seatTime) {
        this.seatTime = seatTime;
    }

    public String getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(String ageEnd) {
        this.ageEnd = ageEnd;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(String ageStart) {
        this.ageStart = ageStart;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Leaves out barName, date, sid, recommendMember, maxNum and stId, so these six never appear
     * in log output of this object.
     */
    @Override
    public String toString() {
        return "TableParams{" +
                "barId='" + barId + '\'' +
                ", couponsUserId='" + couponsUserId + '\'' +
                ", manifesto='" + manifesto + '\'' +
                ", packageName='" + packageName + '\'' +
                ", packagePrice='" + packagePrice + '\'' +
                ", payType='" + payType + '\'' +
                ", peopleNum='" + peopleNum + '\'' +
                ", permission='" + permission + '\'' +
                ", roomName='" + roomName + '\'' +
                ", seatId='" + seatId + '\'' +
                ", seatName='" + seatName + '\'' +
                ", seatTime='" + seatTime + '\'' +
                ", ageEnd='" + ageEnd + '\'' +
                ", ageRange='" + ageRange + '\'' +
                ", ageStart='" + ageStart + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
