// Stand-in for MPAndroidChart: turns axis values and data values into label text; subclasses override what they need.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

public abstract class ValueFormatter {

    /**
     * Plain text for a value; the other methods fall back to this one.
     */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /**
     * Text for an axis label; the axis renderers call this one.
     */
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /**
     * Text drawn next to a data point of a line data set.
     */
    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
