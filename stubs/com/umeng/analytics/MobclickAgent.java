package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics, not served by Maven Central): there is no
 * analytics service here, so events and profile calls are only written to the debug log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onProfileSignIn(String provider, String puid) {
        Log.d(TAG, "profile sign-in via " + provider);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "profile sign-off");
    }

    /**
     * Ignored here; Umeng's agent uses this to turn its crash capture on or off.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
