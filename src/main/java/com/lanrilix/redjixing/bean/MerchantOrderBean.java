/*
 * Carries one order as seen from the merchant side: identifiers, several status codes kept as
 * strings, seat and package names, contact details, three money amounts and a list of
 * MerchantDetailsBean lines. Every accessor only stores or returns its field, so no status value,
 * amount or list is checked or computed here. It implements Serializable, as do the
 * MerchantDetailsBean lines it lists, so a whole order can go through Java serialization provided
 * the ResourcesBean entries inside those lines are serializable too.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantOrderBean implements Serializable {
    private String id;
    private String orderId;
    private String type;
    /**
     * The status fields below are free strings; the class accepts any value, including null, so
     * the allowed codes are set by whoever fills the bean.
     */
    private String payStatus;
    private String barPayWay;
    private String distributionStatus;
    private String consumeStatus;
    private String consumeDate;
    private String createTime;
    private String seatTime;
    private String seatName;
    private String packageName;
    private String contactName;
    private String contactPhone;
    /**
     * The three amounts are independent doubles with no link between them here; if lastAmount
     * should be totalAmount less couponsPrice, for example 100.0 - 20.0 = 80.0, the caller has to
     * set 80.0 itself.
     */
    private double totalAmount;
    private double couponsPrice;
    private double lastAmount;
    /**
     * Null until set; getDetails returns the stored list itself, not a copy, so changes made
     * through it show up in this order.
     */
    private List<MerchantDetailsBean> details;
    /**
     * A plain int that defaults to 0 until setItemType is called.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getBarPayWay() {
        return barPayWay;
    }

    public void setBarPayWay(String barPayWay) {
        this.barPayWay = barPayWay;
    }

    public String getDistributionStatus() {
        return distributionStatus;
    }

    public void setDistributionStatus(String distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public String getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(String consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public String getConsumeDate() {
        return consumeDate;
    }

    public void setConsumeDate(String consumeDate) {
        this.consumeDate = consumeDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSeatTime() {
        return seatTime;
    }

    public void setSeatTime(String seatTime) {
        this.seatTime = seatTime;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getCouponsPrice() {
        return couponsPrice;
    }

    public void setCouponsPrice(double couponsPrice) {
        this.couponsPrice = couponsPrice;
    }

    public double getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(double lastAmount) {
        this.lastAmount = lastAmount;
    }

    public List<MerchantDetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<MerchantDetailsBean> details) {
        this.details = details;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
