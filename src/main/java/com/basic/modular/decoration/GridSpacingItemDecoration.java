package com.basic.modular.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Assumes every item takes one span, so column is position modulo spanCount. spanCount must be
 * above zero.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; // 一行显示多少个item项
    private int spacing; // 每个item项的间距
    private boolean includeEdge; // 是否包含边缘item

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * 重写RecyclerView.ItemDecoration的getItemOffsets方法对每个item的偏移量进行控制
     *
     * @param outRect 合理的矩形框，即item项
     * @param view    传进来的View
     * @param parent  RecyclerView
     * @param state   RecyclerView的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // outRect参数表示与RecyclerView左右上下四个边的距离
        if (includeEdge) {
            // A column's right share plus the next column's left share always equals spacing. With
            // spanCount 3 and spacing 30, left is 30, 20, 10 and right is 10, 20, 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Outer edges get zero here. With 3 and 30, left is 0, 10, 20 and right is 20, 10, 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
