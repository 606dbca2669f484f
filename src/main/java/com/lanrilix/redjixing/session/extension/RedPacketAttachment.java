/*
 * Carries a red-packet sending message with eight fields: amount, an extra flag, count, sender,
 * wish text, id, title and status, all stored in the data object. parseData and packData use the
 * same key constants, so a packed instance parses back to the same values. Its type is RedPacket,
 * which CustomAttachParser maps to this class, while the opened-packet type goes to
 * RedPacketOpenedAttachment instead.
 */
package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

public class RedPacketAttachment extends CustomAttachment {

    private static final String TAG = "RedPacketAttachment";

    private static final String KEY_MONEY = "money";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_COUNT = "count";
    private static final String KEY_SENDER = "senderPin";
    private static final String KEY_WISH = "wishWord";
    private static final String KEY_ID = "redPacketId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_STATUS = "status";

    /**
     * status is read and written as a plain int; this class gives its values no meaning of its
     * own.
     */
    private int status; // 红包状态

    private double money; // 红包金额
    private boolean extra;
    private int count; // 红包数量
    private String senderPin; // 发送者pin
    private String wishWord; // 祝福语
    private String redPacketId; // 红包id
    private String title; // 红包名称

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Primitive fields take fastjson's default when a key is missing or null: money 0.0, extra
        // false, count 0 and status 0, while the four string fields stay null. For example,
        // {"money":5.5,"count":3} gives money 5.5, count 3, extra false, status 0 and a null
        // title.
        money = data.getDoubleValue(KEY_MONEY);
        extra = data.getBooleanValue(KEY_EXTRA);
        count = data.getIntValue(KEY_COUNT);
        senderPin = data.getString(KEY_SENDER);
        wishWord = data.getString(KEY_WISH);
        redPacketId = data.getString(KEY_ID);
        title = data.getString(KEY_TITLE);
        status = data.getIntValue(KEY_STATUS);

    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        // money is put as a Double, so a value such as 5.5 is written as a JSON number, not a
        // string.
        data.put(KEY_MONEY, money);
        data.put(KEY_EXTRA, extra);
        data.put(KEY_COUNT, count);
        data.put(KEY_SENDER, senderPin);
        data.put(KEY_WISH, wishWord);
        data.put(KEY_ID, redPacketId);
        data.put(KEY_TITLE, title);
        data.put(KEY_STATUS, status);

        return data;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isExtra() {
        return extra;
    }

    public void setExtra(boolean extra) {
        this.extra = extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSenderPin() {
        return senderPin;
    }

    public void setSenderPin(String senderPin) {
        this.senderPin = senderPin;
    }

    public String getWishWord() {
        return wishWord;
    }

    public void setWishWord(String wishWord) {
        this.wishWord = wishWord;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RedPacketAttachment{" +
                "money=" + money +
                ", extra=" + extra +
                ", count=" + count +
                ", senderPin='" + senderPin + '\'' +
                ", wishWord='" + wishWord + '\'' +
                ", redPacketId='" + redPacketId + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
