/*
 * Carries a gift message: the gift code, the count and the receiving and sending users travel in
 * the data object under the key constants. parseData reads them and packData writes them. Its type
 * is GIFT, which CustomAttachParser maps straight to this class without looking inside the data.
 * The static key getters hand the same key names to other code, so data built elsewhere can match
 * what parseData reads.
 */
package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

public class GiftAttachment extends CustomAttachment {


    private static final String TAG = "GiftAttachment";

    private static final String KEY_CODE = "giftCode";
    private static final String KEY_COUNT = "count";
    private static final String KEY_RECEIVE_ID = "receiveAccid";
    private static final String KEY_RECEIVE_NAME = "receiveUserName";
    private static final String KEY_SEND_NAME = "sendUserName";


    private String giftCode;
    private int count;
    private String receiveAccid;
    private String receiveUserName;
    private String sendUserName;


    public GiftAttachment() {
        super(CustomAttachmentType.GIFT);
    }

    @Override
    public String toString() {
        return "GiftAttachment{" +
                "giftCode='" + giftCode + '\'' +
                ", count=" + count +
                ", receiveAccid='" + receiveAccid + '\'' +
                ", receiveUserName='" + receiveUserName + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                '}';
    }

    @Override
    protected void parseData(JSONObject data) {

        giftCode = data.getString(KEY_CODE);
        // getIntValue turns an absent or null count into 0 rather than failing, while the string
        // fields simply stay null.
        count = data.getIntValue(KEY_COUNT);
        receiveAccid = data.getString(KEY_RECEIVE_ID);
        receiveUserName = data.getString(KEY_RECEIVE_NAME);
        sendUserName = data.getString(KEY_SEND_NAME);

    }

    @Override
    protected JSONObject packData() {
        // The output uses the same keys that parseData reads, so packing an instance and parsing
        // the result restores every field.
        JSONObject data = new JSONObject();
        data.put(KEY_CODE, giftCode);
        data.put(KEY_COUNT, count);
        data.put(KEY_RECEIVE_ID, receiveAccid);
        data.put(KEY_RECEIVE_NAME, receiveUserName);
        data.put(KEY_SEND_NAME, sendUserName);

        return data;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReceiveAccid() {
        return receiveAccid;
    }

    public void setReceiveAccid(String receiveAccid) {
        this.receiveAccid = receiveAccid;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    /**
     * These getters return the same constants that parseData and packData use, so changing a key
     * constant changes the wire format and every caller of these getters at once.
     */
    public static String getKeyCode() {
        return KEY_CODE;
    }

    public static String getKeyCount() {
        return KEY_COUNT;
    }

    public static String getKeyReceiveId() {
        return KEY_RECEIVE_ID;
    }

    public static String getKeyReceiveName() {
        return KEY_RECEIVE_NAME;
    }

    public static String getKeySendName() {
        return KEY_SEND_NAME;
    }
}
