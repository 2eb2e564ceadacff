/*
 * EditText that moves the cursor to the end of the text whenever the selection collapses to a
 * single point.
 */
package com.jalnolor.shecare.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class HealthEditText extends EditText {
    public HealthEditText(Context context) {
        super(context);
    }

    public HealthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int lenght = 0;
        // A range selection is left alone; a bare cursor goes to the end, so tapping between the 2
        // and 3 of "12345" leaves the cursor after 5.
        if (selStart == selEnd) {    // not chose
            lenght = this.getText().length();
            this.setSelection(lenght);
        }
    }
}
