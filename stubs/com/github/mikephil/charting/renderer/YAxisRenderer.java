// Stand-in for MPAndroidChart: draws a y axis line, its grid lines and its labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class YAxisRenderer extends AxisRenderer {

    protected final YAxis mYAxis;
    protected String[] mLabels = new String[0];

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, LineDataProvider chart) {
        super(viewPortHandler, chart);
        mYAxis = yAxis;
    }

    /** Fixed row names the chart owner gives the axis; its formatter already labels those rows, so they are not kept. */
    public void setSelfLabels(List<String> labels) {
    }

    public void computeAxis(float min, float max) {
        applyTextStyle(mYAxis);
        computeAxisValues(mYAxis, min, max);
        mLabels = new String[mEntries.length];
        for (int i = 0; i < mEntries.length; i++) {
            String label = mYAxis.getValueFormatter().getFormattedValue(mEntries[i], mYAxis);
            mLabels[i] = label != null ? label : "";
        }
    }

    /**
     * Width the labels need beside the content, at least the axis' minimum width.
     */
    public float getRequiredWidth() {
        if (!mYAxis.isEnabled()) {
            return 0f;
        }
        float width = 0f;
        for (String label : mLabels) {
            width = Math.max(width, mLabelPaint.measureText(label));
        }
        return Math.max(width + 2 * mYAxis.getXOffset(), Utils.convertDpToPixel(mYAxis.getMinWidth()));
    }

    private float pixelY(float value) {
        return (float) mChart.getPixelForValues(mChart.getLowestVisibleX(), value, mYAxis.getAxisDependency()).y;
    }

    public void renderGridLines(Canvas c) {
        // Unlike the library, isDrawGridLinesEnabled is not checked and no zero line is drawn.
        if (!mYAxis.isEnabled()) {
            return;
        }
        for (float value : mEntries) {
            float y = pixelY(value);
            if (mViewPortHandler.isInBoundsY(y)) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        // The library also returns when isDrawLabelsEnabled is false; this stub draws labels
        // regardless.
        if (!mYAxis.isEnabled()) {
            return;
        }
        float x;
        // Labels always sit outside the content here; the library's INSIDE_CHART label position is
        // not honoured.
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mLabelPaint.setTextAlign(Paint.Align.RIGHT);
            x = mViewPortHandler.contentLeft() - mYAxis.getXOffset();
        } else {
            mLabelPaint.setTextAlign(Paint.Align.LEFT);
            x = mViewPortHandler.contentRight() + mYAxis.getXOffset();
        }
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float centre = (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mEntries.length; i++) {
            float y = pixelY(mEntries[i]);
            if (mViewPortHandler.isInBoundsY(y) && !mLabels[i].isEmpty()) {
                c.drawText(mLabels[i], x, y - centre, mLabelPaint);
            }
        }
    }
}
