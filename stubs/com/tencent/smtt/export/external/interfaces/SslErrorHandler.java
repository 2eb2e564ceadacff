/*
 * This is a class here, where the X5 SDK declares SslErrorHandler as an interface with proceed and
 * cancel.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 WebView (com.tencent.smtt, not served by Maven Central): the decision on an SSL error. It
 * extends the system handler, so helpers written for android.webkit.SslErrorHandler take it too,
 * and hands proceed/cancel on to the system WebView's handler.
 */
public class SslErrorHandler extends android.webkit.SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void proceed() {
        handler.proceed();
    }

    @Override
    public void cancel() {
        handler.cancel();
    }
}
