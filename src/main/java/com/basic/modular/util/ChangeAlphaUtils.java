package com.basic.modular.util;

import android.graphics.Color;

public class ChangeAlphaUtils {

    /**
     * The colour with its alpha scaled by fraction (0 transparent .. 1 unchanged).
     */
    public static int changeAlpha(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int alpha = (int) (Color.alpha(color) * f);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
