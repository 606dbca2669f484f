/*
 * Shrinks the incoming bitmap by the sampling factor, blurs that small copy with
 * BlurBitmap.boxBlur and returns the blurred copy at the reduced size; outWidth and outHeight are
 * not used. Equality, hash code and disk cache key all depend on radius and sampling, so Glide
 * keeps a separate cached result for each pair.
 */
package com.basic.modular.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by sampling, then box-blurred with
 * radius.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.basic.modular.util.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // Sampling below 1 is raised to 1 so the size divisions never divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1 pixel, e.g. a 1000x750 image with sampling 4 becomes
        // 250x187.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        Bitmap blurred = BlurBitmap.boxBlur(scaled, radius);
        // createScaledBitmap can return the input itself when the size is unchanged, as with
        // sampling 1, so only a separate copy is recycled; boxBlur has already copied its pixels.
        if (scaled != toTransform) {
            scaled.recycle();
        }
        return blurred;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Follows equals: the same radius and sampling always give the same hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The text names both settings, so blurs with a different radius or sampling get different
        // disk cache entries.
        messageDigest.update((ID + "(radius=" + radius + ",sampling=" + sampling + ")").getBytes(Charset.forName("UTF-8")));
    }
}
