package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): an SSL error of a page.
 */
public interface SslError {
}
