/*
 * Static converters between dp, sp and pixels that scale by the display density and round to
 * nearest by adding 0.5 before the int cast.
 */
package com.jalnolor.shecare.base.date;

import android.content.Context;

/**
 * dp / sp / px conversions with the display metrics of the given context.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values; for example, 10.5 dp at density 1.5
        // is 15.75, plus 0.5 gives 16 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
