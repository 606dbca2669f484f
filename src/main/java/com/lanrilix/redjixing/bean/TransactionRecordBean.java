/*
 * Wraps a list of ListBean entries, each holding two int type codes, a double amount, four strings
 * and a showTime flag. All accessors are plain, so no entry computes any of its own values.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class TransactionRecordBean {
    /**
     * Null until setList runs; the list passed to setList is kept as it is.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * bizType and detailType are independent ints with no constants here; both start at 0, and
         * any pairing of the two is accepted.
         */
        private int bizType;
        private int detailType;
        /**
         * May be set to a negative value; the sign is stored as given and is not inferred from
         * bizType or detailType.
         */
        private double changeAmount;
        private String reason;
        private String remark;
        private String createDate;
        private String createTime;
        /**
         * Not derived from createDate or createTime: it stays false until setShowTime sets it.
         */
        private boolean showTime;

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public int getDetailType() {
            return detailType;
        }

        public void setDetailType(int detailType) {
            this.detailType = detailType;
        }

        public double getChangeAmount() {
            return changeAmount;
        }

        public void setChangeAmount(double changeAmount) {
            this.changeAmount = changeAmount;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }
}
