// Stand-in for MPAndroidChart: what a line renderer needs from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointD;

public interface LineDataProvider {

    LineData getLineData();

    /**
     * Pixel position of a chart value in the current view.
     */
    MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();
}
