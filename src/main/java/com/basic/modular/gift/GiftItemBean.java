/*
 * Plain data holder for one gift: a code, a display name, an integer price, an image URL, an SVG
 * URL and an animation flag, each read and written through a getter and setter that store the
 * value exactly as given.
 */
package com.basic.modular.gift;

public class GiftItemBean {
    private String code;
    private String name;
    /**
     * Price is a bare int with no unit or range enforced here; zero or negative values are stored
     * unchanged.
     */
    private int price;
    private String imgUrl;
    private String svgUrl;
    private boolean animation;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    public void setSvgUrl(String svgUrl) {
        this.svgUrl = svgUrl;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }
}
