/*
 * Carries an order-payment message payload. Six order fields travel in the message's data object:
 * parseData reads them back and packData writes them out under the same keys. The base class tags
 * the attachment with the ANOTHER_PAY type, and CustomAttachParser chooses this class when an
 * incoming message's outer type equals that value.
 */
package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

public class AnotherPayAttachment extends CustomAttachment {

    private static final String TAG = "AnotherPayAttachment";


    /**
     * Each key is used for both reading and writing, so renaming one changes the format in both
     * directions, and messages packed with the old key would leave the matching field empty.
     */
    private static final String KEY_ORDER_ID = "orderId"; // orderId
    private static final String KEY_ORDER_PAY_ID = "orderPayId"; // orderPayId
    private static final String KEY_ORDER_TYPE = "orderType"; // orderType
    private static final String KEY_PRICE = "price"; // price
    private static final String KEY_OVER_TIME = "overTime"; // overTime
    private static final String KEY_ORDER_STATUS = "orderStatus"; // orderStatus

    private String orderId;
    private String orderPayId;
    private String orderType;
    private double price;
    private String overTime;
    private String orderStatus;


    public AnotherPayAttachment() {
        super(CustomAttachmentType.ANOTHER_PAY);
    }

    @Override
    protected void parseData(JSONObject data) {

        orderId = data.getString(KEY_ORDER_ID);
        orderPayId = data.getString(KEY_ORDER_PAY_ID);
        orderType = data.getString(KEY_ORDER_TYPE);
        // getDoubleValue turns a missing or null price into 0.0 instead of failing, while the
        // getString calls above and below leave any absent field null.
        price = data.getDoubleValue(KEY_PRICE);
        overTime = data.getString(KEY_OVER_TIME);
        orderStatus = data.getString(KEY_ORDER_STATUS);

    }

    @Override
    protected JSONObject packData() {

        // A fresh object is built on every call, so the result reflects whatever the setters last
        // stored; a null string field is put as a null value rather than skipped here.
        JSONObject data = new JSONObject();
        data.put(KEY_ORDER_ID, orderId);
        data.put(KEY_ORDER_PAY_ID, orderPayId);
        data.put(KEY_ORDER_TYPE, orderType);
        data.put(KEY_PRICE, price);
        data.put(KEY_OVER_TIME, overTime);
        data.put(KEY_ORDER_STATUS, orderStatus);


        return data;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    @Override
    public String toString() {
        return "AnotherPayAttachment{" +
                "orderId='" + orderId + '\'' +
                ", orderPayId='" + orderPayId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", price=" + price +
                ", overTime='" + overTime + '\'' +
                '}';
    }

}
