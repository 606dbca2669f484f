/*
 * Serializable holder of six values with plain accessors. Its fields are Strings, an int and a
 * boolean, all serializable, so an instance can be written as part of a serialized TitleBean
 * through its seatDays list.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class SeatItemBean implements Serializable {
    private String barId;
    private String seatId;
    private String seatName;
    private String seatTypeId;
    /**
     * An int with no constants defined here; it starts at 0, so an unset status reads as 0.
     */
    private int status;
    /**
     * Not tied to status: setSelect changes it whatever status holds.
     */
    private boolean select;

    public String getBarId() {
        return barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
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

    public String getSeatTypeId() {
        return seatTypeId;
    }

    public void setSeatTypeId(String seatTypeId) {
        this.seatTypeId = seatTypeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
