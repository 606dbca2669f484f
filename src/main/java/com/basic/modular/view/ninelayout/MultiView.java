/*
 * Grid of up to nine square cells built from a MultiAdapter. refresh asks the adapter for a view
 * per item and wires its tap to setOnItemClick. onMeasure and onLayout share columns and cellSize:
 * one cell is two thirds of the width, and every other count uses a third-width cell with two
 * columns for four items and three otherwise.
 */
package com.basic.modular.view.ninelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Picture grid of up to nine cells: one picture is shown larger (two thirds of the width), four as
 * 2 x 2, otherwise three per row.
 */
public class MultiView extends ViewGroup {

    /**
     * Items past the ninth are not shown.
     */
    private static final int MAX = 9;

    private MultiAdapter<?> adapter;
    /**
     * Space between cells, 4 dp, used both across and down.
     */
    private final int gap;

    public MultiView(Context context) {
        this(context, null);
    }

    public MultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(MultiAdapter<?> adapter) {
        this.adapter = adapter;
        // Attaching lets the adapter's notifyDataSetChanged call refresh.
        adapter.attach(this);
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        removeAllViews();
        if (adapter == null) return;
        // The wildcard is cast so getItem's result can be passed back to setData.
        MultiAdapter<Object> a = (MultiAdapter<Object>) adapter;
        int count = Math.min(MAX, a.getCount());
        for (int i = 0; i < count; i++) {
            final int position = i;
            // setData gets only the item, called right after getView for the same position, so the
            // adapter fills the view it just created.
            View cell = a.getView(this, i);
            a.setData(a.getItem(i));
            // Each listener captures its own position, passed to the adapter with the tapped view.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setOnItemClick(v, position);
                }
            });
            addView(cell);
        }
        requestLayout();
    }

    private int columns(int count) {
        return count == 1 ? 1 : (count == 4 ? 2 : 3);
    }

    private int cellSize(int width, int count) {
        // Cell sizes leave room for two gaps even with two columns; e.g. inner width 300 and gap 4
        // give (300 - 8) / 3 = 97.
        if (count == 1) return width * 2 / 3;
        return (width - gap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int inner = width - getPaddingLeft() - getPaddingRight();
        int size = cellSize(inner, count);
        // Every child is forced to the same square size; max guards against negative widths.
        int spec = MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows round up; e.g. five cells in three columns make two rows.
        int rows = count == 0 ? 0 : (count + columns(count) - 1) / columns(count);
        // Rows with gaps between them plus vertical padding; no cells means height 0.
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int cols = columns(count);
        // Recomputed from the laid-out width, so it matches onMeasure when that width is the
        // measured one.
        int size = cellSize(r - l - getPaddingLeft() - getPaddingRight(), count);
        for (int i = 0; i < count; i++) {
            int left = getPaddingLeft() + (i % cols) * (size + gap);
            int top = getPaddingTop() + (i / cols) * (size + gap);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
