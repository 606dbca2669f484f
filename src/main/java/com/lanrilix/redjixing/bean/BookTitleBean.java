/*
 * Pairs two independent lists, TitleBean entries in list and DataDistanceBean entries in title;
 * nothing ties their lengths or order together, and either is null until set.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.DataDistanceBean;

import java.util.List;

@SuppressWarnings("all")
public class BookTitleBean {

    private List<TitleBean> list;
    private List<DataDistanceBean> title;

    public List<TitleBean> getList() {
        return list;
    }

    public void setList(List<TitleBean> list) {
        this.list = list;
    }

    public List<DataDistanceBean> getTitle() {
        return title;
    }

    public void setTitle(List<DataDistanceBean> title) {
        this.title = title;
    }

}
