/*
 * Builds four rows of three equal-width keys from KEYS and stores each key's label as its tag.
 * onClick reads the tag and calls delete or input on the attached CodeView. Taps do nothing until
 * setCodeView has been called, and show and hide only change visibility.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad (1-9, 0 and delete) that types into a CodeView; show/hide toggle it.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    private static final String DELETE = "⌫";
    /**
     * Read row by row, three per row; the empty entry is a blank bottom-left cell with no click
     * listener.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private CodeView codeView;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        // A 1dp margin truncated to whole pixels makes the thin gaps between keys; at density 1.5
        // it is 1px.
        int margin = (int) getResources().getDisplayMetrics().density;
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                keyView.setTextColor(0xFF333333);
                keyView.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
                keyView.setTag(key);
                if (!key.isEmpty()) keyView.setOnClickListener(this);
                // Zero width with weight 1 splits each row into three equal keys.
                LayoutParams lp = new LayoutParams(0, height, 1);
                lp.setMargins(margin, margin, margin, margin);
                line.addView(keyView, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCodeView(CodeView codeView) {
        this.codeView = codeView;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (codeView == null) return;
        // The tag holds the key label, so that label string is what CodeView receives.
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            codeView.delete();
        } else {
            codeView.input(key);
        }
    }
}
