package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Fallback for a custom message whose type this version does not know. Its data is kept as it came,
 * so the message is still stored and shown (as a plain message) instead of being dropped.
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(null);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        return content == null ? null : JSON.parseObject(content);
    }
}
