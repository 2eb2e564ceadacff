// Stand-in for MPAndroidChart: draws each line data set (fill, polyline, circles, icons, values) and the highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer {

    protected final LineDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DashPathEffect mMarkLineEffect;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mMarkLineEffect = new DashPathEffect(new float[]{Utils.convertDpToPixel(4f), Utils.convertDpToPixel(3f)}, 0f);
    }

    private float[] pixel(float x, float y) {
        MPPointD p = mChart.getPixelForValues(x, y, YAxis.AxisDependency.LEFT);
        return new float[]{(float) p.x, (float) p.y};
    }

    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        List<Entry> values = set.getValues();
        int n = values.size();
        if (n == 0) {
            return;
        }
        float[] xs = new float[n];
        float[] ys = new float[n];
        // Every entry is drawn at full animation phase; mAnimator is never read, unlike
        // MPAndroidChart, which scales by the animator's phases and limits drawing to the visible
        // x range.
        for (int i = 0; i < n; i++) {
            float[] p = pixel(values.get(i).getX(), values.get(i).getY());
            xs[i] = p[0];
            ys[i] = p[1];
        }
        if (set.isDrawFilledEnabled()) {
            drawFill(c, set, values, xs, ys);
        }
        drawLine(c, set, xs, ys);
        drawMarkLines(c, set);
        for (int i = 0; i < n; i++) {
            if (!mViewPortHandler.isInBounds(xs[i], ys[i])) {
                continue;
            }
            Entry e = values.get(i);
            // A fully transparent circle is skipped with its hole.
            if (set.isDrawCirclesEnabled() && Color.alpha(set.getCircleColor(i)) != 0) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setPathEffect(null);
                mRenderPaint.setColor(set.getCircleColor(i));
                c.drawCircle(xs[i], ys[i], set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(xs[i], ys[i], set.getCircleHoleRadius(), mRenderPaint);
                }
            }
            if (set.isDrawIconsEnabled() && e.getIcon() != null) {
                drawIcon(c, e.getIcon(), xs[i], ys[i], set);
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(c, set, e, xs[i], ys[i]);
            }
        }
    }

    private void drawFill(Canvas c, ILineDataSet set, List<Entry> values, float[] xs, float[] ys) {
        int n = xs.length;
        // Without a fill formatter the area runs to the content bottom here; MPAndroidChart's data
        // sets always have one, which by default fills to zero or an axis limit.
        float fillY = mViewPortHandler.contentBottom();
        if (set.getFillFormatter() != null) {
            float fillValue = set.getFillFormatter().getFillLinePosition(set, mChart);
            fillY = pixel(values.get(0).getX(), fillValue)[1];
        }
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            mPath.lineTo(xs[i], ys[i]);
        }
        mPath.lineTo(xs[n - 1], fillY);
        mPath.lineTo(xs[0], fillY);
        mPath.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            RectF bounds = new RectF();
            mPath.computeBounds(bounds, true);
            int saveId = c.save();
            c.clipPath(mPath);
            // The drawable spans the path's bounds here; MPAndroidChart sets it to the whole
            // content rectangle before drawing it clipped to the path.
            drawable.setBounds((int) bounds.left, (int) bounds.top, (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
            drawable.draw(c);
            c.restoreToCount(saveId);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setPathEffect(null);
            mRenderPaint.setColor(set.getFillColor());
            // Fixed at 85 here; MPAndroidChart takes the data set's fill alpha, which defaults to
            // 85 and can be changed.
            mRenderPaint.setAlpha(85);
            c.drawPath(mPath, mRenderPaint);
        }
    }

    /**
     * Draws the polyline; consecutive segments of the same colour share one path.
     */
    private void drawLine(Canvas c, ILineDataSet set, float[] xs, float[] ys) {
        int n = xs.length;
        if (n < 2) {
            return;
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        int i = 0;
        while (i < n - 1) {
            int color = set.getColor(i);
            mPath.reset();
            mPath.moveTo(xs[i], ys[i]);
            while (i < n - 1 && set.getColor(i) == color) {
                mPath.lineTo(xs[i + 1], ys[i + 1]);
                i++;
            }
            mRenderPaint.setColor(color);
            c.drawPath(mPath, mRenderPaint);
        }
        mRenderPaint.setPathEffect(null);
    }

    /**
     * Dashed vertical lines at the x values of getDashLineData().
     */
    private void drawMarkLines(Canvas c, ILineDataSet set) {
        List<Float> marks = set.getDashLineData();
        if (marks == null || marks.isEmpty()) {
            return;
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mRenderPaint.setPathEffect(mMarkLineEffect);
        mRenderPaint.setColor(set.getColor(0));
        for (Float x : marks) {
            if (x == null) {
                continue;
            }
            float px = pixel(x, 0f)[0];
            if (mViewPortHandler.isInBoundsX(px)) {
                mPath.reset();
                mPath.moveTo(px, mViewPortHandler.contentTop());
                mPath.lineTo(px, mViewPortHandler.contentBottom());
                c.drawPath(mPath, mRenderPaint);
            }
        }
        mRenderPaint.setPathEffect(null);
    }

    private void drawIcon(Canvas c, Drawable icon, float x, float y, ILineDataSet set) {
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = h = (int) (2 * set.getCircleRadius());
        }
        icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x - w / 2f) + w, (int) (y - h / 2f) + h);
        icon.draw(c);
    }

    /**
     * Draws the entry's text above its circle, or centred on the point when circles are off.
     */
    private void drawValue(Canvas c, ILineDataSet set, Entry e, float x, float y) {
        ValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null ? formatter.getPointLabel(e) : String.valueOf(e.getY());
        if (text == null || text.isEmpty()) {
            return;
        }
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setColor(set.getValueTextColor());
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        float baseline = set.isDrawCirclesEnabled()
                ? y - set.getCircleRadius() - fm.descent - Utils.convertDpToPixel(2f)
                : y - (fm.ascent + fm.descent) / 2f;
        c.drawText(text, x, baseline, mValuePaint);
    }

    public void drawHighlighted(Canvas c, Highlight[] highlights) {
        LineData data = mChart.getLineData();
        if (data == null || highlights == null) {
            return;
        }
        for (Highlight h : highlights) {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            float[] p = pixel(h.getX(), h.getY());
            if (!mViewPortHandler.isInBoundsX(p[0])) {
                continue;
            }
            drawHighlightLines(c, p[0], p[1], set);
        }
    }

    /**
     * Draws the vertical and horizontal highlight lines through the point, as the data set allows.
     */
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
        }
    }
}
