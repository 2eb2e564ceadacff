/*
 * Shows a bottom sheet with two NumberPickers: one for the whole degrees and one for a two-digit
 * fraction from 00 to 99. The chosen value lives in two static fields shared by every instance.
 * The pickers' listeners update those fields and the static temperatureResult() reads them, so
 * callers get the result from the class rather than from a dialog. builder() must run before
 * setCancelable, the button setters and show(), which use dialog and the buttons without null
 * checks. AppSession's temperature type 1 selects the 35–42 range; any other type selects 95–102.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;
import com.jalnolor.shecare.user.AppSession;

public class TemperaturePickerDialog extends DialogHolder {

    /**
     * Static, so the latest selection outlives the dialog that made it until the next builder()
     * resets it.
     */
    private static int defaultInteger = 36;
    private static int defaultDecimal = 50;
    private Context     context;
    private Display     display;
    private Button      negativeButton, positiveButton;
    private LinearLayout container;
    private boolean     cancelable    = false;
    private boolean     outsideCancelable = false;
    private boolean     positiveSet   = false;
    private boolean     negativeSet   = false;
    private NumberPicker integerPicker;
    private NumberPicker decimalPicker;
    private NumberPicker.OnValueChangeListener integerListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            // Reads the picker itself rather than newValue; both hold the same value here.
            defaultInteger = integerPicker.getValue();
        }
    };
    private NumberPicker.OnValueChangeListener decimalListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            defaultDecimal = decimalPicker.getValue();
        }
    };

    public TemperaturePickerDialog(Context context) {
        super();
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Joins the two parts, zero-padding a one-digit fraction: 36 and 5 give "36.05", while 36 and
     * 50 give "36.50".
     */
    public static String temperatureResult() {
        String decimalStr = "" + defaultDecimal;
        if (decimalStr.length() == 1) {
            return defaultInteger + ".0" + defaultDecimal;
        } else {
            return defaultInteger + "." + defaultDecimal;
        }
    }

    public TemperaturePickerDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_temperature_buttom_alertdialog, null);

        container = view.findViewById(R.id.lLayout_bg);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);

        integerPicker = view.findViewById(R.id.temperature_degree_integer);
        // Each build resets the shared defaults, discarding any earlier selection: 36.50 in the
        // 35–42 range, or 97.70 in the 95–102 range.
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            integerPicker.setMaxValue(42);
            integerPicker.setMinValue(35);
            defaultInteger = 36;
            defaultDecimal = 50;
        } else {
            integerPicker.setMaxValue(102);
            integerPicker.setMinValue(95);
            defaultInteger = 97;
            defaultDecimal = 70;
        }
        integerPicker.setValue(defaultInteger);
        integerPicker.setOnValueChangedListener(integerListener);
        integerPicker.clearFocus();
        // 禁止输入
        integerPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        decimalPicker = view.findViewById(R.id.temperature_degree_decimal);
        decimalPicker.setMaxValue(99);
        decimalPicker.setMinValue(0);
        // Pads the shown fraction to two digits, e.g. 5 as "05", matching the padding
        // temperatureResult applies.
        decimalPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int i) {

                String temp = String.valueOf(i);
                return i < 10 ? "0" + temp : temp;
            }
        });
        decimalPicker.setValue(defaultDecimal);
        decimalPicker.setOnValueChangedListener(decimalListener);
        decimalPicker.clearFocus();
        // 禁止输入
        decimalPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Gives the container the full display width so the bottom sheet spans the screen.
        container.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public TemperaturePickerDialog setCancelable(boolean value) {
        dialog.setCancelable(value);
        return this;
    }

    /**
     * Empty text falls back to the cancel string. On a tap the caller's listener runs first and
     * the dialog is dismissed after.
     */
    public TemperaturePickerDialog setNegativeButton(String text, final View.OnClickListener listener) {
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

    /**
     * Empty text falls back to the confirm string. The listener runs before dismissal, the same as
     * the negative button.
     */
    public TemperaturePickerDialog setPositiveButton(String text, final View.OnClickListener listener) {
        positiveSet = true;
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

    public TemperaturePickerDialog show() {

        dialog.show();
        return this;
    }

}
