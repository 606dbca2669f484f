// Stand-in for PreviewLibrary's IThumbViewInfo: one image to preview (its URL, on-screen bounds and optional video URL).
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
