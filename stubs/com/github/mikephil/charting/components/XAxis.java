// Stand-in for MPAndroidChart: the x axis (its position).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /**
     * Defaults to BOTTOM here; MPAndroidChart's XAxis defaults to TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** The x value that stands for today; nothing here reads it. */
    public void setXAxisToDay(float xValue) {
    }
}
