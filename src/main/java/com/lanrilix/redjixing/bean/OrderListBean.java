/*
 * Wraps a list of orders as ListBean items for a multi-type list. Each ListBean carries an order's
 * ids, bar and seat data, many status codes as strings, payment data, amounts, a ConditionBean and
 * DetailsBean lines. It reports its itemType through the MultiItemEntity interface from the
 * BaseRecyclerViewAdapterHelper library, whose adapters read getItemType to pick a layout for each
 * row. Apart from getPackageNamePre, which cuts a label out of packageName, every method only
 * stores or returns a field.
 */
package com.lanrilix.redjixing.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderListBean {
    /**
     * Null until setList is called; getList hands back the stored list, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Implements Serializable so a single order can be serialized whole; for that to succeed,
     * every object it references, including ConditionBean and each DetailsBean with its resources,
     * must be serializable too.
     */
    public static class ListBean implements MultiItemEntity, Serializable {
        private String id;
        private String orderId;
        private String type;
        private String barId;
        private String barName;
        private String icon;
        private String seatName;
        private String seatTime;
        private String packageName;
        private int peopleNum;
        /**
         * Status and type codes are kept as strings, and this class fixes no set of values, so
         * comparisons are up to the code that reads them.
         */
        private String payStatus;
        private String payType;
        private String payTime;
        private String payCode;
        private String overTime;
        private String createTime;
        private String consumeStatus;
        private String appraiseStatus;
        private String distributionStatus;
        private String forceStatus;
        private String tableStatus;
        private String platformAudiStatus;
        private String contactName;
        private String contactPhone;
        /**
         * The amounts are separate doubles, none derived from another here, so oldPrice,
         * totalAmount, couponsPrice and lastAmount must each be set by the caller.
         */
        private double lastAmount;
        private double totalAmount;
        private double oldPrice;
        private double couponsPrice;
        /**
         * Set directly and not recomputed from details, so the two can differ.
         */
        private int totalPrdCount;
        private ConditionBean condition;
        private List<DetailsBean> details;
        /**
         * Public with no setter, so a non-zero type can only be given by assigning the field
         * directly; it defaults to 0.
         */
        public int itemType;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getPeopleNum() {
            return peopleNum;
        }

        public void setPeopleNum(int peopleNum) {
            this.peopleNum = peopleNum;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getConsumeStatus() {
            return consumeStatus;
        }

        public void setConsumeStatus(String consumeStatus) {
            this.consumeStatus = consumeStatus;
        }

        public String getAppraiseStatus() {
            return appraiseStatus;
        }

        public void setAppraiseStatus(String appraiseStatus) {
            this.appraiseStatus = appraiseStatus;
        }

        public String getDistributionStatus() {
            return distributionStatus;
        }

        public void setDistributionStatus(String distributionStatus) {
            this.distributionStatus = distributionStatus;
        }

        public String getForceStatus() {
            return forceStatus;
        }

        public void setForceStatus(String forceStatus) {
            this.forceStatus = forceStatus;
        }

        public String getTableStatus() {
            return tableStatus;
        }

        public void setTableStatus(String tableStatus) {
            this.tableStatus = tableStatus;
        }

        public String getPlatformAudiStatus() {
            return platformAudiStatus;
        }

        public void setPlatformAudiStatus(String platformAudiStatus) {
            this.platformAudiStatus = platformAudiStatus;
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

        public double getLastAmount() {
            return lastAmount;
        }

        public void setLastAmount(double lastAmount) {
            this.lastAmount = lastAmount;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public double getCouponsPrice() {
            return couponsPrice;
        }

        public void setCouponsPrice(double couponsPrice) {
            this.couponsPrice = couponsPrice;
        }

        public int getTotalPrdCount() {
            return totalPrdCount;
        }

        public void setTotalPrdCount(int totalPrdCount) {
            this.totalPrdCount = totalPrdCount;
        }

        public ConditionBean getCondition() {
            return condition;
        }

        public void setCondition(ConditionBean condition) {
            this.condition = condition;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Returns the public itemType field as the MultiItemEntity view type; an item whose field
         * was never assigned reports 0.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Returns the part of packageName before the first colon, trying the ASCII ':' before the
         * full-width '：'. For "Gold:6 drinks" it returns "Gold", for "Gold：6 drinks" it also
         * returns "Gold", and for "A：B:C" the ASCII check wins and gives "A：B".
         */
        public String getPackageNamePre() {
            // The null check comes first, so a missing package name skips both splits and falls
            // through to return null.
            if (packageName != null && packageName.contains(":")) {
                // indexOf finds the first occurrence, so with several colons only the text before
                // the first one is kept; a name that starts with ':' gives an empty string.
                return packageName.substring(0, packageName.indexOf(":"));
            }
            // Reached only when there is no ASCII colon, so the full-width colon matters only in
            // names that lack the ASCII one.
            if (packageName != null && packageName.contains("：")) {
                return packageName.substring(0, packageName.indexOf("："));
            }
            // With neither colon, or when packageName is null, the name is returned unchanged.
            return packageName;
        }

        /**
         * One line of an order: name, count, unit price, total, resources and a display flag;
         * totalPrice is stored as given, not computed from price and num.
         */
        public static class DetailsBean implements Serializable {
            private String name;
            private int num;
            private double price;
            private double totalPrice;
            private List<ResourcesBean> resources;
            /**
             * Starts true, so a line shows its price unless showPrice(false) is called; it is the
             * only field in this file given a value at creation.
             */
            private boolean showPrice = true;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public List<ResourcesBean> getResources() {
                return resources;
            }

            public void setResources(List<ResourcesBean> resources) {
                this.resources = resources;
            }

            public boolean isShowPrice() {
                return showPrice;
            }

            /**
             * Sets the flag that isShowPrice reads; it is named showPrice rather than
             * setShowPrice, so callers must use this name.
             */
            public void showPrice(boolean showPrice) {
                this.showPrice = showPrice;
            }
        }
    }
}
