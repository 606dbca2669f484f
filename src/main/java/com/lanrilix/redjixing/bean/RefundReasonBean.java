/*
 * Holds a name, an id, a list of strings and a check flag, with two constructors; name and id can
 * be set only through the two-argument constructor, and only name has a getter here.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class RefundReasonBean {
    private List<String> list;
    private String name;
    private int id;
    private boolean check;

    /**
     * Leaves name null, id 0, list null and check false.
     */
    public RefundReasonBean() {
    }

    public RefundReasonBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
