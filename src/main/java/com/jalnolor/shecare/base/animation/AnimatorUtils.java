/*
 * Builds ObjectAnimator objects for a view's rotation, Y rotation, scale, translation and alpha
 * properties, each animating the named float property through the given values. Every helper sets
 * a duration only when it is positive, so zero or a negative value leaves the animator's default
 * duration. All helpers except the alpha one can loop without end, reversing direction at each end
 * of the run. The animators are returned unstarted, so callers must call start or add them to a
 * set.
 */
package com.jalnolor.shecare.base.animation;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Summary:
 * animator util.
 */
public class AnimatorUtils {
    /**
     * Animates the "rotation" property in degrees through values such as 0f, 15f, 0f. With repeat
     * true the animator plays forward, then backward, endlessly until the caller cancels it.
     */
    public static ObjectAnimator rotationAnim(View target, long duration, boolean repeat, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "rotation", values);
        if (repeat) {
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Follows the same pattern as rotationAnim but turns the view around its vertical axis through
     * "rotationY", so it appears to flip sideways.
     */
    public static ObjectAnimator rotationYAnim(View target, long duration, boolean repeat, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "rotationY", values);
        if (repeat) {
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Scale values are multipliers where 1f is normal size, so 1f, 1.2f, 1f grows the width by 20
     * percent and returns.
     */
    public static ObjectAnimator scaleXAnim(View target, long duration, boolean repeat, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "scaleX", values);
        if (repeat) {
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Behaves like scaleXAnim but acts on height. Pairing both with the same values and duration
     * scales the view evenly.
     */
    public static ObjectAnimator scaleYAnim(View target, long duration, boolean repeat, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "scaleY", values);
        if (repeat) {
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Values are pixel offsets from the laid-out position: 0f, 50f moves the view 50 pixels right,
     * and a negative value moves it left.
     */
    public static ObjectAnimator translationXAnim(View target, long duration, boolean repeat, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationX", values);
        if (repeat) {
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Same offsets as translationXAnim but vertical, where positive values move the view down.
     */
    public static ObjectAnimator translationYAnim(View target, long duration, boolean repeat, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", values);
        if (repeat) {
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }

    /**
     * Has no repeat option, so the fade always plays once. Values run from 0f, which is
     * transparent, to 1f, which is opaque.
     */
    public static ObjectAnimator alphaAnim(View target, long duration, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", values);
        if (duration > 0) {
            objectAnimator.setDuration(duration);
        }
        return objectAnimator;
    }
}
