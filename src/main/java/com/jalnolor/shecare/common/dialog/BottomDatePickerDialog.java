/*
 * Configures DateAlertDialog to show at the bottom of the screen by returning true from
 * showAtBottom.
 */
package com.jalnolor.shecare.common.dialog;

import android.content.Context;

/**
 * The date picker dialog shown at the bottom of the screen; read the choice with dateResult().
 */
public class BottomDatePickerDialog extends DateAlertDialog {

    public BottomDatePickerDialog(Context context, String initialDate) {
        super(context, initialDate);
    }

    @Override
    protected boolean showAtBottom() {
        return true;
    }
}
