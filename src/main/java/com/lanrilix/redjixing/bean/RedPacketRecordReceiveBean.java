/*
 * Wraps a list of ListBean entries; the outer class only stores and returns that list, and each
 * entry carries six values with plain accessors and no checks.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class RedPacketRecordReceiveBean {
    /**
     * Null until setList runs, so code that iterates getList() must handle null; the setter keeps
     * the caller's list object itself.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type that is created on its own; its fields stay at null, 0.0 and false until
     * set.
     */
    public static class ListBean {
        private String packageId;
        private String packageType;
        private String sendNickName;
        private double money;
        private String createTime;
        /**
         * Read through isBest and written through setBest, the bean naming pattern for a boolean
         * field.
         */
        private boolean best;

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public String getSendNickName() {
            return sendNickName;
        }

        public void setSendNickName(String sendNickName) {
            this.sendNickName = sendNickName;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isBest() {
            return best;
        }

        public void setBest(boolean best) {
            this.best = best;
        }
    }
}
