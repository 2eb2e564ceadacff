/*
 * Formats with Locale.US so the digits stay ASCII on any device. SimpleDateFormat keeps mutable
 * state, so a new one is built per call instead of being shared between threads.
 */
package com.jalnolor.papersdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", the format of the lhTime sent with a strip.
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
