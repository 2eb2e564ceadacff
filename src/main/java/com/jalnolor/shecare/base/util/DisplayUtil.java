/*
 * Returns a Context's display density scale, such as 2.0 on an xhdpi screen.
 */
package com.jalnolor.shecare.base.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * 换算得到设备密度
     */
    public static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
