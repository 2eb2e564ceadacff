/*
 * Draws the BBT chart's highlight lines on top of MPAndroidChart's LineChartRenderer. The vertical
 * line runs from the highlighted point down to a fixed fraction of the content area rather than
 * the full height, and the horizontal line spans the content width. The point where the vertical
 * line starts is kept in two fields, so callers can read it back through the getters after a draw
 * pass.
 */
package com.jalnolor.shecare.curve.mpchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jalnolor.shecare.R;

public class BBTLineChartRenderer extends LineChartRenderer {

    private Drawable menstrualDrawable;
    private Drawable ovulationDrawable;
    private Drawable otherDrawable;
    private Context context;

    private float highlightX;
    private float highlightY;

    public BBTLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                                ViewPortHandler viewPortHandler, Context context) {
        super(chart, animator, viewPortHandler);
        this.context = context;
        menstrualDrawable = context.getResources().getDrawable(R.drawable.fade_menses);
        ovulationDrawable = context.getResources().getDrawable(R.drawable.fade_ovulation);
        otherDrawable = context.getResources().getDrawable(R.drawable.fade_other);
    }

    /**
     * Reused for both highlight lines; each branch resets it before building, so no segment from
     * an earlier line or draw is stroked again.
     */
    private Path highlightPath = new Path();

    /**
     * draws vertical & horizontal highlight-lines if enabled
     */
    @Override
    protected void drawHighlightLines(Canvas c, float x, float y,
                                      ILineScatterCandleRadarDataSet set) {
        // Set color and stroke-width.
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());

        // Sets the dash path effect for highlighting
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());

        // Draw vertical highlight lines if enabled.
        if (set.isVerticalHighlightIndicatorEnabled()) {

            // Create vertical path
            highlightPath.reset();
            highlightPath.moveTo(x, y);
            // Recorded only when the vertical indicator is enabled, so with it disabled the
            // getters keep reporting the previous point.
            highlightX = x;
            highlightY = y;
            // With contentTop 0 and contentBottom 270, the end is 270 - 270 / 27 * 6 = 210.
            highlightPath.lineTo(x, mViewPortHandler.contentBottom() - (mViewPortHandler.contentBottom() - mViewPortHandler.contentTop()) / 27.0F * 6.0F);

            // Draws a path from the highlight position down to 6/27 of the content height above the bottom.
            c.drawPath(highlightPath, mHighlightPaint);
        }

        // Draw horizontal highlight lines if enabled.
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            highlightPath.reset();
            highlightPath.moveTo(mViewPortHandler.contentLeft(), y);
            highlightPath.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(highlightPath, mHighlightPaint);
        }
    }

    /**
     * Returns the x of the last vertical highlight drawn, and 0 until one has been drawn;
     * getHighLightY works the same way.
     */
    public float getHighLightX() {
        return highlightX;
    }

    public float getHighLightY() {
        return highlightY;
    }
}
