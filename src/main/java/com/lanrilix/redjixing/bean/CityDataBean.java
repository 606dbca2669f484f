/*
 * Wraps a list of CityBean entries, kept by reference and null until setList runs.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class CityDataBean {
    private List<CityBean> list;

    public List<CityBean> getList() {
        return list;
    }

    public void setList(List<CityBean> list) {
        this.list = list;
    }
}
