/*
 * A LinearLayout that turns a click anywhere on it into a call of a one-method callback, so the
 * hosting screen decides what a tap does.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Home card shown while no period is recorded; a tap on it asks the user to record one.
 */
public class NoPeriodView extends LinearLayout {

    public interface OnNoPeriodClickCallback {
        void click();
    }

    public NoPeriodView(@NonNull Context context) {
        super(context);
    }

    public NoPeriodView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the earlier click listener. Android's setOnClickListener also makes the
     * view clickable, so with a null callback taps are still taken but do nothing.
     */
    public void setClickEvent(final OnNoPeriodClickCallback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.click();
                }
            }
        });
    }
}
