// Stand-in for ShareSDK: one share / sign-in platform. No platform client exists here, so every share,
// authorisation and user request reports an error to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always false, unlike ShareSDK, which reports whether the platform's client app is installed;
     * isAuthValid is likewise always false.
     */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * Unlike ShareSDK, which starts the platform's flow and later reports onComplete, onError or
     * onCancel, authorize, showUser and share each report only onError, and nothing at all when no
     * listener is set.
     */
    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + " is not available"));
        }
    }

    /** What to share; kept only as values. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }
        public void setTitleUrl(String url) { put("titleUrl", url); }
        public void setText(String text) { put("text", text); }
        public void setImageUrl(String url) { put("imageUrl", url); }
        public void setImagePath(String path) { put("imagePath", path); }
        public void setImageArray(String[] paths) { put("imageArray", paths); }
        public void setUrl(String url) { put("url", url); }
        public void setSite(String site) { put("site", site); }
        public void setSiteUrl(String url) { put("siteUrl", url); }
        public void setVideoUrl(String url) { put("videoUrl", url); }
        public void setFilePath(String path) { put("filePath", path); }
        public void setShareType(int type) { put("shareType", type); }
        public void setWxUserName(String name) { put("wxUserName", name); }
        public void setWxPath(String path) { put("wxPath", path); }
        public void setWxMiniProgramType(int type) { put("wxMiniProgramType", type); }
    }
}
