/*
 * Holds one product's name, current and old price, description, and a list of resources. Each
 * resource's content is exposed only through getXBannerUrl.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BarGoodsDetailsBean {
    private String name;
    private double price;
    /**
     * oldPrice is stored independently of price; nothing here checks that it is higher, and both
     * read 0.0 when unset.
     */
    private double oldPrice;
    private String productDescribe;
    /**
     * Stays null until setResources runs.
     */
    private List<ResourcesBean> resources;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesBean> resources) {
        this.resources = resources;
    }

    /**
     * The content field has a setter but is read only through getXBannerUrl, which returns it
     * unchanged; there is no getContent.
     */
    public static class ResourcesBean {
        private String content;

        public void setContent(String content) {
            this.content = content;
        }

        public String getXBannerUrl() {
            return content;
        }
    }
}
