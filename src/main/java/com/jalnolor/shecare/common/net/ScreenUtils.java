/*
 * Reads the display size from the context's resources and toggles full screen through the window
 * flags of the given activity. The sp conversion is passed on to DensityUtils.
 */
package com.jalnolor.shecare.common.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnolor.shecare.base.date.DensityUtils;

/**
 * Screen size and full-screen helpers.
 */
public class ScreenUtils {

    /**
     * Screen width (x) and height (y) in pixels.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A new Point is made on each call, so callers may change it freely.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Shows (true) or leaves (false) full-screen mode: hides or shows the status bar.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int sp2px(Context context, float spValue) {
        return DensityUtils.sp2px(context, spValue);
    }
}
