package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): answer to a page's location request.
 */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
