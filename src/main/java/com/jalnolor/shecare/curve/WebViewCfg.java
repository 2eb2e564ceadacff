/*
 * Applies a fixed set of WebView settings and, optionally, client callbacks that log the page
 * lifecycle. The constructor captures the WebView and its context. getCfgedWebView enables
 * JavaScript, DOM storage, file access and an app cache, then sets the cache mode, render priority
 * and software layering, and returns the same WebView. With the flag set, the WebViewClient also
 * dismisses loadingDialog when a page finishes. It routes SSL errors to SslErrorHelper using the
 * context captured in the constructor.
 */
package com.jalnolor.shecare.curve;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.log.AppLogger;

/**
 * 网页工具，主要用来进行webview的相关设置(包含加载控制，缓存控制等)
 */
public class WebViewCfg {

    private Context context;
    private WebView webView;
    private Dialog  loadingDialog;

    public WebViewCfg(WebView webView) {
        this.webView = webView;
        context = webView.getContext();
    }

    /**
     * 配置WebView，并设置加载回调
     */
    public WebView getCfgedWebView(Context context) {
        // The one-argument form always installs both clients.
        return getCfgedWebView(context, true);
    }

    /**
     * 配置WebView
     *
     * @param useCache 为true时设置WebViewClient和WebChromeClient
     */
    public WebView getCfgedWebView(Context context, boolean useCache) {
        // Despite its name, useCache only decides whether the WebViewClient and WebChromeClient
        // are installed; the cache settings below apply either way.
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        // set max cache to 8MB
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // The cache path comes from the Context argument, not the one captured in the constructor;
        // 8 * 1024 * 1024 above is 8,388,608 bytes.
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        webView.requestFocus();

        if (useCache) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    AppLogger.i("webview " + view.getProgress() + ":" + view.getProgress() + " onPageFinished URL " + url);
                    try {
                        // The try guards the dismiss, since dismissing a dialog whose window is
                        // gone can throw. Any exception is logged, and super is then skipped.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            // Nulled after dismissal, so a later onPageFinished, for a redirect or
                            // a second load, does not touch the dialog again.
                            loadingDialog = null;
                        }
                        super.onPageFinished(view, url);
                    } catch (Exception e) {
                        AppLogger.e("WebViewCfg  onPageFinished Exception e : " + e);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    AppLogger.i("webview onPageStarted URL" + url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    AppLogger.i("webview onReceivedError");
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    AppLogger.i("webview shouldOverrideUrlLoading URL" + url);
                    // Returning the default result lets the WebView load the URL itself instead of
                    // handing it elsewhere.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // SSL handling is delegated entirely and super is not called, so the outcome
                    // depends on what SslErrorHelper does with the handler.
                    SslErrorHelper.receivedSslError(context, handler);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    AppLogger.i("webview " + newProgress + " === " + view.getProgress() + " : onProgressChanged URL: " + view.getUrl());
                    // The 100 check only adds a log line; nothing changes state at full progress.
                    if (newProgress == 100) {
                        AppLogger.i("webview 当前页面加载到100:>>>>>>>>onProgressChanged URL: " + view.getUrl());
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // LOAD_DEFAULT uses cached content while it is valid and otherwise fetches from the
        // network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 使用软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return webView;
    }
}
