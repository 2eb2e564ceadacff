/*
 * Shows two NumberPickers for hour (0 to 23) and minute (0 to 59), both displayed with two digits.
 * They start at the hour and minute of a millisecond timestamp. Scrolling either one updates its
 * field and reports the current hour and minute together to the listener.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;

import java.util.Calendar;

public class TimePickerView extends FrameLayout {
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Start from the timestamp and then follow the pickers.
     */
    private int hour;
    private int minute;
    private OnDateTimeChangedListener listener;

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(TimePickerView picker, int hour, int minute);
    }

    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            hour = hourPicker.getValue();
            notifyDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            minute = minutePicker.getValue();
            notifyDateTimeChanged();
        }
    };

    public TimePickerView(Context context,
                          long startTime) {
        super(context);
        // The timestamp is read in the device's default time zone, so 0 ms gives hour 8 in a UTC+8
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        inflate(context, R.layout.dialog_time_record, this);
        hourPicker = findViewById(R.id.np_hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String tmpStr = String.valueOf(value);
                // Values below 10 get a leading zero, so 7 shows as 07; the stored value stays the
                // plain number.
                if (value < 10) {
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        // Blocking focus to child views keeps the hour's text field from taking input focus, so
        // the hour is chosen by scrolling.
        hourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        hourPicker.clearFocus();
        hourPicker.setOnValueChangedListener(hourChangeListener);
        minutePicker = findViewById(R.id.np_minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String tmpStr = String.valueOf(value);
                // The same padding is used for minutes, so 5 shows as 05.
                if (value < 10) {
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        minutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        hourPicker.clearFocus();
        minutePicker.setOnValueChangedListener(minuteChangeListener);
    }

    private void hideSoftInput(Context context, View view) {
        // Hides the soft keyboard attached to the window that holds the given view.
        InputMethodManager imm = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void notifyDateTimeChanged() {
        if (listener != null) {
            // The hour and minute come from the fields, so a picker the user has not touched still
            // reports its value from the timestamp.
            listener.onDateTimeChanged(this, hour, minute);
        }

    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }


}
