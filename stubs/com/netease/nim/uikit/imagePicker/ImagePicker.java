// Stand-in for the image picker used by the app: the system picker (through PickImageActivity) picks up
// to setMaxCount pictures and/or videos; the result lists file paths under "photo_list". Title, camera
// tile, check marks and cropping belong to the library's own grid and are not offered here.
package com.netease.nim.uikit.imagePicker;

import android.app.Activity;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

public class ImagePicker {
    private boolean showImage = true;
    private boolean showVideo;
    private int maxCount = 9;

    public static ImagePicker getInstance() {
        return new ImagePicker();
    }

    public ImagePicker setTitle(String title) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        return this;
    }

    public ImagePicker setIsSingleVideo(boolean singleVideo) {
        return this;
    }

    public ImagePicker setIsShowCheck(boolean showCheck) {
        return this;
    }

    public ImagePicker setIsCrop(boolean crop) {
        return this;
    }

    public ImagePicker outputX(int outputX) {
        return this;
    }

    public ImagePicker outputY(int outputY) {
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(GlideLoader imageLoader) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        PickImageActivity.start(activity, requestCode, maxCount, showImage, showVideo);
    }
}
