/*
 * Holds a list of DeclarationItemBean entries, each carrying only a content string.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class DeclarationBean {
    private List<DeclarationItemBean> list;

    public List<DeclarationItemBean> getList() {
        return list;
    }

    public void setList(List<DeclarationItemBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so instances can be created without an enclosing DeclarationBean.
     */
    public static class DeclarationItemBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
