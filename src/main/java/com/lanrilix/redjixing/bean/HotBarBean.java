/*
 * Wraps a plain list of strings, kept by reference and null until set.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class HotBarBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
