/*
 * Gives every cell half the space on each side, so two neighbouring cells add up to the full gap
 * while the grid's outer edge gets only half.
 */
package com.basic.modular.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid.
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDividerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops an odd remainder: space 9 gives 4 per side, so cells end up 8
        // apart.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
