/*
 * Mutable record for one comment: identifiers, text, a timestamp string, like state and count, an
 * author and a target user, plus a nested reply page. Every field except replyPage starts as null
 * or 0. replyPage is created when the object is constructed, so getReplyPage returns a non-null
 * object unless setReplyPage is later passed null.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

public class CommentItemBean {
    private String id;
    private String pin;
    private String content;
    private String createTime;
    private String dataType;
    /**
     * Like state is kept as a String rather than a boolean, so callers compare text values. This
     * class never reads it.
     */
    private String isLike;
    /**
     * Declared long, so a count above Integer.MAX_VALUE still fits.
     */
    private long likeCount;
    private UserSelfBean user;
    private UserSelfBean toUser;
    /**
     * The type argument is this class itself. The field is initialized eagerly, so reading it
     * before any set gives a fresh instance rather than null.
     */
    private CommentItemReplyBean<CommentItemBean> replyPage = new CommentItemReplyBean<>();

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public UserSelfBean getUser() {
        return user;
    }

    public void setUser(UserSelfBean user) {
        this.user = user;
    }

    public UserSelfBean getToUser() {
        return toUser;
    }

    public void setToUser(UserSelfBean toUser) {
        this.toUser = toUser;
    }

    public CommentItemReplyBean<CommentItemBean> getReplyPage() {
        return replyPage;
    }

    /**
     * Accepts null, which replaces the eager default and makes getReplyPage return null from then
     * on.
     */
    public void setReplyPage(CommentItemReplyBean<CommentItemBean> replyPage) {
        this.replyPage = replyPage;
    }
}
