/*
 * Holds a single path string, which stays null until setPath runs.
 */
package com.lanrilix.redjixing.bean;

public class FeedBackResourceBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
