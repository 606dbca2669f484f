/*
 * Immutable after construction: an svip flag, an int and a time string.
 */
package com.basic.modular.bean;

public class VipResBean {
    private boolean svip;
    private int res;
    private String time;

    /**
     * Leaves svip false; the other constructor sets it.
     */
    public VipResBean(int res, String time) {
        this.res = res;
        this.time = time;
    }

    public VipResBean(boolean svip, int res, String time) {
        this.svip = svip;
        this.res = res;
        this.time = time;
    }

    public boolean isSvip() {
        return svip;
    }

    public int getRes() {
        return res;
    }

    public String getTime() {
        return time;
    }
}
