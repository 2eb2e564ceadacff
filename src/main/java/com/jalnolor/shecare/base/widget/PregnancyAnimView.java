/*
 * Animates a pregnancy illustration in two layers. On inflation an AnimatorSet shifts the whole
 * view and shrinks image three over ten seconds. An RxJava interval then fires every ten seconds
 * on the main thread and cycles two full-turn rotations of images one and two through a four-step
 * pattern, with currentStep as the state shared between ticks. onDetachedFromWindow cancels both
 * kinds of animation and clears the subscription. setPregnancyDesc only takes effect after
 * inflation has found the text view.
 */
package com.jalnolor.shecare.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.animation.AnimatorUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Description: 怀孕动画页面
 */
public class PregnancyAnimView extends FrameLayout {

    /**
     * Length of the AnimatorSet only; the two rotators use intervalMillis instead.
     */
    private final int durationMillis = 10000;
    private AnimatorSet animatorSet;
    private ImageView firstImage, secondImage, thirdImage, fourthImage;
    private ObjectAnimator firstRotator, secondRotator;
    /**
     * Serves both as the tick spacing and as each rotator's duration, so a rotation started on one
     * tick is just about over by the next.
     */
    private final int intervalMillis = 10000;
    /**
     * Cycles through 1..stepCount and decides which rotator runs on the next tick.
     */
    private int currentStep = 1;
    private int stepCount = 4;
    /**
     * Holds the interval subscription so that detaching can stop the ticks.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private TextView pregnancyDesc;

    public PregnancyAnimView(@NonNull Context context) {
        super(context);
    }

    public PregnancyAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PregnancyAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startAnimations() {
        // The opposite signs make the two images turn in opposite directions, one full turn per
        // run.
        firstRotator = AnimatorUtils.rotationAnim(firstImage, intervalMillis, false, 0, 360f);
        secondRotator = AnimatorUtils.rotationAnim(secondImage, intervalMillis, false, 0, -360f);
        // The first tick arrives after intervalMillis rather than at once, so no rotation runs
        // during the first ten seconds. observeOn moves the ticks to the main thread because
        // animators must be started on a Looper thread.
        disposables.add(Observable.interval(intervalMillis, intervalMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A rotator still running from the previous tick is stopped first, so each
                        // tick starts from a known state.
                        if (firstRotator.isRunning()) {
                            firstRotator.cancel();
                        }
                        if (secondRotator.isRunning()) {
                            secondRotator.cancel();
                        }
                        // 轮流：第二张旋转、第一张旋转、两张同时旋转、静止
                        if (currentStep % stepCount == 1) {
                            secondRotator.start();
                        }
                        if (currentStep % stepCount == 2) {
                            firstRotator.start();
                        }
                        if (currentStep % stepCount == 3) {
                            firstRotator.start();
                            secondRotator.start();
                        }
                        // Trace: tick 1 (step 1) turns image two, tick 2 turns image one, and tick
                        // 3 turns both. Tick 4 (4 % 4 == 0) turns none, then the step goes to 5
                        // and wraps back to 1.
                        currentStep += 1;
                        if (currentStep > stepCount) {
                            currentStep = 1;
                        }
                    }
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (firstRotator != null) {
            firstRotator.cancel();
        }

        if (secondRotator != null) {
            secondRotator.cancel();
        }
        // clear() disposes the interval but leaves the composite usable for later additions.
        disposables.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstImage = findViewById(R.id.one);
        secondImage = findViewById(R.id.two);
        thirdImage = findViewById(R.id.three);
        fourthImage = findViewById(R.id.four);
        pregnancyDesc = findViewById(R.id.pregnancyDesc);
        // 中间移动
        ObjectAnimator centerX = AnimatorUtils.translationXAnim(this, -1L, true, 0f, -15f, 15f, 15f);
        ObjectAnimator centerY = AnimatorUtils.translationYAnim(this, -1L, true, 0f, 20f, 25f, -20f);

        // 中间缩小移动
        ObjectAnimator scaleX = AnimatorUtils.scaleXAnim(thirdImage, -1L, true, 1f, 0.95f, 0.9f);
        ObjectAnimator scaleY = AnimatorUtils.scaleYAnim(thirdImage, -1L, true, 1f, 0.95f, 0.9f);
        animatorSet = new AnimatorSet();

        // These four start together; the rotators are not part of this set and are started by the
        // interval instead.
        animatorSet.play(centerX).with(centerY).with(scaleX).with(scaleY);

        // Overrides each child's own duration.
        animatorSet.setDuration(durationMillis);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // Called after the set has started, so the rotation cycle runs alongside the drift.
        startAnimations();
    }

    public void setPregnancyDesc(String desc) {
        // Null or empty text is ignored and the previous description stays; calls made before
        // inflation are ignored too, because the text view has not been found yet.
        if (!TextUtils.isEmpty(desc) && pregnancyDesc != null) {
            pregnancyDesc.setText(desc);
        }
    }
}
