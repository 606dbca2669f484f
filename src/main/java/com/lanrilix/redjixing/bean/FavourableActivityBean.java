/*
 * Holds isOpen and resources as Strings; isOpen is text rather than a boolean, so callers compare
 * its contents instead of testing it directly.
 */
package com.lanrilix.redjixing.bean;

@SuppressWarnings("all")
public class FavourableActivityBean {

    /**
     * isOpen : True
     * resources :
     */

    private String isOpen;
    private String resources;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }
}
