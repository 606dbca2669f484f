/*
 * Represents one post entry for a multi-type list: author, text, place, distance, like state,
 * counts, top and visibility settings, and media reusing PostListBean's resource type. It
 * implements MultiItemEntity, so an adapter picks the row layout from getItemType, which returns
 * the public itemType field. It also implements Serializable; writing it requires every
 * non-transient field value, including user and each resource, to be serializable, or writeObject
 * throws NotSerializableException.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class AttentionItemBean implements MultiItemEntity, Serializable {
    private String id;
    private String pin;
    private String type;
    private String content;
    private String address;
    /**
     * distance is a double that reads 0.0 when unset, so an entry with no distance looks like one
     * at distance zero.
     */
    private double distance;
    private String createTime;
    /**
     * isLike is a String, not a boolean, so checks compare text rather than a flag.
     */
    private String isLike;
    private int thumbsupCount;
    private int commentCount;
    /**
     * isTop and seeAuthType are ints kept as given, reading 0 when unset; nothing here checks
     * their range.
     */
    private int isTop;
    private int seeAuthType;
    private UserSelfBean user;
    /**
     * resources uses the nested type PostListBean.ListBean.ResourcesBean, so any change to that
     * class changes what this bean holds.
     */
    private List<PostListBean.ListBean.ResourcesBean> resources;
    /**
     * itemType is public and has no setter, so direct assignment is the only way to set it; until
     * then it is 0, and every item left at 0 gets the same view type.
     */
    public int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getThumbsupCount() {
        return thumbsupCount;
    }

    public void setThumbsupCount(int thumbsupCount) {
        this.thumbsupCount = thumbsupCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getSeeAuthType() {
        return seeAuthType;
    }

    public void setSeeAuthType(int seeAuthType) {
        this.seeAuthType = seeAuthType;
    }

    public UserSelfBean getUser() {
        return user;
    }

    public void setUser(UserSelfBean user) {
        this.user = user;
    }

    public List<PostListBean.ListBean.ResourcesBean> getResources() {
        return resources;
    }

    public void setResources(List<PostListBean.ListBean.ResourcesBean> resources) {
        this.resources = resources;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
