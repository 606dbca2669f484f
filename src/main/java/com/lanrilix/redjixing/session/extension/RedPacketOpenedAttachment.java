/*
 * Custom message attachment for a red packet being opened, carrying the packet id, the sender's
 * pin and the opener's pin as three string fields under fixed JSON keys.
 */
package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Notice that a red packet was opened, tagged "receive_redPackage". It names the packet, its sender
 * and the user who opened it.
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    /**
     * These are wire names, so changing one breaks the reading of notices already sent.
     */
    private static final String KEY_ID = "redPacketId";
    private static final String KEY_SENDER = "senderPin";
    private static final String KEY_RECEIVER = "receivePin";

    private String redPacketId;
    private String senderPin;
    private String receivePin;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    /**
     * Reads the same three keys that packData writes, so a packed notice parses back to the same
     * values; fastjson's getString gives null for a missing key.
     */
    @Override
    protected void parseData(JSONObject data) {
        redPacketId = data.getString(KEY_ID);
        senderPin = data.getString(KEY_SENDER);
        receivePin = data.getString(KEY_RECEIVER);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, redPacketId);
        data.put(KEY_SENDER, senderPin);
        data.put(KEY_RECEIVER, receivePin);
        return data;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getSenderPin() {
        return senderPin;
    }

    public String getReceivePin() {
        return receivePin;
    }
}
