/*
 * Holds two lists of RedCardItem objects, each behind a plain getter and setter with no checks,
 * and nests the RedCardItem type that carries the values of one entry. Nothing links the two
 * lists: an item can sit in one, both or neither, and each list field stays null until its setter
 * runs.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class RedCardBean {
    /**
     * setCouponsInfos stores the list it is given rather than a copy, so later edits to that list
     * show through getCouponsInfos; null is accepted.
     */
    private List<RedCardItem> couponsInfos;
    /**
     * Kept apart from couponsInfos; no code here moves items between the two lists or checks them
     * for overlap.
     */
    private List<RedCardItem> expireCouponsInfos;

    public List<RedCardItem> getCouponsInfos() {
        return couponsInfos;
    }

    public void setCouponsInfos(List<RedCardItem> couponsInfos) {
        this.couponsInfos = couponsInfos;
    }

    public List<RedCardItem> getExpireCouponsInfos() {
        return expireCouponsInfos;
    }

    public void setExpireCouponsInfos(List<RedCardItem> expireCouponsInfos) {
        this.expireCouponsInfos = expireCouponsInfos;
    }

    /**
     * Static nested, so it can be created without a RedCardBean instance, and it holds no
     * reference back to either list.
     */
    public static class RedCardItem {
        private String platform;
        private String barId;
        private String barName;
        private String couponsType;
        private double price;
        /**
         * Stored independently of price; no rule here ties the two amounts together, and both
         * start at 0.0.
         */
        private double enoughPrice;
        private String rules;
        /**
         * startTime and endTime are raw strings, so nothing here parses them or checks that one
         * comes before the other.
         */
        private String startTime;
        private String endTime;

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

        public String getBarName() {
            return barName;
        }

        public void setBarName(String barName) {
            this.barName = barName;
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

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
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
    }
}
