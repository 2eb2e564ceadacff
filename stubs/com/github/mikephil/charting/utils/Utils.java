// Stand-in for MPAndroidChart: dp conversion and text measuring shared by the chart stand-in.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        // The library returns dp unchanged until Utils.init is called; this stub always scales by
        // the system display density.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Height of one line of text drawn with the paint.
     */
    public static float lineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
