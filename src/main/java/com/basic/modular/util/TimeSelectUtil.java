/*
 * Shows a dialog date-time picker limited to a calendar range and passes the selected Date to a
 * caller-supplied listener. A constructor fixes the start and end bounds once. Each showPickerView
 * call then chooses which of the six columns appear, may preset the wheels by parsing a text date,
 * and builds and shows a new picker. The selectedDate Calendar is shared across calls, so a date
 * preset in one call carries into the next unless it is replaced.
 */
package com.basic.modular.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.basic.modular.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelectUtil {

    private Context context;
    /**
     * This is the wheels' initial position. It starts at construction time and changes only when
     * showPickerView parses a date, so later pickers reopen on the last parsed date.
     */
    private Calendar selectedDate;
    private Calendar startDate, endDate;

    private OnSelectClickListener listener;

    /**
     * Holds six flags in year, month, day, hour, minute, second order, matching the label order
     * given to the picker; true shows that column.
     */
    private boolean[] display;
    /**
     * These are preset column masks; for example, Hour_Minute sets only positions 3 and 4, so just
     * the hour and minute wheels appear.
     */
    public static boolean[] Year_Month_Day = new boolean[]{true, true, true, false, false, false};
    public static boolean[] Day_Hour_Minute = new boolean[]{false, false, true, true, true, false};
    public static boolean[] Hour_Minute_Seconds = new boolean[]{false, false, false, true, true, true};
    public static boolean[] Hour_Minute = new boolean[]{false, false, false, true, true, false};
    public static boolean[] Year_Month = new boolean[]{true, true, false, false, false, false};
    public static boolean[] Month_Day = new boolean[]{false, true, true, false, false, false};
    public static boolean[] Year = new boolean[]{true, false, false, false, false, false};


    public interface OnSelectClickListener {
        void onItemClick(View view, Date date);
    }

    public interface OnClickEventListener extends OnSelectClickListener {
        void onClick(View v, Date date, boolean show);
    }

    public TimeSelectUtil(Context context) {
        this.context = context;
        selectedDate = Calendar.getInstance();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        //从1900,1,1 到 2100,12,31
        startDate.set(1900, Calendar.JANUARY, 1);
        // The time of day stays at the moment of construction.
        endDate.set(2100, Calendar.DECEMBER, 31);
    }

    /**
     * Each null bound falls back on its own to the same 1900 or 2100 default as the other
     * constructor, so either bound can be given alone.
     */
    public TimeSelectUtil(Context context, Date startDate, Date endDate) {
        this.context = context;
        selectedDate = Calendar.getInstance();
        this.startDate = Calendar.getInstance();
        this.endDate = Calendar.getInstance();
        if (startDate != null)
            this.startDate.setTime(startDate);
        else
            this.startDate.set(1900, Calendar.JANUARY, 1);

        if (endDate != null)
            this.endDate.setTime(endDate);
        else this.endDate.set(2100, Calendar.DECEMBER, 31);
    }

    public void showPickerView(final OnSelectClickListener listener) {
        // With all nulls, Year_Month_Day is used and parsing is skipped, so the wheels open on
        // selectedDate.
        showPickerView(null, null, null, listener);
    }


    public void showPickerView(String date, String formatString,
                               boolean[] type, final OnSelectClickListener listener) {
        this.listener = listener;
        if (type == null) {
            display = Year_Month_Day;
        } else {
            display = type;
        }
        //预置选择器初始日期
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(formatString)) {
            SimpleDateFormat dateSimpleDateFormat = new SimpleDateFormat(formatString, Locale.CHINA);
            try {
                Date tmpDate = dateSimpleDateFormat.parse(date);
                selectedDate.setTime(tmpDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The selection callback uses the listener parameter captured here; when it is null,
        // selecting does nothing.
        TimePickerBuilder pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    listener.onItemClick(v, date);
                }
            }
        });
        // Each size converts 16 millimetres to pixels, divides by density, and truncates with the
        // int cast. For example, xdpi 320 and density 2 give 16*320/25.4 ≈ 201.6 px, then 100.8,
        // so 100.
        pvTime.setDividerColor(context.getResources().getColor(R.color.color_cccccc)).setType(display)
                .setLineSpacingMultiplier(2f)
                .setCancelText("取消").setSubmitText("确认")
                .setSubCalSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                        16, context.getResources().getDisplayMetrics())
                        / context.getResources().getDisplayMetrics().density))
                .setContentTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                        16, context.getResources().getDisplayMetrics())
                        / context.getResources().getDisplayMetrics().density))
                .setTitleSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                        16, context.getResources().getDisplayMetrics())
                        / context.getResources().getDisplayMetrics().density))
                .setOutSideCancelable(true).isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(context.getResources().getColor(R.color.color_287fe3))
                .setCancelColor(context.getResources().getColor(R.color.color_287fe3))
                .setTitleBgColor(context.getResources().getColor(R.color.color_f7f7f7))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true);
        // Each call builds and shows a fresh picker, and no reference to it is kept.
        TimePickerView pickerView = pvTime.build();
        pickerView.show();
    }



    public void setOnItemClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }
}
