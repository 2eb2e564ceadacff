/*
 * Builds a four-row number pad entirely in code and reports taps to a KeyboardListener. Each row
 * is a horizontal LinearLayout with three equally wide keys. Each key remembers its own value, and
 * the listener is read at tap time, so setEvent may be called before or after layout.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad for typing a temperature: digits 1-9 and 0, and a delete key. Builds its own keys.
 */
public class TemperatureKeyborad extends LinearLayout {

    /**
     * The listener gets single digits 0–9 through input and receives delete separately.
     */
    public interface KeyboardListener {
        void delete();

        void input(int num);
    }

    private static final String DELETE_LABEL = "\u232B";
    /**
     * Keys are laid out as rows, top to bottom. KEY_NONE gives an empty cell, so the last row
     * reads blank, 0, delete.
     */
    private static final int[][] KEYS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-2, 0, -1}};
    private static final int KEY_DELETE = -1;
    private static final int KEY_NONE = -2;

    private KeyboardListener listener;

    public TemperatureKeyborad(Context context) {
        this(context, null);
    }

    public TemperatureKeyborad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Every key is 52 dp tall, whatever the screen size.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        for (int[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (int key : row) {
                // Zero width with weight 1 splits each row into three equal columns.
                rowLayout.addView(newKey(context, key), new LayoutParams(0, keyHeight, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View newKey(Context context, final int key) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.setTextColor(Color.parseColor("#333333"));
        // A blank cell gets no text and no click listener, so it only fills space.
        if (key == KEY_NONE) {
            return view;
        }
        view.setText(key == KEY_DELETE ? DELETE_LABEL : String.valueOf(key));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setEvent, or after it is set to null, are ignored.
                if (listener == null) {
                    return;
                }
                if (key == KEY_DELETE) {
                    listener.delete();
                } else {
                    listener.input(key);
                }
            }
        });
        return view;
    }

    public void setEvent(KeyboardListener listener) {
        this.listener = listener;
    }
}
