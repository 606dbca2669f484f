/*
 * Holds a message reply with a status text, a pay type, a seat id, a details code and a pay id.
 * orderPayType is kept as a String while details is an int, so a numeric-looking pay type such as
 * "3" must be compared as text.
 */
package com.lanrilix.redjixing.bean;

@SuppressWarnings("all")
public class MerchantOrderMessageBean {

    /**
     * msg : ok
     * orderPayType : 3
     * seatId : ff9c27c9-7e3f-4562-a665-2dbf7c841f37
     * details : 1
     * orderPayId : 27ff49ac-d4cb-4267-8ab5-879ca40d9c0d
     */

    private String msg;
    private String orderPayType;
    private String seatId;
    /**
     * An absent details value stays at the int default of 0.
     */
    private int details;
    private String orderPayId;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public int getDetails() {
        return details;
    }

    public void setDetails(int details) {
        this.details = details;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

}
