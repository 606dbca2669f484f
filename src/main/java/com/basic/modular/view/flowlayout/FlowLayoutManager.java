/*
 * Lays out every adapter item in rows across the padded width and starts a new row when the next
 * item would cross the right edge. onLayoutChildren measures and positions all items in one pass
 * and records totalHeight. scrollVerticallyBy keeps scrollOffset between zero and totalHeight
 * minus the view height, then shifts the attached children by the amount it used. Both methods
 * share scrollOffset, so a relayout keeps the current scroll position.
 */
package com.basic.modular.view.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out left to right and wraps to a new row when a row is full (tag-cloud style);
 * scrolls vertically. Every item is laid out, which suits the short lists it is used for.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled down from the top of the content; layout subtracts it from every item's y.
     */
    private int scrollOffset;
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            scrollOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A row wraps only when this item overflows and the row already holds something, so an
            // item wider than the whole row gets a row to itself with no empty row before it; e.g.
            // left 0, right 300, x 200, w 150 gives 350 > 300, so it wraps.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + w, y + h - scrollOffset);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's top plus its tallest item plus bottom padding; e.g. y 120, rowHeight 40
        // and padding 10 give 170.
        totalHeight = y + rowHeight + getPaddingBottom();
        int max = Math.max(0, totalHeight - getHeight());
        // If the content is now shorter than the old scroll position allows, children move down by
        // the excess and the offset is clamped; e.g. offset 200 and max 80 move them 120 px.
        if (scrollOffset > max) {
            offsetChildrenVertical(scrollOffset - max);
            scrollOffset = max;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalHeight - getHeight());
        // The target is kept within 0..max, so consumed can be smaller than dy; returning it tells
        // RecyclerView that an edge was reached.
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
