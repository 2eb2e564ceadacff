// Stand-in for MPAndroidChart: a text drawn on the chart, with an optional second line.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /**
     * MPAndroidChart starts with "Description Label".
     */
    private String mText = "";
    private String mTextSecond;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setTextSecond(String text) {
        mTextSecond = text;
    }

    public String getTextSecond() {
        return mTextSecond;
    }
}
