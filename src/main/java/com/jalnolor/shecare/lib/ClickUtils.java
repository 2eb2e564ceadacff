/*
 * One static timestamp serves every caller, so a tap let through anywhere blocks all other taps
 * for a second.
 */
package com.jalnolor.shecare.lib;

import android.os.SystemClock;

/**
 * Drops repeated taps: filter() is true for a tap that comes less than a second after the last
 * one it let through.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    public static synchronized boolean filter() {
        long now = SystemClock.elapsedRealtime();
        // Blocked taps leave the timestamp alone. For taps at 5000, 5600 and 6100 ms, the second
        // is dropped and the third passes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
