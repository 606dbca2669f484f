/*
 * Dialog that pins its window to the bottom of the screen. When the dialog is created, it sizes
 * the window to the full width and to the screen height minus the status bar and navigation bar
 * heights, all read from TalkScreenUtil.
 */
package com.basic.modular.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.basic.modular.util.TalkScreenUtil;

/**
 * 底部弹出dialog
 */

public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BottomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //此处可以设置dialog显示的位置

        getWindow().setGravity(Gravity.BOTTOM);

        //获取屏幕尺寸
        int[] screenSize = TalkScreenUtil.getScreenSize(getContext());

        // Index 1 of the returned array is taken as the screen height, e.g. 1920 - 63 - 126 = 1731
        // pixels.
        int height = screenSize[1] - TalkScreenUtil.getStatusBarHeight(getContext()) - TalkScreenUtil.getNavBarHeight(getContext());

        // A computed height of exactly 0 falls back to MATCH_PARENT instead of giving a
        // zero-height window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height);

    }
}
