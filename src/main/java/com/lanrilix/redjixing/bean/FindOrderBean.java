/*
 * Carries a bar id and name, a seat name and coupon text as strings. Being Serializable, it can be
 * put into an Android Intent or Bundle as a Serializable extra.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and changing the
 * fields changes that id.
 */
public class FindOrderBean implements Serializable {
    private String barId;
    private String barName;
    private String seatName;
    private String couponText;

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

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }
}
