// Stand-in for MPAndroidChart (modified fork): x axis renderer that can put the part of a label after its last '-' on a row further down.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XChartAxisRenderer extends XAxisRenderer {

    /** Distance in pixels from the label row down to the row of label suffixes; 0 keeps labels whole. */
    private float mOffset;

    public XChartAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, LineDataProvider chart) {
        super(viewPortHandler, xAxis, chart);
    }

    public void setOffset(float offset) {
        mOffset = offset;
    }

    @Override
    protected void drawLabel(Canvas c, String label, float x, float top) {
        int split = label.lastIndexOf('-');
        if (mOffset > 0 && split >= 0) {
            super.drawLabel(c, label.substring(0, split), x, top);
            super.drawLabel(c, label.substring(split + 1), x, top + mOffset);
        } else {
            super.drawLabel(c, label, x, top);
        }
    }
}
