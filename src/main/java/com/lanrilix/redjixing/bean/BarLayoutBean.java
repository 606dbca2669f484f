/*
 * Holds a list of entries, each pairing an int type with a url string; the list is null until set,
 * and type reads 0 when absent.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BarLayoutBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
