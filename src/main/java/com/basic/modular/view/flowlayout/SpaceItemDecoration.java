/*
 * Adds the same pixel inset on all four sides of every RecyclerView item, so neighbouring items
 * end up two insets apart.
 */
package com.basic.modular.view.flowlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same gap on every side of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is in pixels and both neighbours add it, so e.g. space 8 leaves 16 px between
        // two items.
        outRect.set(space, space, space, space);
    }
}
