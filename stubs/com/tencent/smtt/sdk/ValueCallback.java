package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): a value callback; it extends the
 * system one so it can be given to android.webkit.WebView.evaluateJavascript.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
