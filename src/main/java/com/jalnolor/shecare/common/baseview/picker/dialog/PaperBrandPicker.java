/*
 * Picker used by both brand dialogs, offering three entries labelled from
 * RecordViewIds.optionLabels with the middle one selected first. Each scroll stores the picker's
 * index in value and passes it to the listener, which the dialogs map back to a label.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.RecordViewIds;

public class PaperBrandPicker extends FrameLayout {


    /**
     * Starts at 1 to match the initial selection, and is updated only on user scrolls.
     */
    private int value = 1;
    private final NumberPicker picker;
    private OnBrandChangedListener listener;

    public interface OnBrandChangedListener {
        void onTemperatureChanged(PaperBrandPicker picker, int value);
    }

    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            value = picker.getValue();
            notifyValueChanged();
        }
    };

    public PaperBrandPicker(Context context) {
        super(context);
        inflate(context, R.layout.dialog_brand_record, this);
        this.picker = findViewById(R.id.brand_picker);
        // Assumes optionLabels holds exactly three entries to match the 0..2 range.
        picker.setDisplayedValues(RecordViewIds.optionLabels);
        picker.setMaxValue(2);
        picker.setMinValue(0);
        // The middle entry, index 1, is selected first.
        picker.setValue(1);


        picker.setOnValueChangedListener(valueChangeListener);
        picker.clearFocus();
        // Blocking focus to child views stops the inner text field from taking input, leaving
        // scrolling as the way to choose.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void notifyValueChanged() {
        // With no listener set, the value is kept but nobody is told.
        if (listener != null) {
            listener.onTemperatureChanged(this, value);
        }
    }

    public void setOnBrandChangedListener(OnBrandChangedListener listener) {
        this.listener = listener;
    }
}
