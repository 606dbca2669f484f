/*
 * Immutable after construction: an int, a content string and an svip flag, with getters only.
 */
package com.basic.modular.bean;

public class VipLocalBean {
    private int res;
    private String content;
    private boolean svip;

    /**
     * Leaves svip false.
     */
    public VipLocalBean(int res, String content) {
        this.res = res;
        this.content = content;
    }

    public VipLocalBean(int res, String content, boolean svip) {
        this.res = res;
        this.content = content;
        this.svip = svip;
    }

    public int getRes() {
        return res;
    }

    public String getContent() {
        return content;
    }

    public boolean isSvip() {
        return svip;
    }
}
