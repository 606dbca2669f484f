/*
 * Keeps the typed entry in a StringBuilder that never grows past the box count, and redraws from
 * it. input and delete change it one character at a time, then redraw and report to the listener.
 * setCode replaces it without reporting, and clear reports only the empty value. onDraw works out
 * a square box size from the padded width and height, centres the row, and fills the first
 * code.length() boxes with either the character or a dot.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of boxes for a code or password typed on a KeyboardView. Show type 1 shows the digits, 2 shows
 * dots. Listener hears every change and the full entry once all boxes are filled.
 */
public class CodeView extends View {

    public interface Listener {
        void onValueChanged(String value);

        void onComplete(String value);
    }

    private final StringBuilder code = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Number of boxes and the longest entry allowed; setLength keeps it at least 1, so onDraw
     * never divides by zero.
     */
    private int length = 6;
    /**
     * Value 2 draws dots; any other value draws the characters.
     */
    private int showType = 1;
    private Listener listener;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(0xFFDDDDDD);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(22 * density);
        setClickable(true);
    }

    public void setLength(int length) {
        this.length = Math.max(1, length);
        // Cuts an over-long entry so the entry never holds more characters than there are boxes.
        if (code.length() > this.length) code.setLength(this.length);
        invalidate();
    }

    public void setShowType(int showType) {
        this.showType = showType;
        invalidate();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCode(String value) {
        code.setLength(0);
        // Does not notify the listener, even when the value fills every box.
        if (value != null) code.append(value.length() > length ? value.substring(0, length) : value);
        invalidate();
    }

    public void clear() {
        setCode("");
        if (listener != null) listener.onValueChanged("");
    }

    /**
     * Appends a digit (ignored when full).
     */
    public void input(String digit) {
        // Once the entry is full, more input is dropped; onComplete fires when the entry reaches
        // exactly length characters, and can fire again after a delete.
        if (code.length() >= length) return;
        code.append(digit);
        invalidate();
        if (listener != null) {
            listener.onValueChanged(code.toString());
            if (code.length() == length) listener.onComplete(code.toString());
        }
    }

    public void delete() {
        if (code.length() == 0) return;
        code.setLength(code.length() - 1);
        invalidate();
        if (listener != null) listener.onValueChanged(code.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density * 8;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Box side is the smaller of the inner height and the width left after the gaps, shared
        // out per box. With 300px inner width, density 2 (gap 16) and 6 boxes, that is (300 - 80)
        // / 6 ≈ 36.7px when the height is larger.
        float box = Math.min(h, (w - gap * (length - 1)) / length);
        // Splits the leftover width evenly on both sides to centre the row; in the example above,
        // 300 - 220 - 80 = 0, so the row starts at the left padding.
        float start = getPaddingLeft() + (w - box * length - gap * (length - 1)) / 2;
        float top = getPaddingTop() + (h - box) / 2;
        // Insets by half the stroke so the outline stays inside the box bounds.
        float half = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < length; i++) {
            float left = start + i * (box + gap);
            rect.set(left + half, top + half, left + box - half, top + box - half);
            canvas.drawRoundRect(rect, box / 10, box / 10, boxPaint);
            if (i < code.length()) {
                if (showType == 2) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), box / 8, textPaint);
                } else {
                    // Moves the baseline by the midpoint of ascent and descent so the glyph sits
                    // centred vertically in the box.
                    float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                    canvas.drawText(String.valueOf(code.charAt(i)), rect.centerX(), y, textPaint);
                }
            }
        }
    }
}
