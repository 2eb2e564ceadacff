/*
 * Singleton that remembers the most recent Context through a weak reference and passes it to a new
 * chart printer on each request. getIntance must be called with a Context before either share
 * method, since both read contextRef.
 */
package com.jalnolor.shecare.curve;

import android.content.Context;

import com.jalnolor.shecare.log.AppLogger;

import java.lang.ref.WeakReference;

/**
 * 图表生成工具
 *
 */
public class ChartPrintTools {
    private static WeakReference<Context> contextRef;

    private static final ChartPrintTools instance = new ChartPrintTools();

    private ChartPrintTools() {
    }

    public static ChartPrintTools getIntance(Context context) {
        // The reference is replaced only when a different Context is passed. Because it is weak,
        // get() returns null once that Context is collected, and that null is what the drawing
        // calls receive.
        if (contextRef == null || contextRef.get() != context) {
            contextRef = new WeakReference<>(context);
        }
        return instance;
    }


    /**
     * 生成标准图
     */
    public void shareStandChart(String start, String end) {
        AppLogger.i("生成标准图 start:" + start + " end:" + end);
        new StandChartPrint().drawChart(contextRef.get(), start, end);
    }


    /**
     * 生成医用图
     */
    public void shareDoctorChart(int type, long start, long end){
        AppLogger.i( "生成医用图表");
        new DoctorChartPrint().drawTable(contextRef.get(), type, start, end);
    }
}
