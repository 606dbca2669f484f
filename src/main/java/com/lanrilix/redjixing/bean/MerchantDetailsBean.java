/*
 * Holds one line of a merchant order: a name, a count, a unit price, a total and a list of
 * ResourcesBean entries, each read and written through plain accessors with no checks.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantDetailsBean implements Serializable {
    private String name;
    private int num;
    private double price;
    /**
     * Stored on its own; nothing here derives it from price and num, so a caller that changes one
     * must set the other itself.
     */
    private double totalPrice;
    private List<ResourcesBean> resources;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesBean> resources) {
        this.resources = resources;
    }
}
