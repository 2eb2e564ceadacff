/*
 * Shows a temperature picker inside an alert dialog and, when the positive button is pressed,
 * hands the chosen value to a listener as a formatted string. The constructor seeds the integer
 * and decimal fields from the incoming text. The picker's change callback overwrites those fields
 * as the user scrolls, and onClick formats whatever they hold at that moment.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;

public class TemperatureSetDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private TemperaturePickerView picker;
    private OnTemperatureSetListener listener;

    private int integerPart = 36;
    private int decimalPart = 50;

    public TemperatureSetDialog(Context context, String temperature) {
        super(context);
        picker = new TemperaturePickerView(context, temperature);
        // Expects the integer digits, one separator, then the decimal part, e.g. "36.50" gives 36
        // and 50, and "100.5" gives 100 and 5.
        int sep = 0;
        // Counts the leading digits, so sep ends on the separator index; the text after it must be
        // a non-empty run of digits or Integer.valueOf throws.
        while (sep < temperature.length() && Character.isDigit(temperature.charAt(sep))) {
            sep++;
        }
        integerPart = Integer.valueOf(temperature.substring(0, sep));
        decimalPart = Integer.valueOf(temperature.substring(sep + 1));
        setView(picker);
        picker.setOnTemperatureChangedListener(new TemperaturePickerView.OnTemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(TemperaturePickerView view, int temperatureInteger, int temperatureFloat) {
                integerPart = temperatureInteger;
                decimalPart = temperatureFloat;
            }
        });
        setButton(context.getString(R.string.setting), this);
        // The negative button has no listener, so pressing it only closes the dialog.
        setButton2(context.getString(R.string.cancel), (OnClickListener) null);
        setTitle(context.getString(R.string.bbt_set));
    }

    /**
     * format
     */
    private String formatTemperature(int integerPart, int decimaslPart) {
        // Pads the integer to two digits, and pads the decimal only when the session's temperature
        // type is 1 (℃). So 36 and 5 give "36.05℃", while any other type gives "96.5℉" for 96 and
        // 5.
        String formatedTemperature;
        String integer = String.valueOf(integerPart);
        if (integerPart < 10) {
            integer = "0" + integer;
        }
        String decimals = String.valueOf(decimaslPart);
        if (AppSession.getInstance().getMemory_preference_tempType() == 1) {
            if (decimaslPart < 10) {
                decimals = "0" + decimals;
            }
            formatedTemperature = integer + "." + decimals + "℃";
        } else {
            formatedTemperature = integer + "." + decimals + "℉";
        }
        return formatedTemperature;
    }

    /**
     * Only the positive button is registered with this listener, so only it reaches here; with no
     * listener set, the chosen value is dropped.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            String formatedTemperature = formatTemperature(integerPart, decimalPart);
            listener.OnTemperatureSet(TemperatureSetDialog.this, formatedTemperature);
        }
    }

    public void setOnTemperatureeSetListener(OnTemperatureSetListener listener) {
        this.listener = listener;
    }

    public interface OnTemperatureSetListener {
        void OnTemperatureSet(AlertDialog dialog, String temperature);
    }

}
