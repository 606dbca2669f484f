/*
 * starMark, clamped to 0..5, drives onDraw. onDraw lays out five equal cells sized by starSize,
 * draws an empty star in each, then clips and draws the filled star over the share the mark
 * covers. When clickAble, a touch turns the x position into a whole mark. onMeasure asks for 14dp
 * stars by default.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating bar showing a mark from 0 to 5 (partial stars filled in proportion); when
 * clickable, touching it sets the mark.
 */
public class StarBar extends View {

    private static final int COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;
    private boolean clickAble = true;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(0xFFDDDDDD);
        fullPaint.setColor(0xFFFFB400);
    }

    public void setStarMark(float mark) {
        starMark = Math.max(0f, Math.min(COUNT, mark));
        invalidate();
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    /**
     * Cell size is the smaller of the inner height and a fifth of the inner width.
     */
    private float starSize() {
        return Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size * COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) return;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < COUNT; i++) {
            float left = getPaddingLeft() + i * size;
            // Each star takes 90% of its cell, which leaves a gap before the next one.
            buildStar(left, top, size * 0.9f);
            canvas.drawPath(star, emptyPaint);
            // Fraction of star i to fill: mark 3.4 gives 1 for stars 0-2, 0.4 for star 3 and 0 for
            // star 4.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0) {
                canvas.save();
                // The clip runs from the star's left edge across that fraction of its 90% width,
                // so a 0.4 star is filled on its left 40%.
                canvas.clipRect(left, top, left + size * 0.9f * fill, top + size);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        // Centre moved down by 5% of the size, since the lower points reach only about 0.81 of the
        // radius below centre while the top point reaches the full radius above.
        float cx = left + size / 2, cy = top + size / 2 + size * 0.05f;
        float outer = size / 2, inner = outer * 0.45f;
        // Ten vertices 36° apart, alternating outer and inner radius, starting at the top point; y
        // is subtracted because canvas y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAble) return super.onTouchEvent(event);
        float size = starSize();
        if (size > 0 && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            // Rounds up to whole stars: any touch within the second cell gives 2, and a touch at
            // or left of the first cell's edge gives 0 after clamping.
            setStarMark((float) Math.ceil((event.getX() - getPaddingLeft()) / size));
        }
        // Consumes every event while clickable, so the whole gesture stays with this view.
        return true;
    }
}
