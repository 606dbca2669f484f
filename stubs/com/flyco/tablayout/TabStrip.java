// Stand-in helper for FlycoTabLayout (shared by CommonTabLayout and SlidingTabLayout): a row of
// equal-width text tabs; a tap selects a tab, recolours the row and reports to the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends LinearLayout {
    private int currentTab;
    /**
     * The defaults here are dark grey selected and light grey unselected text, while the library
     * defaults to white and translucent white.
     */
    private int selectColor = Color.parseColor("#333333");
    private int unselectColor = Color.parseColor("#999999");
    private OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void addTab(CharSequence title, int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(v -> onTabClick(position));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) listener.onTabReselect(position);
        } else {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        }
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectColor : unselectColor);
            // The selected tab is always bold here, while the library makes tab text bold only
            // when its bold option is set.
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            onTabUpdated(tab, i, selected);
        }
    }

    void onTabUpdated(TextView tab, int position, boolean selected) {
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
