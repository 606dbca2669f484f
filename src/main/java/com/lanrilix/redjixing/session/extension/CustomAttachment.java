/*
 * Base for the custom message payloads. Each subclass fixes its type string through the
 * constructor and supplies parseData and packData, while fromJson and toJson wrap those in the
 * {"type","data"} envelope built by CustomAttachParser.
 */
package com.lanrilix.redjixing.session.extension;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    private static final String TAG = "CustomAttachment";

    protected String type;

    CustomAttachment(String type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // A null data object skips parseData, leaving the subclass fields at their defaults.
        if (data != null) {

            Log.i(TAG, "fromJson: "+data.toJSONString() );
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // 自定义消息的内容放在data字段里面
        return CustomAttachParser.packData(type, packData());
    }

    public String getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
