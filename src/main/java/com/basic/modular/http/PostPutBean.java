/*
 * Single-field holder for an encrypted request payload. Gson serializes it to a JSON object with
 * one data key. Its Parcelable methods write and read that one string, so it can pass through an
 * Android Parcel.
 */
package com.basic.modular.http;

import android.os.Parcel;
import android.os.Parcelable;

public class PostPutBean implements Parcelable {
    private String data;

    public PostPutBean(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
    }

    /**
     * Reads the string in the same order writeToParcel wrote it. Adding a field means changing
     * both methods in step.
     */
    protected PostPutBean(Parcel in) {
        this.data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PostPutBean> CREATOR = new Parcelable.Creator<PostPutBean>() {

        @Override
        public PostPutBean createFromParcel(Parcel in) {
            return new PostPutBean(in);
        }

        @Override
        public PostPutBean[] newArray(int size) {
            return new PostPutBean[size];
        }
    };
}
