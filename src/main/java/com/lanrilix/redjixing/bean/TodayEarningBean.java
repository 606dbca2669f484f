/*
 * Holds one set of day totals for money and seats as independent numeric fields with plain
 * accessors. None is derived from another, so totalAmount is never checked against alreadyConsume,
 * noConsume or the day amounts. The class does not implement Serializable.
 */
package com.lanrilix.redjixing.bean;

public class TodayEarningBean {
    /**
     * The money fields are doubles, so stored values carry binary floating-point rounding.
     */
    private double alreadyConsume;
    private double noConsume;
    private double orderDayAmount;
    private double reserveDayAmount;
    /**
     * Despite the Amount suffix, todayOpenAmount and todaySeatAmount are ints, so they hold whole
     * numbers, unlike the double money fields.
     */
    private int todayOpenAmount;
    private int todaySeatAmount;
    private double totalAmount;
    /**
     * Also an int. todaySeatAmount is never compared with it, so nothing here keeps the day's
     * figure within this total.
     */
    private int totalSeatNum;

    public double getAlreadyConsume() {
        return alreadyConsume;
    }

    public void setAlreadyConsume(double alreadyConsume) {
        this.alreadyConsume = alreadyConsume;
    }

    public double getNoConsume() {
        return noConsume;
    }

    public void setNoConsume(double noConsume) {
        this.noConsume = noConsume;
    }

    public double getOrderDayAmount() {
        return orderDayAmount;
    }

    public void setOrderDayAmount(double orderDayAmount) {
        this.orderDayAmount = orderDayAmount;
    }

    public double getReserveDayAmount() {
        return reserveDayAmount;
    }

    public void setReserveDayAmount(double reserveDayAmount) {
        this.reserveDayAmount = reserveDayAmount;
    }

    public int getTodayOpenAmount() {
        return todayOpenAmount;
    }

    public void setTodayOpenAmount(int todayOpenAmount) {
        this.todayOpenAmount = todayOpenAmount;
    }

    public int getTodaySeatAmount() {
        return todaySeatAmount;
    }

    public void setTodaySeatAmount(int todaySeatAmount) {
        this.todaySeatAmount = todaySeatAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalSeatNum() {
        return totalSeatNum;
    }

    public void setTotalSeatNum(int totalSeatNum) {
        this.totalSeatNum = totalSeatNum;
    }
}
