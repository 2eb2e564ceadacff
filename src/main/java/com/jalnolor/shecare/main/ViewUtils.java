/*
 * Static view helpers. One picks an edge coordinate of a layout as the start of a reveal
 * animation, chosen by a click ID. The other applies a font from the assets to a TextView.
 */
package com.jalnolor.shecare.main;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 意义：一些公用的View上方法
 */
public class ViewUtils {
    /**
     * 意义：获取水波动画方向所需参数
     *
     * @param constraintLayout
     * @param eventID          用户点击事件ID
     * @return 起始边界坐标
     */
    public static int getRevealDirection(RelativeLayout constraintLayout, int eventID) {
        // 当前方案是：以按钮边界作为开始
        if (eventID == 1) {
            // IDs 1 to 4 map to the top, bottom, left and right edges, in the parent's
            // coordinates. Any other ID returns 0.
            return constraintLayout.getTop();
        } else if (eventID == 2) {
            return constraintLayout.getBottom();
        } else if (eventID == 3) {
            return constraintLayout.getLeft();
        } else if (eventID == 4) {
            return constraintLayout.getRight();
        }
        return 0;
    }

    /**
     * 意义：统一字体
     *
     * @param activity      上下文
     * @param targetTextView 目标TextView
     * @param path          路径
     */
    public static void setFont(Activity activity, TextView targetTextView, String path) {
        // A new Typeface is created from the asset path on every call.
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), path);
        targetTextView.setTypeface(typeFace);
    }
}
