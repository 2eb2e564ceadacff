/*
 * Splits a temperature string into a whole part and a fractional part and shows them on two
 * NumberPickers. Their ranges depend on the saved unit type: 35 to 42 with a two-digit fraction
 * from 00 to 99 for type 1, and otherwise 95 to 102 with a single fraction digit from 0 to 9. A
 * scroll on either picker updates its field and reports both parts together to the listener, which
 * rebuilds the reading from degree and minute.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;

public class TemperaturePickerView extends FrameLayout {



    /**
     * Replaced in the constructor by the parsed string before the pickers are set up.
     */
    private int degree = 36;
    private int minute = 50;
    private final NumberPicker degreePicker;
    private final NumberPicker minutePicker;
    private OnTemperatureChangedListener listener;

    public interface OnTemperatureChangedListener {
        void onTemperatureChanged(TemperaturePickerView picker, int degree, int minute);
    }

    private NumberPicker.OnValueChangeListener degreeChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            degree = degreePicker.getValue();
            notifyTemperatureChanged();
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            minute = minutePicker.getValue();
            notifyTemperatureChanged();
        }
    };

    public TemperaturePickerView(Context context, String temperature) {
        super(context);
        inflate(context, R.layout.dialog_temperature_record, this);
        // Expects a digit integer part, one separator, then the fraction, e.g. "36.50" gives
        // 36 and 50.
        int sep = 0;
        // The scan stops at the first non-digit, which is taken as the separator, and everything
        // after that character must be digits.
        while (sep < temperature.length() && Character.isDigit(temperature.charAt(sep))) {
            sep++;
        }
        // A string with no leading digits, no separator or no fraction makes this line or the next
        // throw, so the view is never built.
        this.degree = Integer.valueOf(temperature.substring(0, sep));
        this.minute = Integer.valueOf(temperature.substring(sep + 1));
        degreePicker = findViewById(R.id.temperature_degree);
        // Unit type 1 is Celsius; otherwise Fahrenheit ranges are used
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            degreePicker.setMaxValue(42);
            degreePicker.setMinValue(35);
        } else {
            degreePicker.setMaxValue(102);
            degreePicker.setMinValue(95);
        }
        // The range is set before the value so that the parsed whole part falls inside the bounds
        // just chosen.
        degreePicker.setValue(degree);

        degreePicker.setOnValueChangedListener(degreeChangeListener);
        degreePicker.clearFocus();
        degreePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        minutePicker = findViewById(R.id.temperature_minute);
        // The unit check is repeated to size the fraction picker: two digits for type 1, one digit
        // otherwise, so "98.6" gives degree 98 and minute 6.
        if(AppSession.getInstance().getMemory_preference_tempType() == 1){
            minutePicker.setMaxValue(99);
            minutePicker.setMinValue(0);
            minutePicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String tmpStr = String.valueOf(value);
                    // Values below 10 are padded with a zero, so 5 shows as 05.
                    if (value < 10) {
                        tmpStr = "0" + tmpStr;
                    }
                    return tmpStr;
                }
            });
        } else {
            minutePicker.setMaxValue(9);
            minutePicker.setMinValue(0);
        }

        // The range is set first here too, so the parsed fraction lands inside the bounds just
        // chosen.
        minutePicker.setValue(minute);
        minutePicker.setOnValueChangedListener(minuteChangeListener);
        minutePicker.clearFocus();
        minutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void notifyTemperatureChanged() {
        if (listener != null) {
            // Sends both parts even when only one picker moved.
            listener.onTemperatureChanged(this, degree, minute);
        }

    }

    public void setOnTemperatureChangedListener(OnTemperatureChangedListener listener) {
        this.listener = listener;
    }


}
