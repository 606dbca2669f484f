/*
 * Wraps a single list of VerifyVehicleBean entries, which is null until setList assigns one.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

@SuppressWarnings("all")
public class CarListBean {

    private List<VerifyVehicleBean> list;

    public List<VerifyVehicleBean> getList() {
        return list;
    }

    public void setList(List<VerifyVehicleBean> list) {
        this.list = list;
    }

}
