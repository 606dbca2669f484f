// Stand-in for AndroidAutoSize's AutoSizeCompat: no density rewriting; the resources stay as they are.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
