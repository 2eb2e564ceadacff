// Stand-in for MPAndroidChart: draws the x axis line, its grid lines and its labels (one row per "\n"-separated line).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {

    protected final XAxis mXAxis;
    protected String[] mLabels = new String[0];

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, LineDataProvider chart) {
        super(viewPortHandler, chart);
        mXAxis = xAxis;
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Works out the label values for the visible range and their texts.
     */
    public void computeAxis(float min, float max) {
        applyTextStyle(mXAxis);
        computeAxisValues(mXAxis, min, max);
        mLabels = new String[mEntries.length];
        for (int i = 0; i < mEntries.length; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(mEntries[i], mXAxis);
            mLabels[i] = label != null ? label : "";
        }
    }

    /**
     * Height the labels need below (or above) the content.
     */
    public float getRequiredHeight() {
        if (!mXAxis.isEnabled()) {
            return 0f;
        }
        int lines = 1;
        for (String label : mLabels) {
            lines = Math.max(lines, label.split("\n", -1).length);
        }
        return lines * Utils.lineHeight(mLabelPaint) + mXAxis.getYOffset();
    }

    private float pixelX(float value) {
        return (float) mChart.getPixelForValues(value, 0f, YAxis.AxisDependency.LEFT).x;
    }

    public void renderGridLines(Canvas c) {
        // Unlike the library, isDrawGridLinesEnabled is not checked, so grid lines still show when
        // switched off.
        if (!mXAxis.isEnabled()) {
            return;
        }
        for (float value : mEntries) {
            float x = pixelX(value);
            if (mViewPortHandler.isInBoundsX(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        // The library draws the top line for TOP_INSIDE too, and both lines for BOTH_SIDED; here
        // every position but TOP gets only the bottom line.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        // The library also returns when isDrawLabelsEnabled is false; this stub draws labels
        // regardless.
        if (!mXAxis.isEnabled()) {
            return;
        }
        float top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() - getRequiredHeight()
                : mViewPortHandler.contentBottom() + mXAxis.getYOffset();
        float shift = mXAxis.isCenterAxisLabelsEnabled() ? mInterval / 2f : 0f;
        for (int i = 0; i < mEntries.length; i++) {
            float x = pixelX(mEntries[i] + shift);
            if (x >= mViewPortHandler.contentLeft() && x <= mViewPortHandler.contentRight()) {
                drawLabel(c, mLabels[i], x, top);
            }
        }
    }

    /**
     * Draws one label centred on x, its first line starting at top.
     */
    protected void drawLabel(Canvas c, String label, float x, float top) {
        float lineHeight = Utils.lineHeight(mLabelPaint);
        float ascent = mLabelPaint.getFontMetrics().ascent;
        String[] lines = label.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].isEmpty()) {
                c.drawText(lines[i], x, top + i * lineHeight - ascent, mLabelPaint);
            }
        }
    }
}
