/*
 * The SeekBar's progress, from 0 to 5, is an index into LEVELS, so the bar moves in six steps and
 * the level is looked up when the touch ends. The labels below it are six equal-width columns, one
 * per level, in the same order.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user set the LH level read from a strip by hand: a seek bar that stops on the levels
 * 0, 5, 10, 25, 45 and 65 (labelled below it). A level the user chooses goes to the
 * CallbackListener. Builds its own children.
 */
public class OvulationSeekBar extends LinearLayout {

    private static final int[] LEVELS = {0, 5, 10, 25, 45, 65};

    public interface CallbackListener {
        void changeResult(int value);
    }

    private final SeekBar seekBar;
    private CallbackListener callbackListener;

    public OvulationSeekBar(Context context) {
        this(context, null);
    }

    public OvulationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        // Max is the last index, so progress is always a valid index into LEVELS.
        seekBar.setMax(LEVELS.length - 1);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(HORIZONTAL);
        for (int level : LEVELS) {
            TextView label = new TextView(context);
            label.setText(String.valueOf(level));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(Color.parseColor("#999999"));
            labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Called only when a drag or tap ends, not on each step and not on
                // setSeekBarStatus, so the listener gets one value per gesture.
                if (callbackListener != null) {
                    callbackListener.changeResult(LEVELS[bar.getProgress()]);
                }
            }
        });
    }

    public void setCallbackListener(CallbackListener listener) {
        this.callbackListener = listener;
    }

    /**
     * Moves the bar to the level nearest to value (without calling the listener).
     */
    public void setSeekBarStatus(int value) {
        // The search starts at index 0 (level 0), so any negative value ends there.
        int nearest = 0;
        for (int i = 1; i < LEVELS.length; i++) {
            // Strict less-than keeps the lower level on a tie: 35 is 10 away from both 25 and 45
            // and picks 25, and 100 picks 65.
            if (Math.abs(LEVELS[i] - value) < Math.abs(LEVELS[nearest] - value)) {
                nearest = i;
            }
        }
        seekBar.setProgress(nearest);
    }
}
