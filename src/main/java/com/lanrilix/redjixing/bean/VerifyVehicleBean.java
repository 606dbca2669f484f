/*
 * Serializable holder of four strings and an int, each with a plain getter and setter and no
 * checks.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;

public class VerifyVehicleBean implements Serializable {
    private String id;
    private String model;
    private String owner;
    private String vehicleType;
    /**
     * An int with no constants here; it starts at 0, so a new instance reads 0 until
     * setVerifyStatus runs.
     */
    private int verifyStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
