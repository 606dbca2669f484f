/*
 * Represents one interaction entry for a multi-type list adapter. It implements MultiItemEntity
 * from BaseRecyclerViewAdapterHelper, whose getItemType tells the adapter which layout to use.
 * Besides the public itemType field, it holds an id, int type and status codes, an amount, profile
 * fields, content and end-state text, an operation time and a read flag.
 */
package com.lanrilix.redjixing.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class InteractBean implements MultiItemEntity {
    private String dataId;
    private int snsType;
    private int interactType;
    private int status;
    private double amount;
    private String nickName;
    private String avatar;
    private int gender;
    private int userLevel;
    private String content;
    private int endType;
    private String endContent;
    /**
     * A long, which is wide enough for a millisecond epoch timestamp; this class does no
     * conversion.
     */
    private long operateTime;
    /**
     * Starts false, and only setRead changes it.
     */
    private boolean read;
    /**
     * Public and without a setter, and getItemType returns it directly. It must be assigned before
     * the adapter binds the item, or the entry reports type 0.
     */
    public int itemType;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public int getSnsType() {
        return snsType;
    }

    public void setSnsType(int snsType) {
        this.snsType = snsType;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEndType() {
        return endType;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public String getEndContent() {
        return endContent;
    }

    public void setEndContent(String endContent) {
        this.endContent = endContent;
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

    @Override
    public int getItemType() {
        return itemType;
    }
}
