/*
 * Holds the outcome of a payment as four strings and one boolean, all set and read through plain
 * accessors. Nothing is checked, so any string may be null. It implements Serializable, so one
 * object can carry the whole result.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class PaySuccessBean  implements Serializable {

    private String orderPayId;

    private String msg;

    private String orderPayType;//	支付方式

    /**
     * Defaults to false until setOtherPay is called.
     */
    private boolean otherPay;// 是否为其他方式支付,true是

    private String payType;//支付类型

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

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

    public boolean isOtherPay() {
        return otherPay;
    }

    public void setOtherPay(boolean otherPay) {
        this.otherPay = otherPay;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
