/*
 * checked drives onDraw: a rounded track in the accent or grey colour, dimmed when disabled, with
 * a white knob at the right end when on and the left end when off. The view is its own click
 * listener. onClick either flips the state and reports it, or, with clickIntercept set, only
 * reports the tap. setOnTouchListener takes this class's own OnTouchListener and overloads View's
 * version; the listener is called only from onClick.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch. A tap flips it and tells OnCheckedChangeListener; with click intercept on, a tap
 * only tells the SwitchButton.OnTouchListener and the owner flips it with setChecked.
 * setChecked itself does not call the listener.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public interface OnTouchListener {
        void onTouch(SwitchButton view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean clickIntercept;
    private OnCheckedChangeListener checkedChangeListener;
    private OnTouchListener touchListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling setOnClickListener from outside replaces this listener, and the switch then
        // stops toggling.
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Redraws only on a real change.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setClickIntercept(boolean intercept) {
        clickIntercept = intercept;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A disabled switch ignores taps, including in intercept mode.
        if (!isEnabled()) return;
        if (clickIntercept) {
            if (touchListener != null) touchListener.onTouch(this);
            return;
        }
        // The listener sees the new state.
        setChecked(!checked);
        if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(this, checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(46 * density), widthMeasureSpec),
                resolveSize(Math.round(26 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Track ends are full semicircles; the knob radius is this less 2dp, leaving a 2dp rim.
        float r = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? 0xFFEC9B4A : 0xFFE5E5E5);
        // Set after setColor, so it overrides the colour's own alpha: 120 when disabled.
        paint.setAlpha(isEnabled() ? 255 : 120);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob centre sits one radius in from the track end on the checked side.
        float cx = checked ? rect.right - r : rect.left + r;
        canvas.drawCircle(cx, rect.centerY(), r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
