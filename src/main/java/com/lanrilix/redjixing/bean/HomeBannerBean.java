/*
 * Holds a list of banner entries, each an image string, a title and a url, all null until set.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class HomeBannerBean {
    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return list;
    }

    public void setList(List<BannerBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be built without a HomeBannerBean. No url or img format
     * is validated.
     */
    public static class BannerBean {
        private String img;
        private String title;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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
    }
}
