package com.jalnolor.shecare.personal;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;

/**
 * The web shop. "url" is a shop page, either absolute or a path of the shop site (as the shop
 * page hands out for a product); without it the shop home opens.
 */
@Route(path = "/app/shop/buy")
public class ShopActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        webView = findViewById(R.id.shop_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslErrorHelper.receivedSslError(ShopActivity.this, handler);
            }
        });

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = UrlConstants.getShopUrl();
        } else if (url.startsWith("/")) {
            String shopSite = UrlConstants.getShopPreUrl();
            url = shopSite.endsWith("/") ? shopSite + url.substring(1) : shopSite + url;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
