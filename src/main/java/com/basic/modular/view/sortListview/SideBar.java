/*
 * Draws a vertical letter index and reports the letter under the finger. buildLetters fills the
 * list, always starting with "↑", then either A-Z and "#" or, with real index on, the distinct
 * entries of the data list. onDraw and dispatchTouchEvent divide the height the same way, so the
 * drawn row and the touched row agree. choose holds the highlighted row while a finger is down.
 */
package com.basic.modular.view.sortListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter index down the side of a list ("↑" for the top, then A-Z and #). With real index on, only
 * the letters present in the data are shown. Touching a letter reports it and shows it in the hint
 * view.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Always the first entry, so index 0 stands for the top of the list.
     */
    private static final String TOP = "↑";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    /**
     * Kept by reference; later changes show only after notifyDataChanged.
     */
    private List<String> data;
    private boolean needRealIndex;
    /**
     * Index of the highlighted row, or -1 when no finger is down.
     */
    private int choose = -1;
    private TextView hintView;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        // The constructor builds the default A-Z list, since real index starts off.
        buildLetters();
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        notifyDataChanged();
    }

    /**
     * The letters of the list; the list is kept, call notifyDataChanged after changing it.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        buildLetters();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    private void buildLetters() {
        letters.clear();
        letters.add(TOP);
        if (needRealIndex) {
            if (data != null) {
                for (String s : data) {
                    // Null and empty strings are skipped and duplicates keep their first position,
                    // in data order.
                    if (s != null && !s.isEmpty() && !letters.contains(s)) letters.add(s);
                }
            }
        } else {
            for (char c = 'A'; c <= 'Z'; c++) letters.add(String.valueOf(c));
            letters.add("#");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) return;
        // Rows are sized for at least 27 entries, so a short real-index list keeps normal spacing
        // and sits at the top; e.g. height 560 and 28 entries give 20 px rows.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(letters.size(), 27);
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? 0xFFEC9B4A : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            // Shifts the baseline by half of ascent plus descent so the text is centred vertically
            // in its row.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) Math.max(letters.size(), 27);
        // Integer division of the touch y by the row height; touches above the padding give a
        // negative index.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // Lifting or cancelling clears the highlight and hides the hint view without a callback.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (hintView != null) hintView.setVisibility(INVISIBLE);
            invalidate();
            return true;
        }
        // Fires only when the finger enters a new row, and ignores rows outside the list.
        if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            String letter = letters.get(index);
            if (listener != null) listener.onTouchingLetterChanged(letter);
            if (hintView != null) {
                hintView.setText(letter);
                hintView.setVisibility(VISIBLE);
            }
            invalidate();
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }
}
