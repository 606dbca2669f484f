/*
 * Holds one list of HomeBarBean entries; toString concatenates the list's own toString, giving
 * HomeBarData{list=null} when the list is unset.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

/**
 * 榜door数据
 */
public class HomeBarData {

    private List<HomeBarBean> list;

    public List<HomeBarBean> getList() {
        return list;
    }

    public void setList(List<HomeBarBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeBarData{" +
                "list=" + list +
                '}';
    }
}
