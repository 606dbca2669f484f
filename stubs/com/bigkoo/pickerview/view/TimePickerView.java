// Stand-in for Android-PickerView's TimePickerView: a dialog with a cancel/submit bar over one
// NumberPicker per shown field (year, month, day, hour, minute, second), limited to the range;
// submit hands the picked Date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar picked = Calendar.getInstance();
    private final Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        if (options.date != null) picked.setTimeInMillis(options.date.getTimeInMillis());
        clampToRange();
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = barButton(options.cancelText, options.cancelColor, Gravity.START);
        TextView submit = barButton(options.submitText, options.submitColor, Gravity.END);
        bar.addView(cancel);
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            NumberPicker picker = new NumberPicker(options.context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int index = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged(index, newVal));
            pickers[i] = picker;
            wheels.addView(picker);
            TextView label = new TextView(options.context);
            label.setText(options.labels[i]);
            label.setTextColor(options.titleColor);
            wheels.addView(label);
        }
        root.addView(wheels);
        updateWheels();
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        // When not in dialog mode this still opens a Dialog, only pinned to the bottom at full
        // width, whereas the library adds the picker's view to the activity's decor view.
        if (!options.dialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (options.listener != null) options.listener.onTimeSelect(picked.getTime(), v);
            dialog.dismiss();
        });
    }

    private TextView barButton(String text, int color, int gravity) {
        TextView button = new TextView(options.context);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(gravity);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        int day = picked.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(field, field == Calendar.MONTH ? value - 1 : value);
        if (field != Calendar.DAY_OF_MONTH) picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampToRange();
        updateWheels();
    }

    private void clampToRange() {
        if (options.startDate != null && picked.before(options.startDate)) picked.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && picked.after(options.endDate)) picked.setTimeInMillis(options.endDate.getTimeInMillis());
    }

    private void updateWheels() {
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) continue;
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            int min = picked.getActualMinimum(FIELDS[i]) + offset;
            int max = picked.getActualMaximum(FIELDS[i]) + offset;
            if (FIELDS[i] == Calendar.YEAR) {
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
            }
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(picked.get(FIELDS[i]) + offset);
            picker.setWrapSelectorWheel(options.cyclic);
        }
    }

    public void show() {
        dialog.show();
    }
}
