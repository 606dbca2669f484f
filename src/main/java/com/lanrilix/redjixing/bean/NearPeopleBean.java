/*
 * Holds one nullable list of UserSelfBean entries behind a plain getter and setter, with no other
 * state.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

import java.util.List;

public class NearPeopleBean {

    private List<UserSelfBean> list;

    public List<UserSelfBean> getList() {
        return list;
    }

    public void setList(List<UserSelfBean> list) {
        this.list = list;
    }
}
