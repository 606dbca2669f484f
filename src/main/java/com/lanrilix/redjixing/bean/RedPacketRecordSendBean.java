/*
 * Wraps a list of ListBean entries with plain accessors. Each entry stores eight values whose
 * setters assign directly, so nothing keeps receiveCount within count or links finished and
 * expireStatus.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class RedPacketRecordSendBean {
    /**
     * Null until setList runs; the setter keeps the caller's list object, not a copy.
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
        private String packageType;
        private double money;
        /**
         * count and receiveCount are separate ints that both start at 0; a caller that needs the
         * difference, for example count 5 and receiveCount 2 giving 3, must do the subtraction
         * itself.
         */
        private int count;
        private int receiveCount;
        private String createTime;
        /**
         * Both booleans start false and are set independently of each other and of the counts.
         */
        private boolean finished;
        private boolean expireStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getReceiveCount() {
            return receiveCount;
        }

        public void setReceiveCount(int receiveCount) {
            this.receiveCount = receiveCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public boolean isExpireStatus() {
            return expireStatus;
        }

        public void setExpireStatus(boolean expireStatus) {
            this.expireStatus = expireStatus;
        }
    }
}
