// Stand-in for MPAndroidChart: works out where an axis has labels and holds the paints its renderers use.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {

    /** Tolerance when comparing label positions with whole multiples of the interval. */
    private static final double EPSILON = 1e-4;
    private static final int MAX_ENTRIES = 2000;

    protected final ViewPortHandler mViewPortHandler;
    protected final LineDataProvider mChart;
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint();
    protected final Paint mAxisLinePaint = new Paint();
    /** Axis values that get a grid line and a label. */
    protected float[] mEntries = new float[0];
    protected float mInterval;

    protected AxisRenderer(ViewPortHandler viewPortHandler, LineDataProvider chart) {
        mViewPortHandler = viewPortHandler;
        mChart = chart;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisLinePaint.setColor(0xFF808080);
    }

    protected void applyTextStyle(AxisBase axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTypeface(axis.getTypeface());
        mGridPaint.setColor(axis.getGridColor());
    }

    /**
     * Fills mEntries with evenly spaced values between min and max: about getLabelCount() of
     * them, the spacing rounded to a plain number or to a multiple of the granularity. With
     * centred labels one more value before min is kept, as its label may fall inside the range.
     */
    protected void computeAxisValues(AxisBase axis, float min, float max) {
        double range = (double) max - min;
        int count = axis.getLabelCount();
        if (!(range > 0) || Double.isInfinite(range) || count <= 0) {
            mEntries = new float[0];
            mInterval = 0f;
            return;
        }
        double interval = roundToNextSignificant(range / count);
        // With granularity on, the interval rounds up to a multiple of it (0.3 with 0.25 gives
        // 0.5); MPAndroidChart only raises a smaller interval to the granularity, then normalises
        // it.
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0) {
            double granularity = axis.getGranularity();
            interval = Math.max(1, Math.ceil(interval / granularity - EPSILON)) * granularity;
        } else {
            // Leading digits go up to 1, 2, 5 or 10 here, so 3 becomes 5; MPAndroidChart only
            // lifts a digit above 5 to 10.
            double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
            double digit = interval / magnitude;
            interval = (digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10) * magnitude;
        }
        double first = Math.ceil(min / interval - EPSILON) * interval;
        if (axis.isCenterAxisLabelsEnabled()) {
            first -= interval;
        }
        double last = Math.floor(max / interval + EPSILON) * interval;
        int n = (int) Math.round((last - first) / interval) + 1;
        n = Math.max(0, Math.min(MAX_ENTRIES, n));
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            double value = first + i * interval;
            // Whole numbers stay exact, as formatters test values with % 1.
            if (Math.abs(value - Math.rint(value)) < EPSILON) {
                value = Math.rint(value);
            }
            mEntries[i] = (float) value;
        }
        mInterval = (float) interval;
    }

    private static double roundToNextSignificant(double value) {
        double digits = Math.ceil(Math.log10(value));
        double magnitude = Math.pow(10, 1 - digits);
        return Math.round(value * magnitude) / magnitude;
    }
}
