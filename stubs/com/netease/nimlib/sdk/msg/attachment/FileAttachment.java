// Stand-in for NetEase NIM SDK (nimlib): attachment holding a local file (nothing is uploaded).
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.impl.NimCore;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        if (file != null) {
            path = file.getAbsolutePath();
            size = file.length();
            int dot = file.getName().lastIndexOf('.');
            extension = dot < 0 ? null : file.getName().substring(dot + 1);
        }
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Where a download would be kept: the SDK storage folder, by md5 or display name. */
    public String getPathForSave() {
        String root = NimCore.options != null && NimCore.options.sdkStorageRootPath != null
                ? NimCore.options.sdkStorageRootPath
                : NimCore.context != null ? NimCore.context.getCacheDir().getAbsolutePath() + "/nim" : "nim";
        return root + "/file/" + (md5 != null ? md5 : displayName);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("size", size);
        json.put("md5", md5);
        json.put("url", url);
        json.put("name", displayName);
        json.put("ext", extension);
        return json.toJSONString();
    }
}
