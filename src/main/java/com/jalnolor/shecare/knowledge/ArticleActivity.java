/*
 * Shows one article in a ProgressWebView at UrlConstants.bbsContentApiUrl followed by the intent's
 * articleId, and is reachable through an ARouter route. onCreate inflates the layout, looks up the
 * views in initView and then calls loadArticle, which either loads the page or swaps in the
 * offline ViewStub with a retry button. Pull-to-refresh goes through the same path, but only while
 * canRefresh is true, and the WebView's scroll listener sets that flag true only at scroll
 * position zero. Page script calls back through the methods exposed as ArticleClickListener, and a
 * title string it sends reaches the top bar through EventBus.
 */
package com.jalnolor.shecare.knowledge;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.OnScrollChangedListener;
import com.jalnolor.shecare.common.baseview.ProgressWebView;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.ShareHelper;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.log.AppLogger;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情画面，在网页中显示文章，支持下拉刷新和分享。
 */
@Route(path = "/app/device/detail")
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page title reported by the WebChromeClient, used as the share title; it stays null until a
     * title has been received.
     */
    private String articleTitle;
    private TextView titleView;
    private ImageView backButton;
    private ImageView shareButton;
    private PtrClassicFrameLayout refreshLayout;
    private ProgressWebView webView;
    private ViewStub viewStub;
    private Button refreshButton;
    /**
     * Held per instance, so each screen keeps its own value; the refresh button and the share
     * action read whatever this screen's last loadArticle stored.
     */
    private String articleId;
    /**
     * Starts true so a pull works before any scrolling; after that it tracks whether the WebView
     * sits exactly at the top.
     */
    private boolean canRefresh = true;

    private void initView() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        shareButton = findViewById(R.id.share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refusing here while scrolled down keeps a downward drag scrolling the page
                // instead of starting a refresh; at scrollY 120, for example, canRefresh is false
                // and no pull begins.
                if (canRefresh) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offline, no page load will reach onPageFinished, so the refresh animation has to
                // be ended here instead.
                if (NetworkUtils.hasInternet()) {
                    loadArticle();
                } else {
                    Toast.makeText(ArticleActivity.this, R.string.network_anomalies,Toast.LENGTH_SHORT).show();
                    frame.refreshComplete();
                }
            }
        });
        webView = findViewById(R.id.webview);
        // JavaScript is needed for the setTitle call made after each load and for the
        // ArticleClickListener bridge; with no caching, every refresh fetches the article again.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the WebView may block HTTP subresources on an HTTPS page, and
            // compatibility mode lets some of them load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        viewStub = findViewById(R.id.viewStub);
    }

    /**
     * Hides the WebView and shows the offline stub; the retry button reloads with the articleId
     * kept from the last loadArticle and ignores taps while still offline.
     */
    private void showBadNetwork() {
        AppLogger.info("ArticleActivity showBadNetwork");
        webView.setVisibility(View.GONE);
        
        // Installs a client whose page finish still ends a pending pull-to-refresh; loadArticleUrl
        // installs its own client again when a retry succeeds.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslErrorHelper.receivedSslError(ArticleActivity.this, handler);
            }
        });
        // Making the ViewStub visible inflates its layout the first time, so refresh_btn can only
        // be looked up after this line.
        viewStub.setVisibility(View.VISIBLE);
        refreshButton = findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.hasInternet()) {
                    loadArticleUrl(articleId);
                }
            }
        });
    }

    /**
     * 获取文章ID 组装文章URL
     */
    private void loadArticle() {
        // Read from the intent on every call, so a pull-to-refresh reloads the same article the
        // screen was opened with.
        articleId = getIntent().getStringExtra("articleId");
        AppLogger.info("ArticleActivity articleId = " + articleId);
        if (NetworkUtils.hasInternet()) {
            loadArticleUrl(articleId);
        }
        else {
            showBadNetwork();
        }
    }

    /**
     * Shows the WebView, then attaches a fresh client, the bridge, the scroll listener and the
     * chrome client, and loads bbsContentApiUrl followed by the id; for example, id "42" loads
     * bbsContentApiUrl + "42".
     */
    private void loadArticleUrl(String articleId) {
        viewStub.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.info("onPageFinished setTitle()");
                // Runs the page's own setTitle function once loading ends, then ends any
                // pull-to-refresh animation.
                webView.loadUrl("javascript:setTitle()");
                super.onPageFinished(view, url);
                refreshLayout.refreshComplete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslErrorHelper.receivedSslError(ArticleActivity.this, handler);
            }

        };
        webView.setWebViewClient(webViewClient);
        // Exposes this activity's @JavascriptInterface methods to page script as
        // window.ArticleClickListener.
        webView.addJavascriptInterface(this, "ArticleClickListener");
        webView.loadUrl(UrlConstants.bbsContentApiUrl + articleId);
        webView.setOnCustomScroolChangeListener(new OnScrollChangedListener() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Only an exact 0 counts as the top, so any positive offset blocks pull-to-refresh
                // until the page is back at the top.
                if (webView.getScrollY() == 0) {
                    // 到了顶部
                    canRefresh = true;
                }
                else {
                    canRefresh = false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Kept for the share action; each reload overwrites it with the new page's title.
                articleTitle = title;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the Umeng share SDK's UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.share:
            // Shares the same URL the WebView loaded, with the last received page title and an
            // empty third argument.
            ShareHelper.share(this, articleTitle, "", UrlConstants.bbsContentApiUrl + articleId);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // initView must run first, because loadArticle uses the WebView, ViewStub and refresh
        // layout that it looks up.
        initView();
        loadArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached and destroyed here and the field then becomes null, so nothing
        // may use webView after onDestroy.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * 在js中调用window.ArticleClickListener.openOutsideUrl(URL)，便会触发此方法。
     */
    @JavascriptInterface
    public void openOutsideUrl(String url) {
        // 处理URL
        try {
            // Any exception from handling the URL is caught and printed, so it does not escape
            // into the JavaScript bridge call.
            NetworkUtils.handleShop(App.getInstance(), url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void postSwitchToView(final String data) {
        // Bridge methods are called off the main thread, so the handler is posted to the UI thread
        // before it touches the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JPushHandler.handleJpushContextBean(ArticleActivity.this, data);
            }
        });
    }

    @JavascriptInterface
    public void setArticleActivityTitle(String msg) {
        // Posts the string to the default EventBus rather than setting the text directly, because
        // this runs off the main thread.
        EventBus.getDefault().post(msg);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the TextView may be changed;
     * while this instance is registered, it receives any String posted on the bus, not only this
     * activity's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTopBarTitle(String msg) {
        titleView.setText(msg);
    }
}
