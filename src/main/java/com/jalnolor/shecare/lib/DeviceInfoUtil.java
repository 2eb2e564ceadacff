/*
 * Joins Build values read at run time with single spaces, so the text varies by phone and Android
 * release.
 */
package com.jalnolor.shecare.lib;

import android.os.Build;

/**
 * Describes the phone for the server (binding platform of a thermometer, phone id at sign-up).
 */
public class DeviceInfoUtil {

    /**
     * Maker, model and Android version, e.g. "Google Pixel 7 Android 14".
     */
    public static String getDevicesInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
