/*
 * Lets the user pick an hour and minute in an alert-style dialog with an optional title, an
 * optional message and one or two buttons. The constructor keeps a millisecond timestamp.
 * builder() hides all optional parts, seeds a TimePicker and two NumberPickers from that
 * timestamp, and creates the dialog, so it must run before any setter or show(). The picked time
 * is kept in two static fields that each picker's listener writes, so whichever picker changed
 * last wins, and callers read the time afterwards through timeResult(). Setters only record
 * content and has* flags, which show() turns into visible views through refreshButtons().
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

import java.util.Calendar;

public class TimePickerDialog2 extends DialogHolder {
    private Context context;
    private Display display;
    private LinearLayout layout;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView dividerView;
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;
    private boolean is24Hour = false;
    private TimePicker timePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * Static, so the values outlive the dialog and are shared by all instances; a second dialog
     * built later overwrites the first one's selection.
     */
    private static int hourValue;
    private static int minuteValue;
    private long time;

    public TimePickerDialog2(Context context,long timetamp) {
        this.context = context;
        this.time = timetamp;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Zero-pads each part to two digits; for example, hour 7 and minute 5 give "07:05". Every
     * writer keeps hours in 0–23 and minutes in 0–59, so no part exceeds two digits.
     */
    public static String timeResult() {
        String hour = "" + hourValue;
        if (hour.length() == 1) {
            hour = "0" + hourValue;
        }
        String minute = "" + minuteValue;
        if (minute.length() == 1) {
            minute = "0" + minuteValue;
        }
        return hour + ":" + minute;
    }

    public TimePickerDialog2 builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_time_alertdialog, null);
        layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerView = (ImageView) view.findViewById(R.id.img_line);
        dividerView.setVisibility(View.GONE);

        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // The device's 12/24-hour setting affects only the TimePicker's display; hourOfDay in its
        // callback is still 0–23, and hourPicker always shows 0–23.
        is24Hour = DateFormat.is24HourFormat(context);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hourValue = hourOfDay;
                minuteValue = minute;
            }
        });

        // The timestamp is read in the device's default time zone, so the same millis can seed
        // different hours on differently configured devices.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        hourValue = c.get(Calendar.HOUR_OF_DAY);
        minuteValue = c.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hourValue);
        timePicker.setCurrentMinute(minuteValue);

        hourPicker = (NumberPicker) view.findViewById(R.id.np_hour);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hourValue);
        // Pads single digits for display only, so 5 shows as "05" while the picker's value stays
        // the plain int.
        hourPicker.setFormatter(new NumberPicker.Formatter(){

            @Override
            public String format(int value) {
                String tmpStr = String.valueOf(value);
                if(value<10){
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        // Blocking descendant focus keeps the inner text field from taking focus, so values change
        // by scrolling instead of typing.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.clearFocus();
        // hourChangeListener is a field initializer, so it already exists by the time builder()
        // runs after construction.
        hourPicker.setOnValueChangedListener(hourChangeListener);

        minutePicker = (NumberPicker) view.findViewById(R.id.np_minute);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minuteValue);
        minutePicker.setFormatter(new NumberPicker.Formatter(){

            @Override
            public String format(int value) {
                String tmpStr = String.valueOf(value);
                if(value<10){
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.clearFocus();
        minutePicker.setOnValueChangedListener(minuteChangeListener);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The background layout takes 85% of the display width with a height that fits its
        // content; for example, a 1080px display gives 918px.
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public TimePickerDialog2 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TimePickerDialog2 setMsg(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            messageView.setText("内容");
        } else {
            messageView.setText(msg);
        }
        return this;
    }

    /**
     * The listener runs before dismissal and must be non-null, since it is called unguarded; empty
     * text falls back to the cancel string resource.
     */
    public TimePickerDialog2 setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText(context.getString(R.string.cancel));
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * As with the negative button, the listener runs first and the dismiss follows; empty text
     * uses the sure string resource.
     */
    public TimePickerDialog2 setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            positiveButton.setText(context.getString(R.string.sure));
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public TimePickerDialog2 setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Button and title visibility are settled here, so setters may be called in any order as long
     * as they come before show().
     */
    public TimePickerDialog2 show() {
        refreshButtons();
        dialog.show();
        return this;
    }

    private void refreshButtons() {
        // With neither a title nor a message set, a fixed default title is made visible instead.
        if (hasTitle || hasMessage) {

        } else {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }

        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // With no button added, a default confirm button appears that only dismisses; the branches
        // below handle the two-button and single-button layouts.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Both buttons get left and right selectors, plus the divider between them.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerView.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Reads the picker's own value, which equals newVal; the minute listener below does the same
     * for minuteValue.
     */
    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hourValue = hourPicker.getValue();
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minuteValue = minutePicker.getValue();
        }
    };
}
