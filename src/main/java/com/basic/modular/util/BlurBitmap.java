package com.basic.modular.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java (a two-pass box blur on a scaled-down copy).
 */
public class BlurBitmap {

    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 8;

    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, false);
        return boxBlur(small, BLUR_RADIUS);
    }

    /**
     * A blurred mutable copy of src; radius in pixels.
     */
    public static Bitmap boxBlur(Bitmap src, int radius) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return out;
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pix, tmp, w, h, radius, 1, w);
        pass(tmp, pix, h, w, radius, w, 1);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each run of length len (step between neighbours) over a window of 2 * r + 1; there
     * are count runs, run i starting at i * stride.
     */
    private static void pass(int[] in, int[] out, int len, int count, int r, int step, int stride) {
        for (int line = 0; line < count; line++) {
            int base = line * stride;
            long a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int c = in[base + clamp(k, len) * step];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int cOut = in[base + clamp(i - r, len) * step];
                int cIn = in[base + clamp(i + r + 1, len) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
