/*
 * Draws groups of vertical gradient bars side by side, each group separated by groupInterval and
 * named along the bottom. onDraw scales every bar against the largest value across all groups. A
 * GestureDetector turns drags into a horizontal scrollX that is clamped to the content width, and
 * turns taps into a group index for the listener. groupWidth, contentWidth and groupAt all use the
 * same spacing rules as onDraw, so hit testing matches what is drawn.
 */
package com.basic.modular.view.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Bar chart of groups of bars, group names along the bottom, scrolling sideways when the groups do
 * not fit. Bars take their height from the largest value; a tap on a group reports its index.
 */
public class MultiGroupHistogramView extends View {

    /**
     * Receives the index of the tapped group within the data list.
     */
    public interface OnRangeBarItemClickListener {
        void onItemClick(int position);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final GestureDetector detector;
    private List<MultiGroupHistogramGroupData> dataList;
    /**
     * Fallback colour pairs, cycled by bar index within a group.
     */
    private int[][] histogramColor;
    private int groupInterval;
    private final int barWidth;
    private final int barInterval;
    /**
     * Horizontal scroll in pixels, from 0 to contentWidth minus view width.
     */
    private float scrollX;
    private OnRangeBarItemClickListener listener;

    public MultiGroupHistogramView(Context context) {
        this(context, null);
    }

    public MultiGroupHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = Math.round(16 * density);
        barInterval = Math.round(4 * density);
        groupInterval = Math.round(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector passes dx as previous minus current x, so a drag to the left is
                // positive and reveals groups further right.
                float max = Math.max(0, contentWidth() - getWidth());
                scrollX = Math.max(0, Math.min(max, scrollX + dx));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds scrollX to turn the screen x into a content x before hit testing.
                int index = groupAt(e.getX() + scrollX);
                if (index >= 0 && listener != null) listener.onItemClick(index);
                return true;
            }
        });
    }

    public void setDataList(List<MultiGroupHistogramGroupData> dataList) {
        this.dataList = dataList;
        // New data starts at the left edge.
        scrollX = 0;
        invalidate();
    }

    /**
     * Default bar colours {top, bottom} per bar index, for bars without their own colour.
     */
    public void setHistogramColor(int[]... colors) {
        histogramColor = colors;
        invalidate();
    }

    public void setGroupInterval(int px) {
        groupInterval = px;
        invalidate();
    }

    public void setOnRangeBarItemClickListener(OnRangeBarItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps the scroll if the content became narrower, e.g. scrollX 400 with max 250 becomes 250.
     */
    public void notifyDataSetChanged() {
        float max = Math.max(0, contentWidth() - getWidth());
        if (scrollX > max) scrollX = max;
        invalidate();
    }

    private int bars(MultiGroupHistogramGroupData group) {
        return group.getChildDataList() == null ? 0 : group.getChildDataList().size();
    }

    /**
     * Bars plus the gaps between them, never less than one bar; at density 1, three bars give 3 ×
     * 16 + 2 × 4 = 56 px.
     */
    private float groupWidth(MultiGroupHistogramGroupData group) {
        int n = Math.max(1, bars(group));
        return n * barWidth + (n - 1) * barInterval;
    }

    private float contentWidth() {
        // Padding plus each group's width and one groupInterval per group, half on each side.
        float width = getPaddingLeft() + getPaddingRight();
        if (dataList == null) return width;
        for (MultiGroupHistogramGroupData group : dataList) width += groupWidth(group) + groupInterval;
        return width;
    }

    /**
     * Each group's hit zone reaches half an interval past both sides, so the zones touch and every
     * x inside the content hits some group; x beyond the last group returns -1.
     */
    private int groupAt(float x) {
        if (dataList == null) return -1;
        float left = getPaddingLeft() + groupInterval / 2f;
        for (int i = 0; i < dataList.size(); i++) {
            float w = groupWidth(dataList.get(i));
            if (x >= left - groupInterval / 2f && x < left + w + groupInterval / 2f) return i;
            left += w + groupInterval;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parents such as scroll views from taking the gesture, so horizontal drags reach
        // this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList == null || dataList.isEmpty()) return;
        // The largest value across all groups sets the full bar height; if no value is above zero,
        // every bar has height zero.
        float maxValue = 0;
        for (MultiGroupHistogramGroupData group : dataList) {
            if (group.getChildDataList() == null) continue;
            for (MultiGroupHistogramChildData child : group.getChildDataList()) maxValue = Math.max(maxValue, child.getValue());
        }
        float lineHeight = textPaint.getFontSpacing();
        // One and a half text lines are kept free below for names and above for value labels.
        float bottom = getHeight() - getPaddingBottom() - lineHeight * 1.5f;
        float top = getPaddingTop() + lineHeight * 1.5f;
        // Content starts half an interval in, matching groupAt, and is shifted left by the scroll.
        float left = getPaddingLeft() + groupInterval / 2f - scrollX;
        for (MultiGroupHistogramGroupData group : dataList) {
            float w = groupWidth(group);
            textPaint.setColor(group.isSelect() ? 0xFF333333 : 0xFF999999);
            if (group.getGroupName() != null) {
                canvas.drawText(group.getGroupName(), left + w / 2, getHeight() - getPaddingBottom() - lineHeight / 3, textPaint);
            }
            List<MultiGroupHistogramChildData> children = group.getChildDataList();
            for (int j = 0; children != null && j < children.size(); j++) {
                MultiGroupHistogramChildData child = children.get(j);
                float x = left + j * (barWidth + barInterval);
                // Height is proportional to the maximum; e.g. an area of 200 px, value 30 and max
                // 120 give 50 px.
                float h = maxValue <= 0 ? 0 : (bottom - top) * child.getValue() / maxValue;
                rect.set(x, bottom - h, x + barWidth, bottom);
                // The bar's own colours come first, then the defaults by bar index modulo their
                // count (bar 3 with two pairs uses pair 1), and otherwise a fixed orange.
                int[] colors = child.getColor() != null ? child.getColor()
                        : (histogramColor != null && histogramColor.length > 0 ? histogramColor[j % histogramColor.length] : new int[]{0xFFEC9B4A, 0xFFEC9B4A});
                // The gradient runs from the first colour at the bar's top to the last at its
                // bottom.
                barPaint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom, colors[0], colors[colors.length - 1], Shader.TileMode.CLAMP));
                canvas.drawRoundRect(rect, barWidth / 4f, barWidth / 4f, barPaint);
                barPaint.setShader(null);
                barPaint.setColor(child.getCircleColor());
                // A dot centred on the top edge of the bar, radius a quarter of the bar width.
                canvas.drawCircle(rect.centerX(), rect.top, barWidth / 4f, barPaint);
                if (group.isSelect()) {
                    textPaint.setColor(0xFF333333);
                    // BigDecimal from the float's text drops trailing zeros without scientific
                    // notation, so 12.50f prints "12.5" and 3.0f prints "3".
                    String label = new java.math.BigDecimal(Float.toString(child.getValue())).stripTrailingZeros().toPlainString()
                            + (child.getSuffix() == null ? "" : child.getSuffix());
                    canvas.drawText(label, rect.centerX(), rect.top - lineHeight / 2, textPaint);
                }
            }
            left += w + groupInterval;
        }
    }
}
