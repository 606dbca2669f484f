// Stand-in for AndroidAutoSize's AutoSizeCompat: keeps the device density and maps the "mm"
// sub-unit to one dp (see AutoSize).
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // a size in mm is value * xdpi / 25.4 pixels
        metrics.xdpi = metrics.density * 25.4f;
    }
}
