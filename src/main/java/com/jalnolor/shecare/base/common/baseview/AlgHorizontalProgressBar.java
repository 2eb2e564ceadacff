/*
 * Custom view that draws a rounded track with a rounded fill whose width is the fraction progress.
 * Both phases go through animateTo, which replaces any running animator and starts from the
 * current progress, so endLoading during the loading phase continues from where the bar stands.
 * Listener callbacks fire from the animator's end event.
 */
package com.jalnolor.shecare.base.common.baseview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Progress bar of the algorithm loading dialog. startLoading() fills it to 90 % in 2.5 s
 * (onAnimationEnd when there), endLoading() fills the rest quickly (onLoadingEnd when full).
 */
public class AlgHorizontalProgressBar extends View {

    public interface ProgressChangedListener {
        void onAnimationEnd();

        void onLoadingEnd();
    }

    private static final long LOADING_MS = 2500;
    private static final long ENDING_MS = 300;
    private static final float LOADING_PART = 0.9f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Fill fraction from 0 to 1, changed only by the animator's update listener; it is never reset
     * to 0, so startLoading always begins from the current fill.
     */
    private float progress;
    private ValueAnimator animator;
    /**
     * Guards endLoading against repeats; only startLoading clears it.
     */
    private boolean ending;
    private ProgressChangedListener listener;

    public AlgHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AlgHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#FFE3E8"));
        progressPaint.setColor(Color.parseColor("#FF7486"));
    }

    public void setOnProgressChangedListener(ProgressChangedListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        ending = false;
        animateTo(LOADING_PART, LOADING_MS, new DecelerateInterpolator(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }

    /**
     * Fills the bar; a second call while it is filling does nothing.
     */
    public void endLoading() {
        if (ending) {
            return;
        }
        ending = true;
        animateTo(1f, ENDING_MS, new LinearInterpolator(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadingEnd();
                }
            }
        });
    }

    private void animateTo(float target, long duration, android.animation.TimeInterpolator interpolator,
                           final Runnable onEnd) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would run the replaced phase's callback, for example reporting onAnimationEnd when
            // endLoading interrupts loading.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starts from the current progress rather than 0, so endLoading at progress 0.6, for
        // example, fills from 0.6 to 1 in 300 ms.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates and callbacks once the view leaves the window, so the listener is not
        // called for a view that is gone.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the inner height gives fully round ends to both rectangles.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Fill width scales with progress; for example, an inner width of 300 px at progress 0.9
        // reaches left + 270 px.
        rect.set(left, top, left + (right - left) * progress, bottom);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
