/*
 * Wraps one list of MerchantOrderBean entries, left null until setList assigns it.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class MerchantsCenterBean {
    private List<MerchantOrderBean> list;

    public List<MerchantOrderBean> getList() {
        return list;
    }

    public void setList(List<MerchantOrderBean> list) {
        this.list = list;
    }
}
