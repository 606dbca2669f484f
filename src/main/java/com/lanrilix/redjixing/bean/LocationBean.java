/*
 * Holds city and location text, latitude and longitude as doubles, a region number string and a
 * select flag.
 */
package com.lanrilix.redjixing.bean;

public class LocationBean {
    private String city;
    private String location;
    /**
     * Both coordinates default to 0.0, so an unset location reads as latitude 0, longitude 0
     * rather than as missing. Another field is needed to tell the two apart.
     */
    private double latitude;
    private double longitude;
    /**
     * Kept as a String, so leading zeros in the value survive.
     */
    private String regionNo;
    private boolean select;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getRegionNo() {
        return regionNo;
    }

    public void setRegionNo(String regionNo) {
        this.regionNo = regionNo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
