// Stand-in for MPAndroidChart: a double point (pixel position of a chart value).
package com.github.mikephil.charting.utils;

public class MPPointD {

    public double x;
    public double y;

    /**
     * Public and unpooled here, while the library builds MPPointD through getInstance and
     * recycleInstance.
     */
    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
