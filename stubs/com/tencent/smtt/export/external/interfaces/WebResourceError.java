package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): a load error of a request.
 */
public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
