/*
 * Shows the shop web page in a WebView once this tab becomes visible, but only after a network
 * check and a granted location permission, and the grant is what sets up the WebView and loads the
 * page. Links inside the page are intercepted. Goods links open ShopActivity, WeChat pay links go
 * to the WeChat app, and tel links go through a confirmation dialog and a call-permission request.
 * Every other link is reloaded with a Referer header. Page scripts reach the app through a bridge
 * that returns account details only while the current page is on the same server as the loaded
 * shop URL. A product-link event reloads the WebView with its URL through the same permission
 * path.
 */
package com.jalnolor.shecare.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.ProductLink;
import com.jalnolor.shecare.base.util.AppConstants;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.ShopModelParams;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.ShopActivity;
import com.jalnolor.shecare.server.HintHelper;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopFragment extends BaseProgressActivity {

    /**
     * Assigned in onCreateView, and loadShopPage does nothing while it is still null.
     */
    private WebView webView;
    /**
     * Becomes true only when location permission is granted. After a denial it stays false, so the
     * request is made again each time the tab becomes visible.
     */
    private boolean urlLoaded;
    /**
     * Both URLs are volatile because the UI thread writes them while the bridge methods read them
     * from the WebView's JavaScript thread.
     */
    private volatile String shopPageUrl;
    private volatile String currentPageUrl;

    /**
     * isShopPageShown becomes false once the page navigates to another server, and that closes the
     * account bridge.
     */
    private boolean isShopPageShown() {
        return UrlConstants.isSameServer(currentPageUrl, shopPageUrl);
    }

    /**
     * The lint warning is suppressed because this method is only reached from onGranted after
     * every requested permission was granted.
     */
    @SuppressLint("MissingPermission")
    private void callPhoneDirectly(String phoneUri) {
        // ACTION_CALL places the call at once without showing the dialer, which is why the
        // CALL_PHONE grant must come first.
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse(phoneUri));
        startActivity(intent);
    }

    private void requestLocationAndLoad(String url) {
        // Both location permissions are requested together. Nothing is loaded on denial, and a
        // permanent denial sends the user to the system permission screen.
        XXPermissions.with(getActivity()).permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                    XXPermissions.startPermissionActivity(getActivity());
                } else {
                    Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The flag is marked before loading so that later visibility changes do not ask
                // for permission again.
                urlLoaded = true;
                loadShopPage(url);
            }
        });
    }

    private void requestCallPermissionAndDial(final String phoneStr) {
        XXPermissions.with(getActivity()).permission("android.permission.CALL_PHONE").request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils2.show(getActivity(), "您已禁止该应用拨打电话");
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant places no call.
                if (all) {
                    callPhoneDirectly(phoneStr);
                }
            }
        });
    }

    /**
     * Runs again for every product link, so the settings, the bridge and both clients are
     * installed anew on the same WebView each time.
     */
    private void loadShopPage(String url) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setBlockNetworkImage(false);
            webSettings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Page scripts must call the bridge under the name AnalyticsClickListener.
            webView.addJavascriptInterface(new JsBridge(), "AnalyticsClickListener");
            webSettings.setDatabaseEnabled(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // A private app directory named "database" is used as the storage path for geolocation
            // permissions.
            String absolutePath = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setGeolocationDatabasePath(absolutePath);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    AppLogger.e("获取地理位置");
                    // Every requesting origin is granted location, with retain false, so the grant
                    // is not remembered across requests.
                    callback.invoke(origin, true, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
            // Both URLs are reset before loading, so the bridge check passes for the new page even
            // before onPageStarted fires.
            shopPageUrl = url;
            currentPageUrl = url;
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    // Tracks every navigation, redirects included, so the bridge check follows the
                    // page actually shown.
                    currentPageUrl = url;
                    super.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // The decision on the certificate error is left entirely to SslErrorHelper,
                    // and super is not called.
                    SslErrorHelper.receivedSslError(getActivity(), sslErrorHandler);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // For example, "/dist/index.html?#/good?id=5" opens ShopActivity with that URL
                    // as the "url" extra, and the shop page stays as it is.
                    if (url.startsWith("/dist/index.html?#/good?")) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        if (NetworkUtils.isWeiXinAppExist(getActivity())) {
                            Intent payIntent = new Intent();
                            payIntent.setAction("android.intent.action.VIEW");
                            payIntent.setData(Uri.parse(url));
                            startActivity(payIntent);
                        } else {
                            ToastUtils2.show(getActivity(), getString(R.string.please_install_weixin));
                        }
                        // Returns true even when WeChat is missing, so the WebView never tries to
                        // load the weixin scheme itself.
                        return true;
                    } else if (url.startsWith("tel://")) {
                        callPhone(url);
                        return true;
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        // Links not matched above are loaded again by hand, with the Referer set
                        // to WECHAT_BASE_URL.
                        headers.put("Referer", AppConstants.WECHAT_BASE_URL);
                        webView.loadUrl(url, headers);
                        return true;
                    }
                }
            });
        }
    }

    /**
     * A phone call needs two steps: the user must press ok in the dialog, and then the permission
     * must be granted. If the inflated view is not a BasicOptionView, the dialog shows with no
     * listeners attached.
     */
    public void callPhone(String phoneStr) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        View optionView = loadingDialog.show(R.layout.layout_basic_option);
        if (optionView instanceof BasicOptionView) {
            final BasicOptionView basicOptionView = (BasicOptionView) optionView;
            basicOptionView.setOptionTitle(getString(R.string.warm_prompt));
            basicOptionView.setOptionContent(getString(R.string.call_phone));
            basicOptionView.setEvent(new BasicOptionView.OptionListener() {
                @Override
                public void cancel() {
                    loadingDialog.dissmiss();
                }

                @Override
                public void ok() {
                    // The dialog is dismissed before the permission prompt appears.
                    loadingDialog.dissmiss();
                    requestCallPermissionAndDial(phoneStr);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics and the smart-paper check run each time the tab becomes visible. The hint is
        // checked only when isOpenLhPaper is true and the status is 0.
        if (isVisibleToUser) {
            AppLogger.e("进入购物");
            MobclickAgent.onEvent(getContext(), "UM_Mall");
            if (AppSession.getInstance().isOpenLhPaper() && AppSession.getInstance().getStatus() == 0) {
                HintHelper.checkReceiverSmartPaper(getActivity());
            }
        }
        // The network check also runs when the tab is hidden, so the no-network toast can appear
        // on either change.
        if (NetworkUtils.hasInternet()) {
            if (isVisibleToUser && !urlLoaded) {
                requestLocationAndLoad(UrlConstants.getShopUrl());
            }
        } else if (isAdded()) {
            ToastUtils2.show(getActivity(), getString(R.string.network_anomalies));
        }
    }

    /**
     * Its methods are called from the WebView's JavaScript thread, not from the UI thread.
     */
    class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public String getAccountForH5() {
            AppLogger.i("商城向app发起请求用户信息");
            // Page scripts receive null when the current page is not on the shop URL's server.
            if (!isShopPageShown()) {
                return null;
            }
            ShopModelParams shopModelParams = new ShopModelParams();
            Gson gson = new Gson();
            shopModelParams.setOSType("android");
            shopModelParams.setEmailOrPhone(AppSession.getInstance().getUserName());
            shopModelParams.setPassword(AppSession.getInstance().getUserPswd());
            shopModelParams.setServiceID(AppSession.getInstance().getServiceId());
            shopModelParams.setWechatUnionId(AppSession.getInstance().getWeChatUnionId());
            // Returns the session's user name, password, service ID and WeChat union ID as a
            // ShopModelParams JSON string, with the OS type fixed to "android".
            return gson.toJson(shopModelParams, ShopModelParams.class);
        }

        @JavascriptInterface
        public void gotoGoodsDetail(String url) {
            Intent intent = new Intent(getActivity(), ShopActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers this event on the main thread. A null or empty URL is ignored. Otherwise
     * the URL goes through the permission path and becomes the new shopPageUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopProduct(ProductLink productLink) {
        if (!TextUtils.isEmpty(productLink.getProductUrl())) {
            requestLocationAndLoad(productLink.getProductUrl());
        }
    }
}
