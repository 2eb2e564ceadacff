/*
 * Wraps a single NumberPicker whose range, start value and labels depend on which cycle setting
 * the caller names in Chinese or English: period length, cycle length or cycle regularity. Start
 * values come from the user's saved settings in AppSession, with fixed defaults when a saved value
 * is 0. Each scroll copies the picker's value into the value field and forwards it to the
 * registered listener.
 */
package com.jalnolor.shecare.common.baseview.picker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;

public class CycleRecordPicker extends FrameLayout {



    /**
     * Holds the last selected value, which stays 1 if the label matches none of the three
     * settings.
     */
    private int value = 1;
    private final NumberPicker picker;
    private OnValueChangedListener listener;

    /**
     * Public and static, so one array is shared by every instance and by other readers; each
     * constructor call overwrites its two entries in place.
     */
    public static final String[] displayOptions = new String[] {"规律", "不规律"};

    public interface OnValueChangedListener {
        void onTemperatureChanged(CycleRecordPicker picker, int value);
    }

    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            value = picker.getValue();
            notifyValueChanged();
        }
    };

    /**
     * The value parameter is the setting label and shadows the field, which is why the field is
     * written as this.value; a null label throws at value.equals.
     */
    public CycleRecordPicker(Context context, String value) {
        super(context);
        inflate(context, R.layout.dialog_brand_record, this);
        // Localize the shared regularity labels for the current language
        if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
            displayOptions[0] = "规律";
            displayOptions[1] = "不规律";
        }
        else {
            displayOptions[0] = "Regular";
            displayOptions[1] = "Irregular";

        }
        this.picker = findViewById(R.id.brand_picker);

        if(value.equals("经期") || value.equals("Average Menstruation Length")) {
            picker.setMaxValue(15);
            picker.setMinValue(1);
            // Period length ranges from 1 to 15 and starts at the saved length, or at 5 when the
            // saved value is 0.
            picker.setValue(getDefaultMensesLenBrand());
            this.value = getDefaultMensesLenBrand();
        } else if(value.equals("周期") || value.equals("Average Cycle Length")) {
            // Cycle length ranges from 20 to 90 and starts at the saved average, or at 28 when the
            // saved value is 0.
            picker.setMaxValue(90);
            picker.setMinValue(20);
            picker.setValue(getDefaultPeriodLenBrand());
            this.value = getDefaultPeriodLenBrand();
        } else if(value.equals("是否规律") || value.equals("Cycle Regularity")) {
            // With minimum 0, index 0 shows the first label and index 1 the second.
            picker.setDisplayedValues(displayOptions);
            picker.setMaxValue(1);
            picker.setMinValue(0);
            picker.setValue(getDefaultMensesRegBrand());
            this.value  = getDefaultMensesRegBrand();
        }



        picker.setOnValueChangedListener(valueChangeListener);
        // Clearing focus and blocking focus to the picker's children keeps its inner text field
        // from taking focus, so values are chosen by scrolling rather than by typing.
        picker.clearFocus();
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void notifyValueChanged() {
        if (listener != null) {
            listener.onTemperatureChanged(this, value);
        }
    }

    private int getDefaultMensesLenBrand() {
        if (AppSession.getInstance().getMemory_preference_mensesLen() == 0) {
            return 5;
        }else{
            return AppSession.getInstance().getMemory_preference_mensesLen();
        }
    }

    /**
     * A saved type of 0 maps to index 0, and any other type maps to index 1.
     */
    private int getDefaultMensesRegBrand() {
        if (AppSession.getInstance().getMensType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    private int getDefaultPeriodLenBrand() {
        if (AppSession.getInstance().getAveragePeriodLen() == 0) {
            return 28;
        }else{
            return AppSession.getInstance().getAveragePeriodLen();
        }
    }

    public void setOnBrandChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }
}
