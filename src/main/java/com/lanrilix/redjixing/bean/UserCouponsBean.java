/*
 * Wraps a list of ListBean entries, each with an id, a type, two double amounts and four strings.
 * Setters store values directly, so price, enoughPrice and the time strings are never checked
 * against each other.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class UserCouponsBean {
    /**
     * Null until setList runs; the setter keeps the caller's list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String couponsId;
        private String couponsType;
        /**
         * price and enoughPrice both default to 0.0 and are independent of each other; no ordering
         * between them is enforced.
         */
        private double price;
        private double enoughPrice;
        private String rules;
        /**
         * startTime and endTime are raw strings; nothing parses them or checks that startTime
         * comes first.
         */
        private String startTime;
        private String endTime;
        /**
         * A separate string that is not computed from startTime and endTime, so it can disagree
         * with them if only some fields are set.
         */
        private String validity;

        public String getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(String couponsId) {
            this.couponsId = couponsId;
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

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }
    }
}
