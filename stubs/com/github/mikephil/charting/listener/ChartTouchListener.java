// Stand-in for MPAndroidChart: names the touch gestures reported to OnChartGestureListener (LineChart handles the touches).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        /**
         * Lacks MPAndroidChart's Y_ZOOM, PINCH_ZOOM and ROTATE.
         */
        NONE, DRAG, X_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
