/*
 * Serializable holder of a single content string, which is null until setContent runs.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class ResourcesBean implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
