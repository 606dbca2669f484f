/*
 * Holds a list of CommentItemBean entries, stored and returned by reference and null until set.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class CommentBean {
    private List<CommentItemBean> list;

    public List<CommentItemBean> getList() {
        return list;
    }

    public void setList(List<CommentItemBean> list) {
        this.list = list;
    }
}
