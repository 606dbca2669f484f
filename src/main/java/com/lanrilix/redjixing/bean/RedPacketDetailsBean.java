/*
 * Describes one red packet: the sender's totals and state flags, plus a list of per-receiver
 * records held as nested RecordLogListBean objects. Both the outer and the nested class implement
 * Serializable, so the whole structure can go through Java serialization as long as the list
 * implementation itself is serializable. Every member is a plain field with a getter and setter.
 * Nothing is computed or checked, so the counts and amounts stored here are not tied to the size
 * of recordLogList or the sum of its entries.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

public class RedPacketDetailsBean implements Serializable {
    private String packageType;//	红包类型
    private boolean finished;//	是否领取完(false:否，true:是)
    private String sendType;//	领取红包类型
    private boolean expireStatus;//	是否过期
    private double receiveAmount;//	抢到红包金额
    private String senderPin;//	发送者ID
    /**
     * The whole packet's amount, kept apart from the money field of each RecordLogListBean.
     */
    private double money;//	发送者红包金额
    private String wishWord;//	发送者寄语
    /**
     * count and receiveCount are independent ints. Whether the packet is used up is carried by
     * finished, not worked out by comparing these two.
     */
    private int count;//	发送者红包数量
    private int receiveCount;//	领取者红包数量
    /**
     * Stored on its own and never recomputed from the entries' money values, so the two can
     * disagree if only one side is set.
     */
    private double receiveAmountCount;//	领取者红包 总计金额
    private String sendIcon;//	发送者头像
    private String sendNickName;//	发送者昵称
    /**
     * Null until setRecordLogList is called, because no empty list is created by default.
     */
    private List<RecordLogListBean> recordLogList;

    /**
     * A static nested class, so each entry holds no reference to an outer RedPacketDetailsBean and
     * serializes without dragging one along.
     */
    public static class RecordLogListBean implements Serializable {
        private String receiverPin;//	领取者ID
        private String packageId;//	领取者红包ID
        /**
         * A primitive boolean, so an entry reads as not best (false) until setBest is called.
         */
        private boolean best;//	是否最佳(false:否，true:是)
        private double money;//	领取红包 金额
        /**
         * A plain String; no date parsing, format or ordering is applied here.
         */
        private String createTime;
        private String receiveIcon;//	领取者头像
        private String receiveNickName;//	领取者昵称

        public String getReceiverPin() {
            return receiverPin;
        }

        public void setReceiverPin(String receiverPin) {
            this.receiverPin = receiverPin;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public boolean getBest() {
            return best;
        }

        public void setBest(boolean best) {
            this.best = best;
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

        public String getReceiveIcon() {
            return receiveIcon;
        }

        public void setReceiveIcon(String receiveIcon) {
            this.receiveIcon = receiveIcon;
        }

        public String getReceiveNickName() {
            return receiveNickName;
        }

        public void setReceiveNickName(String receiveNickName) {
            this.receiveNickName = receiveNickName;
        }
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public boolean isExpireStatus() {
        return expireStatus;
    }

    public void setExpireStatus(boolean expireStatus) {
        this.expireStatus = expireStatus;
    }

    public double getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getSenderPin() {
        return senderPin;
    }

    public void setSenderPin(String senderPin) {
        this.senderPin = senderPin;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getWishWord() {
        return wishWord;
    }

    public void setWishWord(String wishWord) {
        this.wishWord = wishWord;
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

    public double getReceiveAmountCount() {
        return receiveAmountCount;
    }

    public void setReceiveAmountCount(double receiveAmountCount) {
        this.receiveAmountCount = receiveAmountCount;
    }

    public String getSendIcon() {
        return sendIcon;
    }

    public void setSendIcon(String sendIcon) {
        this.sendIcon = sendIcon;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public List<RecordLogListBean> getRecordLogList() {
        return recordLogList;
    }

    public void setRecordLogList(List<RecordLogListBean> recordLogList) {
        this.recordLogList = recordLogList;
    }
}
