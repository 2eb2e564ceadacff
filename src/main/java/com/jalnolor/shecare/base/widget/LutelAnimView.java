/*
 * Looping-style ambient motion for a layered image group. After inflation, one AnimatorSet moves
 * the whole view on X through 0, -15, 15 and on Y through 0, 15, -10. At the same time it scales
 * imageFour through 1, 1.1, 1.05 and imageOne through 0.9, 0.95, 0.85. The set starts at once in
 * onFinishInflate and is cancelled when the view leaves the window.
 */
package com.jalnolor.shecare.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.animation.AnimatorUtils;

public class LutelAnimView extends FrameLayout {

    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;

    /**
     * 10 * 1000 = 10000 ms, so one pass of the set lasts ten seconds.
     */
    private final int duration = 10 * 1000;

    private AnimatorSet animatorSet;

    public LutelAnimView(@NonNull Context context) {
        super(context);
    }

    public LutelAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LutelAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageOne = (ImageView) findViewById(R.id.one);
        imageTwo = (ImageView) findViewById(R.id.two);
        imageThree = (ImageView) findViewById(R.id.three);
        imageFour = (ImageView) findViewById(R.id.four);
        // the set below supplies the shared duration
        ObjectAnimator translationXAnimator = AnimatorUtils.translationXAnim(this, -1L, true, 0f, -15f, 15f);
        ObjectAnimator translationYAnimator = AnimatorUtils.translationYAnim(this, -1L, true, 0f, 15f, -10f);

        ObjectAnimator imageFourXAnimator = AnimatorUtils.scaleXAnim(imageFour, -1L, true, 1f, 1.1f, 1.05f);
        ObjectAnimator imageFourYAnimator = AnimatorUtils.scaleYAnim(imageFour, -1L, true, 1f, 1.1f, 1.05f);

        ObjectAnimator imageOneXAnimator = AnimatorUtils.scaleXAnim(imageOne, -1L, true, 0.9f, 0.95f, 0.85f);
        ObjectAnimator imageOneYAnimator = AnimatorUtils.scaleYAnim(imageOne, -1L, true, 0.9f, 0.95f, 0.85f);
        animatorSet = new AnimatorSet();
        // playTogether starts all six animators at the same moment, so the drift and both pulses
        // stay in step.
        animatorSet.playTogether(translationXAnimator, translationYAnimator, imageFourXAnimator, imageFourYAnimator, imageOneXAnimator, imageOneYAnimator);
        animatorSet.setDuration(duration);
        // An AnimatorSet's interpolator is applied to every child, so each motion slows down as it
        // nears its last value.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the animators from driving a view that is no longer on screen. The set is
        // built only in onFinishInflate, so a view that is attached again does not restart it.
        if (animatorSet != null)
            animatorSet.cancel();
    }
}
