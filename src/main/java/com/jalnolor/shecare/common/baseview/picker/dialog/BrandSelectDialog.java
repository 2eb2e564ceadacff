/*
 * Alert dialog that shows a PaperBrandPicker and tracks the index the user scrolls to. When the
 * setting button is pressed, it hands the matching optionLabels entry to its listener. The cancel
 * button only closes the dialog.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.RecordViewIds;

public class BrandSelectDialog extends AlertDialog implements
        DialogInterface.OnClickListener {

    private PaperBrandPicker brandPicker;
    /**
     * Starts at 1, the picker's initial position, so confirming without scrolling reports
     * optionLabels[1].
     */
    private int selectedIndex = 1;
    private OnBrandSetListener listener;


    public BrandSelectDialog(Context context) {
        super(context);

        brandPicker = new PaperBrandPicker(context);
        setView(brandPicker);
        brandPicker
                .setOnBrandChangedListener(new PaperBrandPicker.OnBrandChangedListener() {
                    @Override
                    public void onTemperatureChanged(PaperBrandPicker picker, int value) {
                        selectedIndex = value;
                    }
                });
        setButton(context.getString(R.string.setting), this);
        // With a null click listener, the cancel button just dismisses the dialog.
        setButton2(context.getString(R.string.cancel), (OnClickListener) null);
        setTitle(context.getString(R.string.paper_brand));
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // The index comes from the picker's 0..2 range, so it stays within optionLabels.
            listener.OnBrandSet(this, RecordViewIds.optionLabels[selectedIndex]);

        }
    }

    public void setOnBrandSetListener(OnBrandSetListener listener) {
        this.listener = listener;
    }


    public interface OnBrandSetListener {
        /**
         * The parameter named time receives the chosen label string.
         */
        void OnBrandSet(AlertDialog dialog, String time);
    }
}
