/*
 * Plain holder for a date string, a year, a weekday string and a selection flag, Serializable so
 * it can be carried in a Bundle or Intent.
 */
package com.basic.modular.bean;

import java.io.Serializable;

public class DataDistanceBean implements Serializable {
    private String date;
    private int year;
    private String weekStr;
    /**
     * The only field meant to change after building; setSelect flips it, for example when another
     * date is chosen.
     */
    private boolean select;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
