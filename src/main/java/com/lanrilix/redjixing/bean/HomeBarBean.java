/*
 * Describes one bar entry: id, name, icon, an int type, three double metrics, an address tag, a
 * sort-letter string, free-form tags and a list of BarActivityBean activities. All fields are
 * mutable and stored as given. Lists are kept by reference, so changing a list returned by getTags
 * or getActList changes this bean's contents.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class HomeBarBean {
    private String id;
    private String name;
    private String icon;
    private int type;
    private double score;
    private double cpa;
    /**
     * Stored as the double supplied; this class does no unit conversion or distance calculation.
     */
    private double distance;
    private String addressTag;
    /**
     * Held as given and not computed from the name here. Whoever sorts the entries must fill it
     * first, or the sort meets null.
     */
    private String sortLetters;
    private List<String> tags;
    /**
     * The BarActivityBean element type is in this package. The bean keeps the list reference
     * without copying it.
     */
    private List<BarActivityBean> actList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getCpa() {
        return cpa;
    }

    public void setCpa(double cpa) {
        this.cpa = cpa;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public void setAddressTag(String addressTag) {
        this.addressTag = addressTag;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<BarActivityBean> getActList() {
        return actList;
    }

    public void setActList(List<BarActivityBean> actList) {
        this.actList = actList;
    }
}
