/*
 * Holds the values of one record in ten fields with plain getters and setters, plus a nested
 * ListBean type that no field of this class refers to. Every setter assigns directly, so the class
 * keeps no rules between fields: amount, time strings and status strings can be set in any order
 * and combination.
 */
package com.lanrilix.redjixing.bean;

public class RefundDetailBean {
    /**
     * Starts at 0.0 and accepts any double, negative included, because setRefundAmount does not
     * check its argument.
     */
    private double refundAmount;
    private String backAccount;
    /**
     * arrivalTime, refundTime and platformAudiTime are plain strings whose format is whatever the
     * caller sets; nothing here parses or compares them.
     */
    private String arrivalTime;
    /**
     * Read through isSystemRefund; false until set.
     */
    private boolean systemRefund;
    private String refundTime;
    /**
     * A free-form string rather than a fixed set of values, so any comparison against it is done
     * by callers.
     */
    private String platformAudiStatus;
    private String platformAudiTime;
    private String platformExplain;
    private String refundName;
    private String bankExplain;

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getBackAccount() {
        return backAccount;
    }

    public void setBackAccount(String backAccount) {
        this.backAccount = backAccount;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public boolean isSystemRefund() {
        return systemRefund;
    }

    public void setSystemRefund(boolean systemRefund) {
        this.systemRefund = systemRefund;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getPlatformAudiStatus() {
        return platformAudiStatus;
    }

    public void setPlatformAudiStatus(String platformAudiStatus) {
        this.platformAudiStatus = platformAudiStatus;
    }

    public String getPlatformAudiTime() {
        return platformAudiTime;
    }

    public void setPlatformAudiTime(String platformAudiTime) {
        this.platformAudiTime = platformAudiTime;
    }

    public String getPlatformExplain() {
        return platformExplain;
    }

    public void setPlatformExplain(String platformExplain) {
        this.platformExplain = platformExplain;
    }

    public String getRefundName() {
        return refundName;
    }

    public void setRefundName(String refundName) {
        this.refundName = refundName;
    }

    public String getBankExplain() {
        return bankExplain;
    }

    public void setBankExplain(String bankExplain) {
        this.bankExplain = bankExplain;
    }

    /**
     * Static nested and independent of the outer class: it can be built and filled without a
     * RefundDetailBean and has its own six fields.
     */
    public static class ListBean {
        /**
         * An int with no named constants here, so what each number means is decided outside this
         * class; it defaults to 0.
         */
        private int type;
        private String title;
        private String time;
        private String description;
        private boolean success;
        /**
         * Read through isHasLine, the getter name formed from the field hasLine; both booleans
         * start false.
         */
        private boolean hasLine;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isHasLine() {
            return hasLine;
        }

        public void setHasLine(boolean hasLine) {
            this.hasLine = hasLine;
        }
    }
}
