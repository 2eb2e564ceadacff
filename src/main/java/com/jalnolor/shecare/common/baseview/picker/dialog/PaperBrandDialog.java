/*
 * Alert dialog built the same way as the brand select dialog. It shows a PaperBrandPicker and
 * keeps the last scrolled index. On the setting button, it passes the matching optionLabels text
 * to its listener, while cancel only closes the dialog.
 */
package com.jalnolor.shecare.common.baseview.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.RecordViewIds;

public class PaperBrandDialog extends AlertDialog implements
        DialogInterface.OnClickListener {

    private PaperBrandPicker brandPicker;
    /**
     * Matches the picker's starting index of 1, so pressing the setting button straight away
     * reports optionLabels[1].
     */
    private int selectedIndex = 1;
    private OnBrandSetListener listener;


    public PaperBrandDialog(Context context) {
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
        // Cancel has no click listener and simply dismisses the dialog.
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
         * The parameter named time carries the selected label text.
         */
        void OnBrandSet(AlertDialog dialog, String time);
    }
}
