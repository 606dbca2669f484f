/*
 * Holds banner data: a resource string, an int type, a title and a url.
 */
package com.lanrilix.redjixing.bean;

public class HomeBannerUrlInfo {
    private String bannerRes;
    private int type;
    private String title;
    private String url;

    /**
     * There is no getBannerRes. The value set here is read back only through getXBannerUrl.
     */
    public void setBannerRes(String bannerRes) {
        this.bannerRes = bannerRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns bannerRes; this differently named getter is the only way to read that field.
     */
    public String getXBannerUrl() {
        return bannerRes;
    }
}
