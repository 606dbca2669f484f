/*
 * Process-wide holder for the content of one share: callers fill it through the setters and
 * ShareTypeManager.shareShow reads it back when it builds the platform parameters. Values persist
 * until clearRes or the next setter, so each share starts with clearRes and then sets only what
 * its kind needs.
 */
package com.lanrilix.redjixing.utils.share;

import android.content.Context;

/**
 * Holds what the next share sends (one share at a time). clearRes empties it before each share.
 */
public class ResourcesManager {

    /**
     * Created lazily on the first getInstace call and kept for the life of the process.
     */
    private static ResourcesManager instance;

    /**
     * ShareTypeManager reads title and text for every kind, imgArrays only for image shares,
     * filePath only for video, userName and wxPath only for mini programs, and the url and image
     * fields for mini programs and every other kind.
     */
    private String title, text, imagePath, imageUrl, url, filePath, userName, wxPath;
    private String[] imgArrays;

    private ResourcesManager() {
    }

    public static synchronized ResourcesManager getInstace(Context context) {
        if (instance == null) {
            instance = new ResourcesManager();
        }
        return instance;
    }

    /**
     * Nulls all nine fields; without this, a value left from an earlier share would go out with
     * the next one.
     */
    public void clearRes() {
        title = text = imagePath = imageUrl = url = filePath = userName = wxPath = null;
        imgArrays = null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String[] getImgArrays() {
        return imgArrays;
    }

    public void setImgArrays(String[] imgArrays) {
        this.imgArrays = imgArrays;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }
}
