/*
 * Shares one last tap (id and elapsed time) across the whole app, guarded by synchronized; a tap
 * on a different id always passes.
 */
package com.jalnolor.shecare.common.net;

import android.os.SystemClock;

/**
 * Drops a repeated tap on the same control.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 1000;

    private static long lastClickTime;
    private static int lastClickId;

    /**
     * True when the control with this id was already tapped less than a second ago.
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = id == lastClickId && lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        // The time is updated on dropped taps too: taps of id 5 at 10000, 10600 and 11200 ms drop
        // both later ones.
        lastClickTime = now;
        lastClickId = id;
        return fast;
    }
}
