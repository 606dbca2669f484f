// Stand-in for AndroidAutoSize's AutoSize: no density rewriting; the app's resources keep the
// device density (its mm_N sizes are plain dimens).
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
    }
}
