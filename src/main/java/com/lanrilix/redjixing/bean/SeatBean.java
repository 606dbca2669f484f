package com.lanrilix.redjixing.bean;

import java.util.List;

/**
 * Wraps a single list, which is null until set and returned uncopied.
 */
public class SeatBean {

    private List<SeatItemBean> list;

    public List<SeatItemBean> getList() {
        return list;
    }

    public void setList(List<SeatItemBean> list) {
        this.list = list;
    }

}
