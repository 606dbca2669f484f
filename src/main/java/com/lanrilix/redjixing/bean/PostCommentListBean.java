/*
 * Wraps a list of PostCommentBean items; the list is null until setList is called.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class PostCommentListBean {
    private List<PostCommentBean> list;

    public List<PostCommentBean> getList() {
        return list;
    }

    public void setList(List<PostCommentBean> list) {
        this.list = list;
    }
}
