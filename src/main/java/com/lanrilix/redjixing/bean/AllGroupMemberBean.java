/*
 * Serializable holder for one list of TeamUsers, which stays null until setList assigns it.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 所有人列表
 */
public class AllGroupMemberBean implements Serializable {

    private List<TeamUsers> list;

    public List<TeamUsers> getList() {
        return list;
    }

    public void setList(List<TeamUsers> list) {
        this.list = list;
    }

}
