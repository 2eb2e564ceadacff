// Stand-in for MPAndroidChart: the x axis (position and the x value of today).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mXAxisToDay;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** The x value that stands for today. */
    public void setXAxisToDay(float xValue) {
        mXAxisToDay = xValue;
    }

    public float getXAxisToDay() {
        return mXAxisToDay;
    }
}
