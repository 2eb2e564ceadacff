/*
 * Offers a three-way choice labelled from RecordViewIds.optionLabels, starting on the middle
 * entry. On each scroll it reports the chosen index, not the label, to its listener.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.RecordViewIds;

public class BrandPickerView extends FrameLayout {



    /**
     * Starts at 1 to match the picker's initial position, and changes only when the user scrolls.
     */
    private int value = 1;
    private final NumberPicker picker;
    private OnBrandChangedListener listener;

    public interface OnBrandChangedListener {
        void onTemperatureChanged(BrandPickerView picker, int value);
    }

    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            value = picker.getValue();
            notifyValueChanged();
        }
    };

    public BrandPickerView(Context context) {
        super(context);
        inflate(context, R.layout.dialog_brand_record, this);
        this.picker = findViewById(R.id.brand_picker);
        // Assumes optionLabels has three entries to match the 0..2 range.
        picker.setDisplayedValues(RecordViewIds.optionLabels);
        picker.setMaxValue(2);
        picker.setMinValue(0);
        // Index 1, the middle label, is shown first.
        picker.setValue(1);


        picker.setOnValueChangedListener(valueChangeListener);
        picker.clearFocus();
        // Blocking descendant focus keeps the inner text field from taking focus, so the choice is
        // made by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void notifyValueChanged() {
        // Without a registered listener, a change is still kept in value but reported to no one.
        if (listener != null) {
            listener.onTemperatureChanged(this, value);
        }
    }

    public void setOnBrandChangedListener(OnBrandChangedListener listener) {
        this.listener = listener;
    }
}
