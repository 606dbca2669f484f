/*
 * Records where each gesture starts. On every move it asks the parent to stay out while horizontal
 * travel is at least vertical travel, and hands the touch back otherwise. Every event then goes on
 * to ViewPager unchanged.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for a pager nested in a scrolling parent: while it is dragged sideways the parent is
 * asked not to take the touch.
 */
public class HorizontalCanScrollViewPager extends ViewPager {

    private float downX;
    private float downY;

    public HorizontalCanScrollViewPager(Context context) {
        super(context);
    }

    public HorizontalCanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture on down, before the parent can intercept it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal: 10px across and 10px down keeps the pager's hold.
                boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                getParent().requestDisallowInterceptTouchEvent(horizontal);
                break;
            default:
                // Any other action, including up, cancel and multi-finger pointer actions,
                // releases the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
