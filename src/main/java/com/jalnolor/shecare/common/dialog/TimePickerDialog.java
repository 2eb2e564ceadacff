/*
 * Shows a bottom-anchored dialog for picking an hour and minute, starting from a given timestamp.
 * builder() inflates the layout, seeds a TimePicker and two number wheels from the timestamp in
 * the device's time zone, and follows the system 12 or 24 hour setting for the TimePicker. Changes
 * on the TimePicker are copied into the static hour and minute, which the static timeResult()
 * formats as two-digit hours and minutes. The button setters wrap the caller's listener so that
 * each tap also dismisses, and show() only displays the dialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

import java.util.Calendar;

/**
 * 时间选择界面
 */
public class TimePickerDialog extends DialogHolder {

    private Context context;
    /**
     * Static, so the last picked time is shared across instances and readable after the dialog
     * closes; builder() resets both from the timestamp.
     */
    private static int hour, minute;
    private long timeMillis;
    private LinearLayout container;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;


    private Button negativeButton;
    private Button positiveButton;
    private boolean spareFlag1 = false;
    private boolean spareFlag2 = false;

    private boolean positiveSet = false;
    private boolean negativeSet = false;
    private Display display;

    private boolean is24Hour = false;
    private TimePicker timePicker;

    /**
     * The timestamp is only stored here; it is read when builder() seeds the pickers.
     */
    public TimePickerDialog(Context context, long timeMillis) {
        this.context = context;
        this.timeMillis = timeMillis;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 5 give "07:05", and 14 and 30 give
     * "14:30".
     */
    public static String timeResult() {
        String h;
        String m;
        if (("" + hour).length() == 1) {
            h = "0" + hour;
        } else {
            h = "" + hour;
        }
        if (("" + minute).length() == 1) {
            m = "0" + minute;
        } else {
            m = "" + minute;
        }

        return h + ":" + m;
    }

    /**
     * Must run before any setter or show(), which use the buttons and dialog created here.
     */
    public TimePickerDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_buttom_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        container = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        //是否启用24小时制显示
        is24Hour = DateFormat.is24HourFormat(context);
        timePicker.setIs24HourView(is24Hour);
        // Copies every TimePicker change into the static fields that timeResult() reads.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                hour = hourOfDay;
                minute = minuteOfHour;
            }
        });

        // Converts the timestamp to hour of day (0 to 23) and minute in the device's default time
        // zone, then puts the TimePicker on that time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        hourPicker = (NumberPicker) view.findViewById(R.id.np_hour);
        // The hour wheel is 0 to 23 and starts from the same hour as the TimePicker.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hour);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                String tmpStr = String.valueOf(i);
                if (i < 10) {
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        // Blocks the wheel's inner text field from taking focus, so values change only by
        // scrolling.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourPicker.clearFocus();
        hourPicker.setOnValueChangedListener(hourListener);

        minutePicker = (NumberPicker) view.findViewById(R.id.np_minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                String tmpStr = String.valueOf(i);
                if (i < 10) {
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourPicker.clearFocus();
        minutePicker.setOnValueChangedListener(minuteListener);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Anchors the dialog at the bottom of the screen, and the container below spans the full
        // display width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        container.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public TimePickerDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TimePickerDialog setNegativeButton(String text, final View.OnClickListener listener) {
        negativeSet = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.cancel));
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;

    }

    public TimePickerDialog setPositiveButton(String text, final View.OnClickListener listener) {
        positiveSet = true;
        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.sure));
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismissal, so it can read timeResult() while
                // the dialog is still showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Unlike the other alert-style dialogs, nothing here sets button visibility, so the buttons
     * appear as the layout defines them.
     */
    public TimePickerDialog show() {
        dialog.show();
        return this;
    }

    private NumberPicker.OnValueChangeListener hourListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        }
    };

    private NumberPicker.OnValueChangeListener minuteListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        }
    };

}
