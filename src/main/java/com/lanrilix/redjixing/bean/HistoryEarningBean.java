/*
 * Holds a historical total amount and a list of per-entry statistics, each with a name and three
 * double amounts. The class does not sum the entries, so historyAmount is stored as given and need
 * not equal the sum of the totalAmount values.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class HistoryEarningBean {
    private double historyAmount;
    /**
     * The elements are DataListBean instances, while the getter and setter follow the field name
     * barStatistics.
     */
    private List<DataListBean> barStatistics;

    public double getHistoryAmount() {
        return historyAmount;
    }

    public void setHistoryAmount(double historyAmount) {
        this.historyAmount = historyAmount;
    }

    public List<DataListBean> getBarStatistics() {
        return barStatistics;
    }

    public void setBarStatistics(List<DataListBean> barStatistics) {
        this.barStatistics = barStatistics;
    }

    /**
     * Keeps totalAmount, reserveDayAmount and orderDayAmount as separate values, with no relation
     * enforced between them.
     */
    public static class DataListBean {
        private String orderName;
        private double totalAmount;
        private double reserveDayAmount;
        private double orderDayAmount;

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getReserveDayAmount() {
            return reserveDayAmount;
        }

        public void setReserveDayAmount(double reserveDayAmount) {
            this.reserveDayAmount = reserveDayAmount;
        }

        public double getOrderDayAmount() {
            return orderDayAmount;
        }

        public void setOrderDayAmount(double orderDayAmount) {
            this.orderDayAmount = orderDayAmount;
        }
    }
}
