/*
 * Holds a list of tags, each with an id, a display name and a select flag that starts false.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class HomeActivityTagBean {
    private List<TagBean> list;

    public List<TagBean> getList() {
        return list;
    }

    public void setList(List<TagBean> list) {
        this.list = list;
    }

    public static class TagBean {
        private String id;
        private String name;
        /**
         * Selection is not exclusive here. Nothing stops several tags in the list from being
         * selected at once, so single-choice logic must clear the others itself.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
