/*
 * Keeps the typed digits in a StringBuilder of at most four characters and copies them into four
 * fixed boxes after each change. The decimal point is a separate text view between the second and
 * third box and is never stored among the digits. input and inputTemperature add digits, delete
 * removes the last one, getValue inserts the point after two digits, and setError only recolors
 * the boxes until the next refresh.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Display of a temperature typed on the TemperatureKeyborad: four digit boxes around a fixed
 * decimal point (two whole digits, two decimals, e.g. 36.55). Builds its own children.
 */
public class InputTemperatureLayout extends LinearLayout {

    private static final int MAX_DIGITS = 4;
    private static final int WHOLE_DIGITS = 2;
    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private static final int ERROR_COLOR = Color.parseColor("#FF4A4A");

    public interface InputTemperatureListener {
        /**
         * @param clear true when no digit is left after deleting
         */
        void clear(boolean clear);
    }

    /**
     * This builder holds the value; the boxes only show it, one character per box from the left.
     */
    private final StringBuilder digits = new StringBuilder();
    private final TextView[] digitViews = new TextView[MAX_DIGITS];

    public InputTemperatureLayout(Context context) {
        this(context, null);
    }

    public InputTemperatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < MAX_DIGITS; i++) {
            // Adding the point just before the third box gives the child order box, box, point,
            // box, box.
            if (i == WHOLE_DIGITS) {
                TextView point = newText(context);
                point.setText(".");
                addView(point, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            digitViews[i] = newText(context);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(dp(1), Color.parseColor("#DDDDDD"));
            box.setCornerRadius(dp(4));
            digitViews[i].setBackground(box);
            LayoutParams params = new LayoutParams(dp(40), dp(48));
            params.setMargins(dp(4), 0, dp(4), 0);
            addView(digitViews[i], params);
        }
    }

    private TextView newText(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        view.setTextColor(NORMAL_COLOR);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void refresh() {
        for (int i = 0; i < MAX_DIGITS; i++) {
            // Resetting the color here means any change after setError shows the digits in the
            // normal color again.
            digitViews[i].setTextColor(NORMAL_COLOR);
            digitViews[i].setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
        }
    }

    /**
     * Adds a digit (0-9) after the ones typed, while a box is free.
     */
    public void input(int digit) {
        // A fifth digit, or a number outside 0 to 9, is silently ignored; for example, typing 3,
        // 6, 5, 5, 1 keeps 3655.
        if (digits.length() < MAX_DIGITS && digit >= 0 && digit <= 9) {
            digits.append(digit);
            refresh();
        }
    }

    /**
     * Removes the last digit and tells the listener whether the input is now empty.
     */
    public void delete(InputTemperatureListener listener) {
        if (digits.length() > 0) {
            digits.deleteCharAt(digits.length() - 1);
            refresh();
        }
        // The listener is told even when there was nothing to delete, and it then gets true
        // because the input is empty.
        if (listener != null) {
            listener.clear(digits.length() == 0);
        }
    }

    /**
     * Shows a temperature given as digits without the point ("365" for 36.5); replace drops what
     * was typed before.
     */
    public void inputTemperature(String temperatureDigits, boolean replace) {
        if (replace) {
            digits.setLength(0);
        }
        // Characters that are not digits, such as a point, are skipped, and copying stops at four
        // digits. So "36.55" gives 3655, and with "3" already typed and replace false, "6552"
        // appends only 655.
        for (int i = 0; i < temperatureDigits.length() && digits.length() < MAX_DIGITS; i++) {
            char c = temperatureDigits.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        refresh();
    }

    /**
     * The typed temperature as text ("36.5"), "" when nothing is typed.
     */
    public String getValue() {
        // One or two digits are returned without a point, so "3" gives "3"; "365" gives "36.5" and
        // "3655" gives "36.55".
        if (digits.length() <= WHOLE_DIGITS) {
            return digits.toString();
        }
        return digits.substring(0, WHOLE_DIGITS) + "." + digits.substring(WHOLE_DIGITS);
    }

    /**
     * Marks the typed value as not valid.
     */
    public void setError() {
        for (TextView view : digitViews) {
            view.setTextColor(ERROR_COLOR);
        }
    }
}
