/*
 * Immutable holder of a type code, a title, a description and an int res. The constructor sets all
 * four once, and the getters only read them afterwards.
 */
package com.lanrilix.redjixing.bean;

public class VipDescriptionBean {
    private int type;
    private String title;
    private String description;
    private int res;

    /**
     * No argument is checked, so a null title or description is kept exactly as given.
     */
    public VipDescriptionBean(int type, String title, String description, int res) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.res = res;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getRes() {
        return res;
    }
}
