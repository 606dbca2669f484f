/*
 * Decides whether a click should be ignored because the same view id was accepted less than a
 * given number of milliseconds ago. A shared static list holds up to ten recent view ids, newest
 * inserted at the front, each with the time of its last accepted click, and is searched linearly
 * on every call. An accepted click stores its time, while a suppressed click leaves the stored
 * time alone. The window therefore always counts from the last accepted click, and clicks on
 * different views never block one another.
 */
package com.basic.modular.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 防止连续点击, 可以指定时间内
 *  建议使用，用法与OnFastClickUtils一样。只不过内部采用数组记录，防止按钮不同，需要连续点击，无法点击的问题
 */

public class OnFastClickUtil {
    private static final String TAG = "OnFastClickUtil";
    private static final int MAX_VALUE = 10;
    private static List<ViewBean> viewList = new ArrayList<ViewBean>();

    /**
     * One remembered view: its id and the time in milliseconds of its last accepted click.
     */
    static class ViewBean {
        int id;
        long time;


    }

    /**
     * 防止view快速连续点击时间单位是毫秒
     * @param view
     * @param speed
     * @return
     */
    public static boolean isFastDoubleClick(View view, long speed) {
        return isFastDoubleClick(view.getId(), speed);
    }

    /**
     * Returns true when the click is too fast and should be ignored. After the loop, vb points at
     * the matching entry only when isContain is true.
     */
    public static boolean isFastDoubleClick(int viewId, long speed) {
        ViewBean vb = null;
        boolean isContain = false;
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < viewList.size(); i++) {
            vb = viewList.get(i);
            if (vb.id == viewId) {
                isContain = true;
                break;
            }
        }
        if (isContain) {
            long timeD = currentTime - vb.time;
            // Math.abs also treats a clock that went backwards as inside the window. Example:
            // speed 500 with the last accept at 1000: a click at 1300 gives 300 < 500, so true; a
            // click at 1600 gives 600, so false and the stored time becomes 1600.
            if (Math.abs(timeD) < speed) {
                LogUtil.e(TAG, "viewId=" + viewId + "true");
                return true;
            } else {

                vb.time = currentTime;
                LogUtil.e(TAG, "viewId=" + viewId + "false");
                return false;
            }
        } else {
            // When full, the entry at the tail is dropped. That is the earliest inserted one,
            // because found entries are never moved to the front. The size therefore stays at ten
            // after the add.
            if (viewList.size() >= MAX_VALUE) {
                viewList.remove(MAX_VALUE - 1);
            }
            ViewBean entry = new ViewBean();
            entry.id = viewId;
            entry.time = currentTime;
            viewList.add(0, entry);
            LogUtil.e(TAG, "viewId=" + viewId + "false");
            return false;
        }
    }
}
