/*
 * Blocks touches to this ConstraintLayout's children. After setChildClickable(false),
 * onInterceptTouchEvent claims every touch event for the layout itself, so no child receives
 * clicks until the flag is set back to true.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyConstraintLayout extends ConstraintLayout {
    /**
     * Starts true, so children get touches by default.
     */
    private boolean clickable = true;

    public MyConstraintLayout(Context context) {
        super(context);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !clickable;
    }

    /**
     * 设置子View是否可以点击
     */
    public void setChildClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
