// Stand-in for PreviewLibrary's BasePhotoFragment: one preview page showing the image of its
// IThumbViewInfo through the ZoomMediaLoader's loader; a tap closes the preview.
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class BasePhotoFragment extends Fragment {
    public static final String KEY_ITEM = "key_item";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().finish();
        });
        IThumbViewInfo item = getArguments() == null ? null : getArguments().<IThumbViewInfo>getParcelable(KEY_ITEM);
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (item != null && loader != null) {
            // Every item goes through displayImage and any video URL is ignored, where the library
            // loads GIFs with displayGifImage and offers a play button for video.
            loader.displayImage(this, item.getUrl(), imageView, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }
            });
        }
        return imageView;
    }

    @Override
    public void onStop() {
        super.onStop();
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) loader.onStop(this);
    }
}
