/*
 * Shows one of four knowledge-list pages in a ProgressWebView, chosen by the intent's
 * articleListId; the same id indexes the titles array for the top bar and selects an analytics
 * event. onCreate runs initView, which wires the top bar, pull-to-refresh and a single
 * WebViewClient, and then loadArticleList, which either loads knowledgeListUrl plus the id or
 * shows the offline stub. Pull-to-refresh repeats loadArticleList and is allowed only while
 * canRefresh, which the scroll listener keeps true at scroll position zero.
 */
package com.jalnolor.shecare.knowledge;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.OnScrollChangedListener;
import com.jalnolor.shecare.common.baseview.ProgressWebView;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.curve.OnChartClickListener;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.log.AppLogger;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class ArticleListActivity extends BaseActivity {
    private TopBar topBar;
    private PtrClassicFrameLayout refreshLayout;
    private ProgressWebView webView;
    private ViewStub viewStub;
    private Button refreshButton;
    private String articleListId;
    private boolean canRefresh = true;
    /**
     * Indexed by the numeric articleListId, so the id must parse to 0 through 3; the same strings
     * pick the analytics event in loadArticleList.
     */
    private String[] titles = { "备孕指南", "避孕指南", "孕期生活", "产后呵护"};

    private void initView() {
        topBar = (TopBar)findViewById(R.id.topBar);
        // Only the left button does anything, and it closes the screen.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void rightClick() {
            }

            @Override
            public void midRightClick() {
            }

            @Override
            public void midLeftClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refusing while scrolled down keeps a downward drag scrolling the list rather
                // than starting a refresh.
                if (canRefresh) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
                else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtils.hasInternet()) {
                    loadArticleList();
                } else {
                    Toast.makeText(ArticleListActivity.this, R.string.network_anomalies,Toast.LENGTH_SHORT).show();
                    // Offline, no page finishes, so the refresh animation is ended here instead of
                    // in onPageFinished.
                    frame.refreshComplete();
                }
            }
        });
        webView = findViewById(R.id.webview);
        viewStub = findViewById(R.id.viewStub);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Installed once for the screen's life, so every finished load, including one from a
        // refresh, ends the pull-to-refresh animation.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslErrorHelper.receivedSslError(ArticleListActivity.this, handler);
            }
        });
    }

    /**
     * Hides the WebView and inflates the offline stub, whose refresh_btn exists only after the
     * stub becomes visible; the button retries with the last articleListId read and does nothing
     * while still offline.
     */
    private void showNoNetwork() {
        webView.setVisibility(View.GONE);
        viewStub.setVisibility(View.VISIBLE);
        refreshButton = findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.hasInternet()) {
                    loadUrl(articleListId);
                }
            }
        });
    }

    private void loadArticleList() {
        // For example, articleListId "1" gives titles[1], 避孕指南, as the top bar text and selects
        // the ContraceptionGuide event below.
        articleListId = getIntent().getStringExtra("articleListId");
        String title = titles[Integer.valueOf(articleListId)];
        topBar.setText(title);
        AppLogger.info("ArticleListActivity articleListId = " + articleListId);
        if (NetworkUtils.hasInternet()) {
            loadUrl(articleListId);
        }
        else {
            showNoNetwork();
        }
        // The analytics event is sent whether or not the page loads, and again on each
        // pull-to-refresh, because a refresh calls this method too.
        if (title.equals("备孕指南")) {
            MobclickAgent.onEvent(getApplicationContext(), "kAppMethod_UM_PregnancyGuide");
        }
        else if (title.equals("避孕指南")) {
            MobclickAgent.onEvent(getApplicationContext(), "kAppMethod_UM_ContraceptionGuide");
        }
        else if (title.equals("孕期生活")) {
            MobclickAgent.onEvent(getApplicationContext(), "kAppMethod_UM_PregnancyLife");
        }
        else if (title.equals("产后呵护")) {
            MobclickAgent.onEvent(getApplicationContext(), "kAppMethod_UM_AfterPregnancy");
        }
    }

    private void loadUrl(String articleListId) {
        viewStub.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // A new OnChartClickListener is exposed to page script as window.ArticleListClickListener
        // on each load.
        webView.addJavascriptInterface(new OnChartClickListener(this, this), "ArticleListClickListener");
        webView.loadUrl(UrlConstants.knowledgeListUrl + articleListId);
        webView.setOnCustomScroolChangeListener(new OnScrollChangedListener() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Logs the offset on every scroll; only an exact 0 re-enables pull-to-refresh.
                AppLogger.info("webview.getScrollY() = " + webView.getScrollY());
                if (webView.getScrollY() == 0) {
                    // 到了顶部
                    canRefresh = true;
                }
                else {
                    canRefresh = false;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        initView();
        // initView must run first, so that the top bar, WebView and ViewStub used here are already
        // looked up.
        loadArticleList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy the field is null, so nothing may touch webView once the screen is gone.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
