/*
 * Holds a single content string read and written through plain accessors.
 */
package com.lanrilix.redjixing.bean;

public class BarActivityBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
