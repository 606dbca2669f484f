/*
 * Product id with a count, Parcelable so it can travel in an Intent or Bundle.
 */
package com.basic.modular.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsProductBean implements Parcelable {
    private int num;
    private String productId;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public GoodsProductBean() {
    }

    /**
     * Reads in the order writeToParcel writes, int then string; changing one order without the
     * other mixes up the fields.
     */
    protected GoodsProductBean(Parcel in) {
        num = in.readInt();
        productId = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeString(productId);
    }

    /**
     * Android finds this through the public static field named CREATOR, so the name must stay.
     */
    public static final Parcelable.Creator<GoodsProductBean> CREATOR = new Parcelable.Creator<GoodsProductBean>() {
        @Override
        public GoodsProductBean createFromParcel(Parcel source) {
            return new GoodsProductBean(source);
        }

        @Override
        public GoodsProductBean[] newArray(int size) {
            return new GoodsProductBean[size];
        }
    };
}
