// Stand-in for AndroidAutoSize's AutoSize: keeps the device density and maps the "mm" sub-unit
// (TypedValue.COMPLEX_UNIT_MM, which the app uses for design sizes) to one dp each, as the
// resources' mm_N dimens are.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
    }
}
