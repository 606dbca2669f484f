/*
 * Describes one official message: ids and type codes as strings, a title and content, single image
 * and video values, lists of image and video info, a jump URL and a time as a long. All members
 * are plain accessors, so any field may stay null, and the lists come back as the same objects
 * that were set.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class OfficialBean {
    private String dataId;
    private String msgType;
    private String fromType;
    private String title;
    private String content;
    /**
     * The single image and video strings sit beside the imageInfo and videoInfo lists; the class
     * keeps them apart and never fills one from the other.
     */
    private String image;
    private String video;
    private List<String> imageInfo;
    private List<String> videoInfo;
    private String turnURL;
    /**
     * A long that stays 0 when never set.
     */
    private long operateTime;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(List<String> imageInfo) {
        this.imageInfo = imageInfo;
    }

    public List<String> getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(List<String> videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getTurnURL() {
        return turnURL;
    }

    public void setTurnURL(String turnURL) {
        this.turnURL = turnURL;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }
}
