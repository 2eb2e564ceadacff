// Stand-in for MPAndroidChart: a view inflated from a layout and drawn onto the chart at a point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    /** The point passed to the last draw(Canvas, float, float), in chart pixels. */
    public float drawingPosX;
    public float drawingPosY;

    private LineChart mChart;
    /** Chart value (x, y) the marker belongs to, for markers placed by value. */
    private final float[] mMarkerPosition = new float[2];

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setChartView(LineChart chart) {
        mChart = chart;
    }

    public LineChart getChartView() {
        return mChart;
    }

    public void setMarkerPosition(float x, float y) {
        mMarkerPosition[0] = x;
        mMarkerPosition[1] = y;
    }

    public float[] getMarkerPosition() {
        return mMarkerPosition;
    }

    /**
     * Offset of the marker's top-left corner from the point it is drawn at.
     */
    public MPPointF getOffset() {
        // Fixed at zero in this stub, which has no setOffset as MPAndroidChart does.
        return new MPPointF(0f, 0f);
    }

    /**
     * Called before each draw with the entry (may be null) the marker shows; subclasses fill their
     * views and call super last, which lays the marker out for its new content.
     */
    public void refreshContent(Entry entry, Highlight highlight) {
        measureAndLayout();
    }

    /**
     * Draws the marker at the pixel point, shifted by getOffset().
     */
    public void draw(Canvas canvas, float posX, float posY) {
        drawingPosX = posX;
        drawingPosY = posY;
        // Only getOffset() shifts the marker here, unlike MPAndroidChart, whose
        // getOffsetForDrawingAtPoint also moves it back inside the chart at the edges.
        MPPointF offset = getOffset();
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
