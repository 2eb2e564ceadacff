package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): there is no X5 core here; the
 * WebView classes of this package hand on to android.webkit.WebView, so initialisation reports
 * the core as ready and the X5 view as not in use (onViewInitFinished(false)).
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        // Both callbacks are posted to the main looper, so they run after this call returns. No X5
        // core is loaded or downloaded, and a null callback makes the whole call do nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
