/*
 * Wraps a list of entries that each carry only a content string; the list stays null until setList
 * runs.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BarActivitiesBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Distinct from the top-level BarActivityBean even though both hold one content string.
     */
    public static class ListBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
