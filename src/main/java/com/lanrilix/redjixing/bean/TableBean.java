package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper, so the TableItemBean entries in list must be serializable too.
 */
public class TableBean implements Serializable {

    private List<TableItemBean> list;

    public List<TableItemBean>  getList() {
        return list;
    }

    public void setList(List<TableItemBean> list) {
        this.list = list;
    }

}
