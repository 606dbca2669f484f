/*
 * Holds one list entry, an index and a display name, that can be passed through a Parcel and
 * compared by value.
 */
package com.basic.modular.view.popup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PopupItem implements Parcelable {
    private int itemIndex;
    private String itemName;

    public PopupItem(int itemIndex, String itemName) {
        this.itemIndex = itemIndex;
        this.itemName = itemName;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written int first, then string; the Parcel constructor must read them in the
        // same order.
        dest.writeInt(this.itemIndex);
        dest.writeString(this.itemName);
    }

    /**
     * Leaves itemIndex at 0 and itemName null.
     */
    public PopupItem() {
    }

    protected PopupItem(Parcel in) {
        this.itemIndex = in.readInt();
        this.itemName = in.readString();
    }

    /**
     * Used by the platform to rebuild single items and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PopupItem> CREATOR = new Parcelable.Creator<PopupItem>() {
        @Override
        public PopupItem createFromParcel(Parcel source) {
            return new PopupItem(source);
        }

        @Override
        public PopupItem[] newArray(int size) {
            return new PopupItem[size];
        }
    };


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopupItem item = (PopupItem) o;
        // Two items are equal when both index and name match; Objects.equals lets a null name
        // equal another null name, and hashCode uses the same two fields.
        return itemIndex == item.itemIndex && Objects.equals(itemName, item.itemName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemIndex, itemName);
    }
}
