/*
 * Only the URL and the main-frame flag are offered here; the X5 request also reports its method,
 * headers, redirect and gesture flags.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): a request made by a page.
 */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
