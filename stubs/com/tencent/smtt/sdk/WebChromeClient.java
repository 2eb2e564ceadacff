/*
 * Only three of the X5 WebChromeClient's callbacks exist here, so file choosers, JavaScript
 * dialogs and the like cannot be overridden.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): browser-chrome callbacks of a
 * WebView, with the same defaults as android.webkit.WebChromeClient.
 */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }
}
