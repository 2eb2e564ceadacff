/*
 * Turns an animator fraction into a value that overshoots end and then settles back on it.
 * evaluate multiplies the fraction by the duration given to setDuration and calculate divides it
 * back out, so that duration must be nonzero. Fraction 0 gives start and fraction 1 gives exactly
 * end.
 */
package com.jalnolor.shecare.main;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BackEaseOutEvaluator implements TypeEvaluator<Float> {

  private final float overshoot = 1.70158f;
  float       duration  = 0;

  public Float calculate(float time, float start, float distance, float duration) {
    float s, p;

    s = overshoot;
    p = time / duration - 1;
    return distance * (p * p * ((s + 1) * p + s) + 1) + start;
  }

  public void setDuration(float duration) {
    this.duration = duration;
  }

  @Override public Float evaluate(float time, Float start, Float end) {
    return calculate(time * duration, start, end - start, duration);
  }
}
