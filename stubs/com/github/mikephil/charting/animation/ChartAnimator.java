// Stand-in for MPAndroidChart: the chart's animator; this stand-in does not animate, charts are drawn at once.
package com.github.mikephil.charting.animation;

/**
 * This class has no members at all, unlike MPAndroidChart's ChartAnimator, which has animateX,
 * animateY and the phase getters.
 */
public class ChartAnimator {
}
