/*
 * Shows a horizontal ProgressBar inside the WebView and drives it from page-load progress. It does
 * this by always installing its own ProgressChromeClient, which wraps whatever client the screen
 * passes in. The wrapper updates the bar first and then forwards each call it overrides to the
 * screen's client. When there is no client, it falls back to the WebChromeClient defaults. Scroll
 * positions are passed through to a single optional listener after WebView has handled them.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge while a page loads. The WebChromeClient
 * set by the screen still gets its calls; the progress is taken from them on the way. Scroll
 * changes go to the OnScrollChangedListener.
 */
public class ProgressWebView extends WebView {

    private static final int BAR_HEIGHT_DP = 3;

    private ProgressBar progressBar;
    private OnScrollChangedListener scrollChangedListener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The max matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // WebView's own LayoutParams take an x and y position; 0, 0 puts the bar at the top-left
        // at full width.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // The bar stays hidden until the first progress callback below 100.
        progressBar.setVisibility(View.GONE);
        // A wrapper with no inner client is installed here so progress still shows if the screen
        // never sets a client. super is called so the wrapper is not wrapped again.
        super.setWebChromeClient(new ProgressChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Every client passed in, null included, is wrapped, so the bar keeps working. A later
        // call replaces the earlier wrapper, so only the latest client is forwarded.
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    /**
     * Holds one listener; setting a new one replaces the old, and null stops the callbacks.
     */
    public void setOnCustomScroolChangeListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // WebView handles the scroll first; the listener gets the same new and old offsets
        // afterwards.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onSChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Example: 45 shows the bar at 45 of 100; 100 or more hides it again for the next load.
     */
    private void showProgress(int newProgress) {
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Shows the progress, then hands every call to the screen's client (if any).
     */
    private class ProgressChromeClient extends WebChromeClient {
        private final WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is updated before the screen's client sees the same value.
            showProgress(newProgress);
            if (client != null) {
                client.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // With no client the title is dropped, since the base method has no effect worth
            // calling.
            if (client != null) {
                client.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (client != null) {
                client.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With no client the base class decides on the geolocation prompt.
            if (client != null) {
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (client != null) {
                client.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The boolean tells WebView whether the alert was handled; without a client the
            // default handling is used.
            return client != null ? client.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return client != null ? client.onJsConfirm(view, url, message, result)
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return client != null ? client.onJsPrompt(view, url, message, defaultValue, result)
                    : super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return client != null ? client.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The file-chooser result goes back to WebView from whichever object handles it.
            return client != null ? client.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                    : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (client != null) {
                client.onShowCustomView(view, callback);
            } else {
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (client != null) {
                client.onHideCustomView();
            } else {
                super.onHideCustomView();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return client != null ? client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                    : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            // With no client the close request is ignored.
            if (client != null) {
                client.onCloseWindow(window);
            }
        }
    }
}
