/*
 * Turns the JSON text of a custom message into a typed attachment, and builds that text for
 * sending. parse reads the outer "type" to choose a subclass, checks the nested data's own "type"
 * for share messages, then hands the data object to fromJson. packData is the inverse, and
 * CustomAttachment.toJson calls it.
 */
package com.lanrilix.redjixing.session.extension;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            // Any exception in this block, such as a missing type or a missing data object, is
            // caught below, and the method then returns null instead of an attachment.
            JSONObject object = JSON.parseObject(json);
            String type = object.getString(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            String content = data.toJSONString();
            Log.i("aaa" + TAG, "parse  type: ==" + type + ",  content  ==>" + content);

            switch (type) {
                case CustomAttachmentType.ANOTHER_PAY:
                    attachment = new AnotherPayAttachment();
                    break;
                case CustomAttachmentType.SHARE:

                    // The share subtype comes from the data's own "type". For example,
                    // {"type":"share","data":{"type":"bar"}} yields BarAttachment, "circle" or
                    // "article" yield DynamicPostAttachment, and "chatRoom" yields RoomAttachment.
                    // Any other subtype leaves attachment null, so fromJson throws and parse
                    // returns null.
                    JSONObject shareJson = JSON.parseObject(content);

                    String shareType = shareJson.getString(KEY_TYPE);
                    if (shareType.equals("bar")) {
                        attachment = new BarAttachment();
                    } else if (shareType.equals("circle") || shareType.equals("article")) {
                        attachment = new DynamicPostAttachment();
                    } else if (shareType.equals("chatRoom")) {
                        attachment = new RoomAttachment();
                    }

                    break;
                case CustomAttachmentType.GIFT:
                    attachment = new GiftAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                // Outer types not listed above still get an attachment object instead of null.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {
            Log.i("aaa" + TAG, "error parse  json: ==" + json);
        }
        return attachment;
    }

    public static String packData(String type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        // With null data the "data" key is omitted, giving just {"type":...}.
        if (data != null) {
            json.put(KEY_DATA, data);
        }
        return json.toJSONString();
    }
}
