/*
 * Wraps a list of recharge options, each holding a count, a total money amount and a selected
 * flag.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class RechargeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int count;
        /**
         * totalMoney is stored as given; nothing here derives it from count.
         */
        private double totalMoney;
        /**
         * Defaults to false; the class does not clear other items when one is selected, so keeping
         * a single choice is up to the caller.
         */
        private boolean select;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
