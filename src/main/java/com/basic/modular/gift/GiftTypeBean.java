/*
 * Named group of gifts: a category name with its list of GiftItemBean entries, stored and returned
 * as the same list reference, null until set.
 */
package com.basic.modular.gift;

import java.util.List;

public class GiftTypeBean {
    private String name;
    private List<GiftItemBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GiftItemBean> getList() {
        return list;
    }

    public void setList(List<GiftItemBean> list) {
        this.list = list;
    }
}
