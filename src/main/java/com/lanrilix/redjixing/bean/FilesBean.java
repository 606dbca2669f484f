/*
 * Image record that implements IThumbViewInfo for a preview library and adds an on-screen Rect to
 * the server fields. getUrl and getBounds feed the viewer, and getVideoUrl always returns null.
 * The Parcelable methods write and read the seven fields in one fixed order so the object can be
 * parcelled and rebuilt.
 */
package com.lanrilix.redjixing.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

@SuppressWarnings("all")
public class FilesBean implements IThumbViewInfo {

    /**
     * circleId : 0
     * createTime : 1503966078000
     * height : 1067
     * id : 7
     * url : http://files.example
     * width : 1600
     */

    private int circleId;
    private long createTime;
    private int height;
    private int id;
    private String url;
    private int width;
    private Rect mBounds;

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    // 获取图片的宽高、及在屏幕中的位置坐标
    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    public FilesBean() {
    }

    public Rect getmBounds() {
        return mBounds;
    }

    public void setmBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in FilesBean(Parcel): int, long, int,
        // int, String, int, Parcelable. Swapping any two breaks unparcelling.
        dest.writeInt(this.circleId);
        dest.writeLong(this.createTime);
        dest.writeInt(this.height);
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        // writeParcelable records a null Rect as a null marker, so readParcelable returns null for
        // an item whose bounds were never set.
        dest.writeParcelable(this.mBounds, flags);
    }

    protected FilesBean(Parcel in) {
        this.circleId = in.readInt();
        this.createTime = in.readLong();
        this.height = in.readInt();
        this.id = in.readInt();
        this.url = in.readString();
        this.width = in.readInt();
        // The Rect class loader is passed so the framework can instantiate the Rect while reading.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilesBean> CREATOR = new Parcelable.Creator<FilesBean>() {
        @Override
        public FilesBean createFromParcel(Parcel source) {
            return new FilesBean(source);
        }

        @Override
        public FilesBean[] newArray(int size) {
            return new FilesBean[size];
        }
    };
}
