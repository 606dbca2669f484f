/*
 * Serializable holder for a list of AttentionItemBean entries; getList returns null until setList
 * or deserialization fills the field.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class AttentionBean implements Serializable {

    private List<AttentionItemBean> list;

    public List<AttentionItemBean> getList() {
        return list;
    }

    public void setList(List<AttentionItemBean> list) {
        this.list = list;
    }
}
