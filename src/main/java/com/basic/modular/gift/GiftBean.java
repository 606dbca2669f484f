/*
 * Serializable holder for a gift configuration: an integer version number and the list of gift
 * type beans, read and written only through plain getters and setters.
 */
package com.basic.modular.gift;

import java.io.Serializable;
import java.util.List;

public class GiftBean implements Serializable {

    private int giftVersion;
    private List<GiftTypeBean> types;

    public int getGiftVersion() {
        return giftVersion;
    }

    public void setGiftVersion(int giftVersion) {
        this.giftVersion = giftVersion;
    }

    public List<GiftTypeBean> getTypes() {
        return types;
    }

    public void setTypes(List<GiftTypeBean> types) {
        this.types = types;
    }

}
