// Stand-in for MPAndroidChart: a line data set as the chart and its renderer read it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface ILineDataSet extends ILineScatterCandleRadarDataSet {

    List<Entry> getValues();

    String getLabel();

    /** Line colour of the segment starting at entry index. */
    int getColor(int index);

    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    int getCircleColor(int index);

    float getCircleRadius();

    float getCircleHoleRadius();

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();

    IFillFormatter getFillFormatter();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    ValueFormatter getValueFormatter();

    float getValueTextSize();

    int getValueTextColor();

    /** X values at which dashed vertical lines are drawn. */
    List<Float> getDashLineData();
}
