/*
 * Treats a click as too fast only when it repeats the single remembered view id within the given
 * milliseconds. Any other click is accepted and replaces the one remembered id and time.
 */
package com.basic.modular.util;

import android.view.View;

/**
 * 快速点击
 * @deprecated 请使用 {@link OnFastClickUtil}
 */
@Deprecated
public class OnFastClickUtils {
    private static long mLastClickTime;
    private static int mLastClickViewId;

    public static boolean isFastDoubleClick(View view, long speed) {
        return isFastDoubleClick(view.getId(), speed);
    }

    public static boolean isFastDoubleClick(int viewId, long speed) {
        LogUtil.e("viewId", viewId + "");
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - mLastClickTime;
        // Both conditions must hold, so quick clicks on A, B, A are all accepted: each accept
        // overwrites the remembered id.
        if (Math.abs(timeD) < speed && viewId == mLastClickViewId) {
            return true;
        } else {
            mLastClickTime = currentTime;
            mLastClickViewId = viewId;
            return false;
        }
    }
}
