/*
 * Wraps a single NumberPicker like the record picker, but with fixed start values and no session
 * lookup. The setting label is matched only in Chinese. It picks period length from 1 to 15
 * starting at 5, cycle length from 5 to 55 starting at 28, or a two-option regularity choice
 * starting at index 0. Scrolling updates the value field and notifies the listener.
 */
package com.jalnolor.shecare.common.baseview.picker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;

public class CycleValuePicker extends FrameLayout {



    /**
     * Stays 1 if the label matches none of the three cases.
     */
    private int value = 1;
    private final NumberPicker picker;
    private OnValueChangedListener listener;

    /**
     * English labels for indexes 0 and 1 of the regularity choice; the array is public and static,
     * so every instance shares it.
     */
    public static final String[] displayOptions = new String[] {"Regular", "Irregular"};

    public interface OnValueChangedListener {
        void onTemperatureChanged(CycleValuePicker picker, int value);
    }

    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            value = picker.getValue();
            notifyValueChanged();
        }
    };

    /**
     * The label parameter shadows the value field, hence this.value below; a null label throws at
     * value.equals.
     */
    public CycleValuePicker(Context context, String value) {
        super(context);
        inflate(context, R.layout.dialog_brand_record, this);
        this.picker = findViewById(R.id.brand_picker);

        if(value.equals("经期")) {
            picker.setMaxValue(15);
            picker.setMinValue(1);
            picker.setValue(5);
            this.value = 5;
        } else if(value.equals("周期")) {
            picker.setMaxValue(55);
            picker.setMinValue(5);
            picker.setValue(28);
            this.value = 28;
        } else if(value.equals("是否规律")) {
            picker.setDisplayedValues(displayOptions);
            picker.setMaxValue(1);
            picker.setMinValue(0);
            picker.setValue(0);
            this.value  = 0;
        }



        // Blocking focus to the picker's children keeps its text field from taking input, so
        // values change only by scrolling.
        picker.setOnValueChangedListener(valueChangeListener);
        picker.clearFocus();
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void notifyValueChanged() {
        if (listener != null) {
            listener.onTemperatureChanged(this, value);
        }
    }

    public void setOnBrandChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }
}
