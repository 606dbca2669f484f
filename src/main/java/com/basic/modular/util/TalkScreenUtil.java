package com.basic.modular.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Screen metrics and conversion of design sizes (a 750 px wide design) to real pixels.
 */
public class TalkScreenUtil {

    private static final float DESIGN_WIDTH = 750f;

    private static int screenWidth;
    private static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * A design size (px of the 750 px design) in real pixels.
     */
    public static int px2mm(int designPx) {
        int width = screenWidth > 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
        return Math.round(designPx * width / DESIGN_WIDTH);
    }

    /**
     * Sets the text size of view from a design size.
     */
    public static void px2sp(TextView view, float designPx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px2mm(Math.round(designPx)));
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
