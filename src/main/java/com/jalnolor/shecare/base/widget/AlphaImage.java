/*
 * Image view with the same press feedback as AlphaButton: alpha animates from 1 to 0.5 on touch
 * down, and from 0.5 back to 1 on up, cancel or outside.
 */
package com.jalnolor.shecare.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 透明度渐变的图片
 */
public class AlphaImage extends AppCompatImageView {

    public AlphaImage(Context context) {
        super(context);
    }

    public AlphaImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImage(Context context, AttributeSet attrs, int defStyleAttr) {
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
                ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1f).start();
                break;
        }
        // The image view's own handling decides whether the event is consumed; the fade runs
        // either way.
        return super.onTouchEvent(event);
    }
}
