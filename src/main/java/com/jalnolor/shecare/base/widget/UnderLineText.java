/*
 * A TextView that draws its text underlined, by setting paint flags in both constructors.
 */
package com.jalnolor.shecare.base.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description:带下划线的TextView
 */
public class UnderLineText extends AppCompatTextView {

    public UnderLineText(Context context) {
        super(context);
        initPaint(context);
    }

    public UnderLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // setFlags replaces every paint flag, so anti-aliasing is switched back on right after.
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }

}
