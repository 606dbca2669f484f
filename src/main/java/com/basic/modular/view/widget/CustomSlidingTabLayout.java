/*
 * setViewPager stores the pager, registers a page-change listener, and builds one TextView per
 * adapter page inside an inner LinearLayout. A tab click sets the pager's item, and the pager's
 * onPageSelected then calls select. select recolours and bolds the chosen tab, scrolls it toward
 * the centre and asks for a redraw. onDraw then paints a short underline under the tab at
 * currentTab. Tabs are rebuilt only in notifyDataSetChanged, so it must be called again after the
 * page count or titles change.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip over a ViewPager: one tab per page title, the current one bold with an
 * underline.
 */
public class CustomSlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED = 0xFF333333;
    private static final int NORMAL = 0xFF999999;

    private final LinearLayout tabs;
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the tab the underline is drawn under; only select sets it.
     */
    private int currentTab;

    public CustomSlidingTabLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Clears the will-not-draw flag so onDraw is called and can paint the underline.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFFEC9B4A);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Selection follows every page change, swipes included, through this listener.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        // With no pager or no adapter, count is 0 and the strip stays empty; select then finds no
        // child and only records the position.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp(15);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
            tab.getPaint().setFakeBoldText(i == position);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Scroll target centres the tab: its left edge minus half the space beside it, clamped
            // at 0. For example, a tab at left 400 and 100 wide in a 300-wide strip scrolls to 400
            // - 100 = 300.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the tab's current layout position, so the underline follows the laid-out tabs;
        // nothing is drawn when currentTab has no tab.
        View tab = tabs.getChildAt(currentTab);
        if (tab == null) return;
        int width = dp(20);
        // A fixed 20dp bar, 3dp tall, centred under the tab along the bottom edge. At density 2 it
        // is 40px wide; for a 120px tab at left 200, the bar starts at 200 + 40 = 240.
        int left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - dp(3), left + width, getHeight(), indicator);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
