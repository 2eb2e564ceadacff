/*
 * Adds a top-aligned progress bar to the X5 WebView and drives it from page-load progress. It does
 * this through an inner client that wraps the one the screen supplies. This wrapper forwards only
 * progress, title and geolocation calls; every other WebChromeClient callback of the screen's
 * client is never called. Scroll changes go to one optional listener after the base view has
 * handled them.
 */
package com.jalnolor.shecare.common.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view with a thin progress bar along its top edge while a page loads. The
 * WebChromeClient set by the screen still gets its calls; scroll changes go to the
 * OnScrollChangedListener.
 */
public class ProgressX5WebView extends WebView {

    private static final int BAR_HEIGHT_DP = 3;

    private ProgressBar progressBar;
    private OnScrollChangedListener scrollChangedListener;

    public ProgressX5WebView(Context context) {
        this(context, null);
    }

    public ProgressX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BAR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // Gravity.TOP in the FrameLayout params keeps the bar pinned to the top edge.
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        progressBar.setVisibility(View.GONE);
        // This is installed here so progress shows even if no client is ever set; super avoids a
        // second wrap.
        super.setWebChromeClient(new ProgressChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Each call replaces the previous wrapper, so only the most recent client receives calls.
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    public void setOnCustomScroolChangeListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onSChanged(l, t, oldl, oldt);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        private final WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A value of 100 or more hides the bar; any lower value shows it at that value out of
            // 100.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            if (client != null) {
                client.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) {
                client.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Without a client nothing here answers the callback, so the prompt gets no answer
            // from this class.
            if (client != null) {
                client.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }
    }
}
