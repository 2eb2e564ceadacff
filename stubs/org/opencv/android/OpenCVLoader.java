package org.opencv.android;

import android.util.Log;

/**
 * Stand-in for OpenCV's Android loader (the served org.openpnp:opencv jar has no org.opencv.android
 * package): loads the OpenCV native library, the Android one when the app packs it, else the one
 * the served jar ships for this host (nu.pattern.OpenCV.loadLocally).
 */
public class OpenCVLoader {
    private static final String TAG = "OpenCVLoader";
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (loaded) {
            return true;
        }
        try {
            System.loadLibrary("opencv_java4");
            loaded = true;
        } catch (Throwable androidLibraryMissing) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e(TAG, "OpenCV native library not loaded", t);
            }
        }
        return loaded;
    }
}
