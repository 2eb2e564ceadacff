// Stand-in for MPAndroidChart: the chart's content rectangle (the area inside the axes).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    /** Extra room the chart keeps on the left and at the bottom of the content, in pixels. */
    private float mOffsetX;
    private float mOffsetY;

    public void setChartDimens(float width, float height) {
        // The library also re-applies the current offsets to the content rectangle here; this stub
        // leaves it until restrainViewPort.
        mChartWidth = width;
        mChartHeight = height;
    }

    /**
     * Sets the content rectangle from the space reserved on each side.
     */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Unlike the library, right and bottom never fall below left and top.
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public boolean isInBoundsX(float x) {
        return x >= mContentRect.left - 1f && x <= mContentRect.right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= mContentRect.top - 1f && y <= mContentRect.bottom + 1f;
    }

    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }

    public void setOffsetX(float offsetX) {
        mOffsetX = offsetX;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetY(float offsetY) {
        mOffsetY = offsetY;
    }

    public float getOffsetY() {
        return mOffsetY;
    }
}
