/*
 * Wraps a list of ListBean entries, each holding three strings (tid, tname, icon) and an int num,
 * all with plain accessors and no checks.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class TeamListBean {
    /**
     * Null until setList runs; the setter keeps the given list rather than copying it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String tid;
        private String tname;
        private String icon;
        /**
         * Starts at 0 and is checked against nothing, so a negative value is stored as given.
         */
        private int num;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
