/*
 * Holds a list of paid plans, each with an id, a month count, a price, a sale price and an
 * activity flag stored as a string. The outer class only wraps the list, and each entry is a plain
 * getter-and-setter holder that checks nothing.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class VipChargeBean {
    /**
     * Null until setList is called. getList returns this same list, not a copy, so changes made
     * through it show up in this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private int month;
        private double price;
        /**
         * Nothing ties salePrice to price. Neither is checked for sign, and nothing requires one
         * to be below the other.
         */
        private double salePrice;
        private String isActivity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public String getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(String isActivity) {
            this.isActivity = isActivity;
        }
    }
}
