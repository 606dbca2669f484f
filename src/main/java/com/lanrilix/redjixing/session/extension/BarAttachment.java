/*
 * Holds a shared bar entry (id, icon, name) sent under the SHARE message type. packData adds an
 * inner "type":"bar" marker, which CustomAttachParser reads from the data object to pick this
 * class over the other share subtypes.
 */
package com.lanrilix.redjixing.session.extension;

import com.alibaba.fastjson.JSONObject;

public class BarAttachment extends CustomAttachment {

    private static final String TAG = "BarAttachment";


    private static final String KEY_ID = "id";
    private static final String KEY_ICON = "icon";
    private static final String KEY_NAME = "name";

    private String id;
    private String icon;
    private String name;


    public BarAttachment() {
        super(CustomAttachmentType.SHARE);
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString(KEY_ID);
        icon = data.getString(KEY_ICON);
        name = data.getString(KEY_NAME);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Without this marker a received share message would not map back to BarAttachment,
        // because the parser matches the exact string "bar". parseData does not read it back,
        // since the class already fixes the subtype.
        data.put("type", "bar");
        data.put(KEY_ID, id);
        data.put(KEY_ICON, icon);
        data.put(KEY_NAME, name);
        return data;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DynamicPostAttachment{" +
                "id='" + id + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

}
