/*
 * Hosts a ShopFragment and, once the fragment's view exists, either lets it load the shop home or
 * hands it a product link built from the "url" extra. The fragment's WebView is looked up once and
 * kept for back navigation and destruction.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.ProductLink;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.main.ShopFragment;

/**
 * The web shop, shown by the shop page (ShopFragment, with its link handling and bridge). "url" is
 * a shop page, either absolute or a path of the shop site (as the shop page hands out for a
 * product); without it the shop home opens.
 */
@Route(path = "/app/shop/buy")
public class ShopActivity extends BaseActivity {

    private ShopFragment shop;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        shop = new ShopFragment();
        // commitNow adds the fragment at once, so it is attached before onPostCreate looks up its
        // view.
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_content, shop).commitNow();
    }

    /**
     * The shop page's view is made when the screen starts.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        webView = shop.getView().findViewById(R.id.webview);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            shop.setUserVisibleHint(true);
        } else {
            // Relative paths are joined to the shop site with exactly one slash: a site ending in
            // "/" plus "/item/5" gives the site followed by "item/5".
            if (url.startsWith("/")) {
                String shopSite = UrlConstants.getShopPreUrl();
                url = shopSite.endsWith("/") ? shopSite + url.substring(1) : shopSite + url;
            }
            shop.shopProduct(new ProductLink(url));
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy tears down the fragment that holds it.
        webView.destroy();
        super.onDestroy();
    }
}
