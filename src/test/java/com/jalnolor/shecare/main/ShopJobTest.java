/*
 * Drives the shop screen in Robolectric. It opens the shop twice, once on each side of a location
 * grant, and reads what the page loaded through the WebView shadow. It then calls the page's
 * JavaScript bridge and the WebView client directly, the way the page itself would. The session
 * made by SignedIn.as must exist before any screen opens, because the bridge's account text is
 * checked against AppSession.
 */
package com.jalnolor.shecare.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.webkit.WebView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.personal.ShopActivity;
import com.jalnolor.shecare.personal.VipContentActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop tab's screen (the shop page) waits for the location permission, then shows the server's
 * shop; a product opens on the shop screen, a WeChat payment cannot be made without WeChat, and the membership page
 * opens from the VIP entry while the account is not a member.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

    @Test
    public void shopProductPaymentAndMembershipPages() throws Exception {
        SignedIn.as("shop@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        // Location not granted yet: nothing is loaded.
        ShopActivity shop = Screens.open(ShopActivity.class, null).get();
        // Without a location permission the WebView has loaded nothing yet, so the shadow reports
        // null instead of the shop URL.
        assertNull(shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
        // The grant only affects screens opened after it, because the first ShopActivity has
        // already made its check; that is why a fresh one is opened next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shop = Screens.open(ShopActivity.class, null).get();
        WebView web = shop.findViewById(R.id.webview);
        assertEquals(UrlConstants.getShopUrl(), shadowOf(web).getLastLoadedUrl());
        // Ties the shop URL to the stub server, so the page comes from StubServer and not a live
        // host.
        assertTrue(UrlConstants.getShopUrl().startsWith(StubServer.baseUrl()));

        // The bridge is looked up by the name the page uses and cast to ShopFragment.JsBridge; if
        // it were registered under another name this lookup would return null.
        ShopFragment.JsBridge bridge = (ShopFragment.JsBridge) shadowOf(web).getJavascriptInterface("AnalyticsClickListener");
        assertTrue(bridge.getAccountForH5().contains(AppSession.getInstance().getUserName()));
        // The page passes a relative product path, yet the started ShopActivity must load the full
        // thermometer URL from UrlConstants.
        bridge.gotoGoodsDetail("/product/thermometer.html");
        ShopActivity product = Screens.started(ShopActivity.class).get();
        assertEquals(UrlConstants.getThermomterProductUrl(), shadowOf((WebView) product.findViewById(R.id.webview)).getLastLoadedUrl());

        // Calls the client directly with a payment-scheme URL. Returning true means the WebView
        // does not load it itself, and with no app to handle the scheme the please_install_weixin
        // toast is shown instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals(app.getString(R.string.please_install_weixin), ShadowToast.getTextOfLatestToast());

        // Not a member: the VIP entry opens the membership page.
        assertTrue(!AppSession.getInstance().isVip());
        // Navigates by route path; for a non-member the route must land on VipContentActivity
        // loading the buy-VIP URL.
        ARouterNavigator.go("/app/vip/vip_content");
        VipContentActivity vip = Screens.started(VipContentActivity.class).get();
        assertEquals(UrlConstants.getBuyVipUrl(), shadowOf((WebView) vip.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shopLoadsWithApproximateLocationOnly() throws Exception {
        SignedIn.as("shop.coarse@example.com", "secret12");
        // The user allows only the approximate location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only coarse location was granted here, yet the shop URL still has to load, so the screen
        // must not insist on the fine permission.
        ShopActivity shop = Screens.open(ShopActivity.class, null).get();
        assertEquals(UrlConstants.getShopUrl(), shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
