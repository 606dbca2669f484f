/*
 * Connects Glide to the preview library's loader interface. Images load into the given view
 * through Glide, bound to the fragment's lifecycle, with the default avatar shown on error. Load
 * results are relayed to the library's MySimpleTarget. onStop and clearMemory pass straight
 * through to Glide.
 */
package com.lanrilix.redjixing.application;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class MyImageLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Fragment fragment, String path, final ImageView imageView, final MySimpleTarget simpleTarget) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_avatar_def);
        // Glide.with(fragment) ties the request to that fragment's lifecycle, which is the same
        // scope onStop below stops.
        Glide.with(fragment).load(path).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The failure is relayed with no drawable. Returning false lets Glide go on and
                // show the error avatar.
                simpleTarget.onLoadFailed(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                simpleTarget.onResourceReady();
                // Returning false leaves Glide to set the drawable into imageView itself after the
                // target is told.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void onStop(Fragment fragment) {
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void displayGifImage(Fragment fragment, String url, ImageView imageView, final MySimpleTarget simpleTarget) {
    }
}
