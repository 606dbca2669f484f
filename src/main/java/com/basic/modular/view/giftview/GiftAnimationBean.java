/*
 * Holds the data of one gift event. It is filled through setters and read by GiftRootLayout, which
 * takes the names and image URLs for a banner and uses the animation flag with giftSvgUrl to
 * decide whether to queue an animation file.
 */
package com.basic.modular.view.giftview;

/**
 * A gift to announce in the room: who sent what to whom, its picture and, for animated gifts, the
 * local .svga file.
 */
public class GiftAnimationBean {

    private int group;
    private String sortNum;
    /**
     * Picture shown at the right of the banner; null or empty leaves that image blank.
     */
    private String giftUrl;
    /**
     * Path of the .svga file; GiftRootLayout adds it to its animation list only when animation is
     * true and the path is not empty.
     */
    private String giftSvgUrl;
    private String giftName;
    /**
     * Null names are shown as empty text in the banner, not as "null".
     */
    private String userName;
    private String receiveName;
    private int userLevel;
    private int receiveUserLevel;
    /**
     * Loaded into the round avatar at the left of the banner; empty skips loading.
     */
    private String userAvatar;
    /**
     * True only for gifts whose svga file should be queued; static gifts still get a banner.
     */
    private boolean animation;

    public void setGroup(int group) {
        this.group = group;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftSvgUrl() {
        return giftSvgUrl;
    }

    public void setGiftSvgUrl(String giftSvgUrl) {
        this.giftSvgUrl = giftSvgUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setReceiveUserLevel(int receiveUserLevel) {
        this.receiveUserLevel = receiveUserLevel;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }
}
