/*
 * Holds one message entry: an id, a type, a sender name and icon, text content, a time kept as a
 * long and a read flag, with plain accessors.
 */
package com.lanrilix.redjixing.bean;

public class MessagePostBean {
    private String dataId;
    private String type;
    private String name;
    private String icon;
    private String content;
    /**
     * Kept as a long, unlike the string times in the order beans; this class does not fix its
     * unit.
     */
    private long operateTime;
    /**
     * Defaults to false until setRead(true) is called; isRead just returns the field.
     */
    private boolean read;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
