/*
 * Builds the whole pad in code as a vertical LinearLayout of four horizontal rows taken from the
 * ROWS table, one TextView per cell. The single listener set through setOnNumberClick receives the
 * digit of every tapped key.
 */
package com.jalnolor.shecare.personal.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit pad of the PIN screen: rows 1-3, 4-6, 7-9 and a centred 0. Each tap hands the digit to
 * the listener.
 */
public class NumericKeyboard extends LinearLayout {

    public interface NumberClickListener {
        void onNumberReturn(int number);
    }

    /**
     * -1 marks an empty cell, which keeps 0 in the middle column of the last row.
     */
    private static final int[][] ROWS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -1}};

    private NumberClickListener listener;

    public NumericKeyboard(Context context) {
        this(context, null);
    }

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int[] row : ROWS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final int number : row) {
                TextView key = new TextView(context);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(28);
                // Padding is 12 dp converted to pixels: at density 2.0 that is 24 px above and
                // below each key.
                int padding = (int) (getResources().getDisplayMetrics().density * 12);
                key.setPadding(0, padding, 0, padding);
                // Empty cells still take a slot but get no text and no click handler.
                if (number >= 0) {
                    key.setText(String.valueOf(number));
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps made before a listener is set, or after it is set to null, are
                            // ignored.
                            if (listener != null) {
                                listener.onNumberReturn(number);
                            }
                        }
                    });
                }
                // Width 0 with weight 1 gives the three cells of a row equal widths.
                rowLayout.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnNumberClick(NumberClickListener listener) {
        this.listener = listener;
    }
}
