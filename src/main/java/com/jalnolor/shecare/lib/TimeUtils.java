/*
 * Shows only the clock part of a time; the date is dropped.
 */
package com.jalnolor.shecare.lib;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Time-of-day texts for lists.
 */
public class TimeUtils {

    /**
     * The clock time of a timestamp in seconds, in the phone's 12/24-hour format.
     */
    public static String showTime(Context context, long timeSeconds) {
        // Date takes milliseconds, hence the factor 1000; a value already in milliseconds would
        // land far in the future.
        return DateFormat.getTimeFormat(context).format(new Date(timeSeconds * 1000));
    }
}
