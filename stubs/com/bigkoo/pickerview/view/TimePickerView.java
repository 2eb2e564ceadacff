/*
 * Android-PickerView builds wheel views and has show(View) to pass a clicked view on. This version
 * has only show(), and onTimeSelect always receives a null View.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): a plain
 * dialog with a system DatePicker (when year, month or day is picked) and TimePicker (when hours
 * or minutes are), starting at the builder's date; submit calls onTimeSelect with the picked time.
 */
public class TimePickerView {
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        Context context = options.context;
        final Calendar start = Calendar.getInstance();
        if (options.date != null) {
            start.setTimeInMillis(options.date.getTimeInMillis());
        }
        boolean[] type = options.type;
        boolean pickDate = type == null || type[0] || type[1] || type[2];
        boolean pickTime = type != null && (type[3] || type[4]);
        // The system TimePicker has no seconds. With type[5] set, the start time's seconds are
        // kept rather than picked; otherwise they become 0.
        final boolean withSeconds = type != null && type.length > 5 && type[5];

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = pickDate ? new DatePicker(context) : null;
        if (datePicker != null) {
            datePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
            content.addView(datePicker);
        }
        final TimePicker timePicker = pickTime ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(start.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton(options.submitText != null ? options.submitText : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Calendar picked = (Calendar) start.clone();
                                if (datePicker != null) {
                                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                                }
                                if (timePicker != null) {
                                    picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                                    picked.set(Calendar.MINUTE, timePicker.getMinute());
                                }
                                if (!withSeconds) {
                                    picked.set(Calendar.SECOND, 0);
                                }
                                picked.set(Calendar.MILLISECOND, 0);
                                if (options.listener != null) {
                                    options.listener.onTimeSelect(picked.getTime(), null);
                                }
                            }
                        })
                .setNegativeButton(options.cancelText != null ? options.cancelText : context.getString(android.R.string.cancel), null);
        if (options.titleText != null) {
            builder.setTitle(options.titleText);
        }
        AlertDialog dialog = builder.show();
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (submit != null && options.submitColor != 0) {
            submit.setTextColor(options.submitColor);
        }
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null && options.cancelColor != 0) {
            cancel.setTextColor(options.cancelColor);
        }
    }
}
