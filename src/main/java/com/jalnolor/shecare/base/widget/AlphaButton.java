/*
 * Button that fades to half opacity when a press starts, and back to full opacity when the press
 * ends, is cancelled or falls outside. The event is still passed to the superclass, so clicks and
 * pressed states work as usual.
 */
package com.jalnolor.shecare.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 透明度渐变的按钮
 */
public class AlphaButton extends AppCompatButton {

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f).start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // The fade-in always starts from 0.5, not from the current alpha, so a very short
                // tap snaps to 0.5 before rising to 1.
                ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f).start();
                break;
        }
        return super.onTouchEvent(event);
    }
}
