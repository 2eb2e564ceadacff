/*
 * Each method prepends a fixed Chinese prefix to the message and forwards it to the AppLogger
 * method of the same level, so all BLE command logs share one searchable tag; logI is the same as
 * i.
 */
package com.jalnolor.shecare.common.services.ble;

import com.jalnolor.shecare.log.AppLogger;

public class BleLog {
    private static final String TAG_PREFIX = "蓝牙指令：";

    public static void v(String msg) {
        AppLogger.v(TAG_PREFIX + msg);
    }

    public static void d(String msg) {
        AppLogger.d(TAG_PREFIX + msg);
    }

    public static void i(String msg) {
        AppLogger.i(TAG_PREFIX + msg);
    }

    public static void logI(String msg) {
        i(msg);
    }

    public static void w(String msg) {
        AppLogger.w(TAG_PREFIX + msg);
    }

    public static void e(String msg) {
        AppLogger.e(TAG_PREFIX + msg);
    }

}
