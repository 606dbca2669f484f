/*
 * Mutable holder for a city entry's name, code, location text and sort-letter string, all of which
 * stay null until set.
 */
package com.lanrilix.redjixing.bean;

public class CityBean {
    private String name;
    private String cityCode;
    private String location;
    /**
     * Stored exactly as given; nothing in this class derives it from the name or checks it against
     * the name.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
