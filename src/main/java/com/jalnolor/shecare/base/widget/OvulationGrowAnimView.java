/*
 * Runs one ten-second decelerating animation as soon as the view is inflated. The whole view
 * drifts through a few pixel offsets while images two, three and four are scaled, and image two is
 * also rotated, all in parallel through a single AnimatorSet. onFinishInflate looks up the
 * children, builds the animators with AnimatorUtils and starts the set, and onDetachedFromWindow
 * cancels it.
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

/**
 * Description: 正在为排卵做准备View
 */
public class OvulationGrowAnimView extends FrameLayout {

    /**
     * Applied to the whole set, so it also replaces the per-animator duration passed to
     * AnimatorUtils.
     */
    private final int durationMillis = 10000;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;
    /**
     * Built and started in onFinishInflate and null before that, which is why onDetachedFromWindow
     * checks it first.
     */
    private AnimatorSet animatorSet;

    public OvulationGrowAnimView(@NonNull Context context) {
        super(context);
    }

    public OvulationGrowAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OvulationGrowAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling ends the running set so it stops updating a view that is no longer attached.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageOne = findViewById(R.id.one);
        imageTwo = findViewById(R.id.two);
        imageThree = findViewById(R.id.three);
        imageFour = findViewById(R.id.four);

        // The keyframes are pixel offsets of this container, so every child moves together: X goes
        // 0, -15, 15, 15 and Y goes 0, 20, 25, -20 across the set's duration.
        ObjectAnimator centerX = AnimatorUtils.translationXAnim(this, -1L, true, 0f, -15f, 15f, 15f);
        ObjectAnimator centerY = AnimatorUtils.translationYAnim(this, -1L, true, 0f, 20f, 25f, -20f);

        ObjectAnimator bigX = AnimatorUtils.scaleXAnim(imageFour, -1L, true, 1.08f, 1.1f);
        ObjectAnimator bigY = AnimatorUtils.scaleYAnim(imageFour, -1L, true, 1.08f, 1.1f);

        // Image three pulses 1, 1.05, 0.95, while images four and two use their own scale ranges,
        // so the layers move out of step with each other.
        ObjectAnimator middleX = AnimatorUtils.scaleXAnim(imageThree, -1L, true, 1f, 1.05f, 0.95f);
        ObjectAnimator middleY = AnimatorUtils.scaleYAnim(imageThree, -1L, true, 1f, 1.05f, 0.95f);

        ObjectAnimator littleRotation = AnimatorUtils.rotationAnim(imageTwo, -1L, true, 0, 10f, -2f);
        ObjectAnimator littleX = AnimatorUtils.scaleXAnim(imageTwo, -1L, true, 0.85f, 0.8f);
        ObjectAnimator littleY = AnimatorUtils.scaleYAnim(imageTwo, -1L, true, 0.85f, 0.8f);
        animatorSet = new AnimatorSet();

        // Every animator is chained with with(), so all nine start at the same moment and share
        // the duration and interpolator set below.
        animatorSet.play(centerX).with(centerY).with(bigX).with(bigY).with(middleX).with(middleY).with(littleRotation).with(littleX).with(littleY);

        // AnimatorSet.setDuration pushes 10000 ms onto each child, overriding the -1L given to
        // AnimatorUtils above.
        animatorSet.setDuration(durationMillis);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }
}
