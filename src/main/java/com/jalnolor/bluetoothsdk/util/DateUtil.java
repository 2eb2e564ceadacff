/*
 * Formats and parses one fixed pattern in the device's default time zone. A new SimpleDateFormat
 * is made per call because that class is not thread-safe.
 */
package com.jalnolor.bluetoothsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Measurement times travel as "yyyy-MM-dd HH:mm:ss" strings in local time.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getSimpleDateMeasure(Date date) {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    public static String getDate() {
        return getSimpleDateMeasure(new Date());
    }

    /**
     * Returns the time in seconds since the epoch, or 0 when the text is not a
     * "yyyy-MM-dd HH:mm:ss" time.
     */
    public static long getStringToDate(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // Milliseconds are divided down to whole seconds. SimpleDateFormat is lenient by
            // default, so an out-of-range field such as month 13 rolls over instead of failing.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
