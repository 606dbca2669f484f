/*
 * Serializable holder of four strings and a mandatory flag, each with a plain getter and setter.
 * mandatory starts false.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    private String name;
    /**
     * Kept as a string, so String.compareTo puts "10" before "9", and numeric version comparison
     * needs parsing by the caller.
     */
    private String version;
    private String versionDescribes;
    private String url;
    private boolean mandatory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDescribes() {
        return versionDescribes;
    }

    public void setVersionDescribes(String versionDescribes) {
        this.versionDescribes = versionDescribes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
