/*
 * Serializable holder of nine fields, including a list of strings and a list of SeatItemBean.
 * Setters assign directly, so nothing keeps status, select or maxNum in step with the seatDays
 * entries.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

public class TitleBean implements Serializable {
    private String seatTypeId;
    private String seatTypeName;
    /**
     * An int starting at 0; setMaxNum accepts any value, and nothing here compares it with the
     * size of seatDays or meals.
     */
    private int maxNum;
    private double price;
    private int status;
    /**
     * A single string, unlike the list fields beside it, so any structure inside it is for callers
     * to parse.
     */
    private String member;
    private List<String> meals;
    /**
     * SeatItemBean implements Serializable, so these entries do not stop a TitleBean from being
     * serialized, provided the list object itself is serializable.
     */
    private List<SeatItemBean> seatDays;
    private boolean select;

    public String getSeatTypeId() {
        return seatTypeId;
    }

    public void setSeatTypeId(String seatTypeId) {
        this.seatTypeId = seatTypeId;
    }

    public String getSeatTypeName() {
        return seatTypeName;
    }

    public void setSeatTypeName(String seatTypeName) {
        this.seatTypeName = seatTypeName;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public List<String> getMeals() {
        return meals;
    }

    public void setMeals(List<String> meals) {
        this.meals = meals;
    }

    public List<SeatItemBean> getSeatDays() {
        return seatDays;
    }

    public void setSeatDays(List<SeatItemBean> seatDays) {
        this.seatDays = seatDays;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
