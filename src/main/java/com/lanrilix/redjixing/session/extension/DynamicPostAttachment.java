package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Shared dynamic ("circle") or post ("article"). It goes out under the generic "share" type, and the
 * parser picks this class from the data's own "type" field, which getType returns.
 */
public class DynamicPostAttachment extends CustomAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_ID = "id";
    private static final String KEY_ICON = "icon";
    private static final String KEY_NAME = "name";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_END_TYPE = "endType";

    private String shareType;
    private String id;
    private String icon;
    private String name;
    private String content;
    private String endType;

    public DynamicPostAttachment() {
        super(CustomAttachmentType.SHARE);
    }

    @Override
    protected void parseData(JSONObject data) {
        shareType = data.getString(KEY_TYPE);
        id = data.getString(KEY_ID);
        icon = data.getString(KEY_ICON);
        name = data.getString(KEY_NAME);
        content = data.getString(KEY_CONTENT);
        endType = data.getString(KEY_END_TYPE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TYPE, shareType);
        data.put(KEY_ID, id);
        data.put(KEY_ICON, icon);
        data.put(KEY_NAME, name);
        data.put(KEY_CONTENT, content);
        data.put(KEY_END_TYPE, endType);
        return data;
    }

    /**
     * "circle" for a dynamic, "article" for a post (not the outer "share" tag).
     */
    @Override
    public String getType() {
        return shareType;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    /**
     * "img" or "video": what the icon path points at.
     */
    public String getEndType() {
        return endType;
    }
}
