/*
 * Wraps a list of entries, each a FavourableListItem holding ids, times, prices and status codes.
 * FavourableListItem is an inner class, not a static nested one, so every item holds a reference
 * to an enclosing FavourableListBean, and code outside must create one as outer.new
 * FavourableListItem(). Times stay as unparsed Strings and prices as doubles.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class FavourableListBean {

    private List<FavourableListItem> list;

    public List<FavourableListItem> getList() {
        return list;
    }

    public void setList(List<FavourableListItem> list) {
        this.list = list;
    }

    /**
     * Every field mirrors one entry, no field is validated, and every setter overwrites its field
     * as given.
     */
    @SuppressWarnings("all")
    public class FavourableListItem {
        /**
         * id : 213
         * createTime : 2017-11-28 20:44
         * delStatus : 1
         * updateTime : 2017-11-28 20:44
         * seqId : 11119
         * platform : asdsa
         * barId : 25608
         * pin :
         * couponsType : 002
         * price : 0
         * enoughPrice : 0
         * startTime : 2017-11-28
         * endTime : 2017-11-29
         * rules : dasdsdasdsa
         * validity : 0
         * barName : 示例酒吧
         * have : 0
         */

        private String id;
        /**
         * id and barId are Strings while seqId is a long, so every identifier of an entry except
         * seqId is compared as text.
         */
        private String createTime;
        /**
         * delStatus, validity and have are raw int codes, and this class defines no meaning for
         * their values.
         */
        private int delStatus;
        private String updateTime;
        /**
         * seqId is a long, so values above the int range, such as 3000000000, fit without
         * overflow.
         */
        private long seqId;
        private String platform;
        private String barId;
        private String pin;
        /**
         * couponsType is a String, so a code with leading zeros keeps them instead of collapsing
         * to a number.
         */
        private String couponsType;
        /**
         * price and enoughPrice are doubles, so sums of them can carry binary rounding; for
         * example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double price;
        private double enoughPrice;
        /**
         * startTime and endTime are plain Strings, so ordering or expiry checks need the caller to
         * parse them; comparing the text directly works only when both use the same zero-padded
         * format.
         */
        private String startTime;
        private String endTime;
        private String rules;
        private int validity;
        private String barName;
        private int have;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public long getSeqId() {
            return seqId;
        }

        public void setSeqId(long seqId) {
            this.seqId = seqId;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getBarId() {
            return barId;
        }

        public void setBarId(String barId) {
            this.barId = barId;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getCouponsType() {
            return couponsType;
        }

        public void setCouponsType(String couponsType) {
            this.couponsType = couponsType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getEnoughPrice() {
            return enoughPrice;
        }

        public void setEnoughPrice(double enoughPrice) {
            this.enoughPrice = enoughPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public int getValidity() {
            return validity;
        }

        public void setValidity(int validity) {
            this.validity = validity;
        }

        public String getBarName() {
            return barName;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public int getHave() {
            return have;
        }

        public void setHave(int have) {
            this.have = have;
        }
    }
}
