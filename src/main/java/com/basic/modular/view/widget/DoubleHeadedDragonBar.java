/*
 * Stores two whole-step thumb positions within 0..range and maps between positions and x
 * coordinates with xOf and valueAt. Both use the padded width less one thumb radius at each end. A
 * touch-down picks the nearer thumb, and each move updates only that thumb without letting it pass
 * the other. Release or cancel hands both positions, offset by startValue, to the callback. The
 * setters redraw but never call the callback.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs over whole steps 0..n; setMaxValue sets n and puts the upper thumb
 * there. min/max value are the thumb positions; the callback, on release, gets them plus the start value (18: the bar
 * picks ages, position 0 being 18).
 */
public class DoubleHeadedDragonBar extends View {

    public interface DhdBarCallBack {
        void onEndTouch(int minValue, int maxValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Added to both positions only when reporting to the callback; the getters return the raw
     * positions.
     */
    private int startValue = 18;
    /**
     * Number of steps; xOf and valueAt divide by it, and setMaxValue keeps it at least 1.
     */
    private int range = 100;
    private int minValue;
    private int maxValue = 100;
    /**
     * Which thumb the current gesture moves; set on ACTION_DOWN.
     */
    private boolean draggingMin;
    private DhdBarCallBack callBack;

    public DoubleHeadedDragonBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFE5E5E5);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(0xFFEC9B4A);
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        // Software layer so the thumb paint's shadow layer is drawn on the circles.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public int getStartValue() {
        return startValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinValue(int value) {
        minValue = Math.max(0, value);
        invalidate();
    }

    public void setMaxValue(int value) {
        // Sets both the step count and the upper thumb, so a new maximum moves the upper thumb to
        // the end; a lower thumb beyond it is pulled back.
        range = Math.max(1, value);
        maxValue = range;
        if (minValue > maxValue) minValue = maxValue;
        invalidate();
    }

    /**
     * Moves both thumbs (positions, clamped to the bar).
     */
    public void updateValue(int min, int max) {
        minValue = Math.max(0, Math.min(range, min));
        maxValue = Math.max(minValue, Math.min(range, max));
        invalidate();
    }

    public void setCallBack(DhdBarCallBack callBack) {
        this.callBack = callBack;
    }

    private float radius() {
        // Thumb radius is 11dp, or half the height when the view is shorter; it also insets both
        // ends of the track.
        return Math.min(getHeight() / 2f, 11 * getResources().getDisplayMetrics().density);
    }

    private float xOf(int value) {
        float r = radius();
        // With width 220, no padding, r 10 and range 100, position 50 maps to 10 + 200 * 50 / 100
        // = 110.
        return getPaddingLeft() + r + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r) * value / range;
    }

    private int valueAt(float x) {
        float r = radius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // Before layout the usable width is 0 or less; returning 0 avoids dividing by zero.
        if (width <= 0) return 0;
        // Inverse of xOf, rounded to the nearest step and clamped to 0..range. With the numbers
        // above, x 111 gives round(101 * 100 / 200) = round(50.5) = 51. Touches past either end
        // give 0 or range.
        return Math.max(0, Math.min(range, Math.round((x - getPaddingLeft() - r) * range / width)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 30dp unless the parent's spec says otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(30 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = radius();
        canvas.drawLine(getPaddingLeft() + r, cy, getWidth() - getPaddingRight() - r, cy, trackPaint);
        canvas.drawLine(xOf(minValue), cy, xOf(maxValue), cy, rangePaint);
        canvas.drawCircle(xOf(minValue), cy, r * 0.85f, thumbPaint);
        canvas.drawCircle(xOf(maxValue), cy, r * 0.85f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb and takes the upper one on a tie. When both thumbs share
                // a spot, a touch left of it takes the lower one, so stacked thumbs can still be
                // pulled apart in either direction.
                draggingMin = Math.abs(event.getX() - xOf(minValue)) < Math.abs(event.getX() - xOf(maxValue))
                        || (minValue == maxValue && value < minValue);
                // Keeps scrolling parents from taking the drag; released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                getParent().requestDisallowInterceptTouchEvent(false);
                // Reported on every up or cancel, even if nothing moved; positions 2 and 30 are
                // reported as 20 and 48.
                if (callBack != null) callBack.onEndTouch(startValue + minValue, startValue + maxValue);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(int value) {
        if (draggingMin) {
            // Each thumb stops at the other, so they never swap.
            minValue = Math.min(value, maxValue);
        } else {
            maxValue = Math.max(value, minValue);
        }
        invalidate();
    }
}
