// Stand-in for NetEase NIM SDK (nimlib): image attachment (the local file doubles as thumbnail).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    private int width;
    private int height;

    public ImageAttachment() {
    }

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbPath() {
        return path;
    }

    /**
     * This stub returns the full url unchanged. The SDK derives a separate thumbnail url from it.
     */
    public String getThumbUrl() {
        return url;
    }
}
