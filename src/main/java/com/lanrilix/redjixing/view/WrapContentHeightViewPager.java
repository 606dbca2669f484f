/*
 * ViewPager that sizes itself to the page chosen by resetHeight: pages register their views by
 * position, resetHeight records the position and asks for layout, and onMeasure measures that
 * page.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager whose height (when wrap_content) is that of the page shown: each page registers its
 * view with setObjectForPosition, and resetHeight picks the page to measure.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private final SparseArray<View> pageViews = new SparseArray<>();
    private int current;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    /**
     * Applies only when the height is not EXACTLY (wrap_content): the page is measured with
     * unlimited height and its height becomes an exact spec, so a page measuring 320px makes the
     * pager 320px tall. With no view registered at current, the default ViewPager measure is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(current);
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
