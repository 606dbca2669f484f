/*
 * Holds two lists of strings, one under man and one under girl, each null until its setter runs.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class AvatarDefaultBean {
    private List<String> man;
    private List<String> girl;

    public List<String> getMan() {
        return man;
    }

    public void setMan(List<String> man) {
        this.man = man;
    }

    public List<String> getGirl() {
        return girl;
    }

    public void setGirl(List<String> girl) {
        this.girl = girl;
    }
}
