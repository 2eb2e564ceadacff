/*
 * Shows a page passed by intent in a Tencent X5 web view, with a top bar, pull-to-refresh, a
 * long-press image saver and two JavaScript bridges. onCreate calls initView, which reads the
 * "url" and "messageId" extras and appends channel and language parameters to the URL. It then
 * calls startWebView to load the page and start tracking scroll position. `scrolledToTop` is
 * written by the scroll listener and by an asynchronous page query, and read by the refresh
 * handler to allow or refuse a pull. `pageUrl` follows navigation and gates what the bridge
 * returns. onPause reports the time spent on the page for the message.
 */
package com.jalnolor.shecare.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.util.AppConstants;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.OnScrollChangedListener;
import com.jalnolor.shecare.common.baseview.ProgressX5WebView;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.curve.OnChartClickListener;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.ShareHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.KnowledgeContent;
import com.jalnolor.shecare.http.model.ShopModelParams;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.MessageCenter;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/jpush/x5web")
public class X5WebPageActivity extends BaseActivity {
    private TopBar topBar;
    private ProgressX5WebView webView;
    private PtrClassicFrameLayout ptrFrame;
    private String url;
    private String title;
    private String messageId;
    /**
     * Set once in onCreate and never reset, so each pause reports the total time since creation,
     * not the time since the last resume.
     */
    private long startTime;
    private boolean scrolledToTop = false;// webview是否滚动到顶部
    /**
     * Written on the UI thread and read from the JavaScript bridge thread in getAccountForH5,
     * hence volatile.
     */
    private volatile String pageUrl;// 当前加载的页面地址

    private void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {//左边按钮方法
                // Without a connection the activity closes even when web history exists, instead
                // of navigating back.
                if (webView.canGoBack()) {
                    if (NetworkUtils.hasInternet()) {
                        webView.goBack();// 返回前一个链接
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void midLeftClick() {
            }

            @Override
            public void midRightClick() {
            }

            @Override
            public void rightClick() {//右边分享按钮方法
                // Uses the latest page title from onReceivedTitle and the URL with the added
                // parameters.
                ShareHelper.share(X5WebPageActivity.this, title, "", url);
            }
        });

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        messageId = intent.getStringExtra("messageId");
        // The "url" extra must be present, because a StringBuilder built from a null String
        // throws.
        StringBuilder urlBuilder = new StringBuilder(url);
        // For example "page" becomes "page?channel=shecare_global&language=…" and "page?x=1"
        // becomes "page?x=1&channel=shecare_global&language=…".
        if (urlBuilder.toString().contains("?")) {
            urlBuilder.append("&channel=shecare_global");
        } else {
            urlBuilder.append("?channel=shecare_global");
        }
        urlBuilder.append("&language=" + MultiLanguageUtil.getLanguage());

        url = urlBuilder.toString();
        ptrFrame = findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 修复刷新与滚动的冲突
                if (webView.getScrollY() == 0) {
                    // A zero outer scroll offset can coexist with a scrolled inner container, so
                    // the page is asked as well; its answer arrives asynchronously and affects
                    // later checks, not this one.
                    resetWebViewScrolledToTop();
                }

                // A pull can start only when the last known position is the top.
                if (scrolledToTop) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh header closes at once; any reload then happens inside the page.
                frame.refreshComplete();
                if (NetworkUtils.hasInternet()) {
                    // When the activity's URL is a local file URL, a pull navigates back instead
                    // of reloading.
                    if (!TextUtils.isEmpty(url) && (url.startsWith("file"))) {
                        webView.goBack();
                    } else {
                        // Reloading through script refreshes whatever page is current, which may
                        // differ from `url` after navigation.
                        webView.loadUrl("javascript:location.reload();");
                    }
                } else {
                    Toast.makeText(X5WebPageActivity.this, R.string.network_anomalies,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Assigned after the refresh handler is set; that is only safe because the handler runs
        // later, on user gestures.
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // With caching off, every load goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some plain HTTP subresources.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // These names are the global objects page scripts call; every @JavascriptInterface method
        // on the objects becomes callable from the page.
        webView.addJavascriptInterface(new OnChartClickListener(this, X5WebPageActivity.this), "openShopClickListener");
        webView.addJavascriptInterface(new ShopJsBridge(), "AnalyticsClickListener");

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // `getDir` creates the private "database" directory if it is missing; it holds the
        // geolocation database.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissionsCallback callback) {
                AppLogger.e("获取地理位置");
                // Grants location to every requesting origin without asking the user; the false
                // argument means the grant is not remembered.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String mtitle) {
                super.onReceivedTitle(view, mtitle);
                // Kept so the share button can use the page's own title.
                title = mtitle;
                if (topBar != null) {
                    topBar.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String mUrl, Bitmap favicon) {
                // Records every started URL, redirects included, so the bridge's same-server check
                // sees the page actually shown.
                pageUrl = mUrl;
                super.onPageStarted(view, mUrl, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String mUrl) {
                // Ends any refresh indicator still showing once a page finishes loading.
                ptrFrame.refreshComplete();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures replace the page; failed subresources are ignored.
                if (request != null && request.isForMainFrame()) {
                    showLoadError();
                }
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                SslErrorHelper.receivedSslError(X5WebPageActivity.this, sslErrorHandler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If WeChat is missing, a toast is shown and the method still returns true, so the
                // pay URL is never loaded in the view.
                if (url.startsWith("weixin://wap/pay?")) {//处理微信SDK支付回调
                    if (NetworkUtils.isWeiXinAppExist(X5WebPageActivity.this)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        ToastUtils2.show(X5WebPageActivity.this, getString(R.string.please_install_weixin));
                    }
                } else if (url.startsWith("tel://")) {
                    callPhone(url);
                    return true;
                } else if (url.contains(UrlConstants.getShopPreUrl())) {
                    EventBus.getDefault().post(new TabItem("shecare_market", url));
                    return true;
                } else {
                    // Every other URL is loaded here with a Referer header; returning true stops
                    // the engine from loading it a second time without that header.
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", AppConstants.WECHAT_BASE_URL);
                    view.loadUrl(url, extraHeaders);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 设置错误界面
                showLoadError();
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Captured as final so the dialog callback can later read the image URL from
                // `getExtra()`.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder dialog = new AlertDialog.Builder(X5WebPageActivity.this);
                    dialog.setTitle(getString(R.string.title_tip));
                    dialog.setMessage(getString(R.string.save_image_to_local));
                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The download starts only if the user presses OK.
                            String picUrl = hitTestResult.getExtra();
                            //获取图片
                            ImageFileUtils.downloadImageFile(X5WebPageActivity.this, picUrl);
                        }
                    });

                    dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
                    dialog.create().show();
                    return true;
                }
                // Returning false lets the default long-press handling run for anything that is
                // not an image.
                return false;
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void dialPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse(number);
        intent.setData(data);
        startActivity(intent);

    }

    private void checkCallPermission(String number) {
        XXPermissions.with(this).permission(Manifest.permission.CALL_PHONE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Dials only when every requested permission was granted.
                if (all) {
                    dialPhone(number);
                }
            }

            @Override
            public void onDenied(List<String> permission, boolean never) {
                ToastUtils2.show(X5WebPageActivity.this, "您已禁止该应用拨打电话");
            }
        });
    }

    /**
     * For a local file URL the current page is reloaded; otherwise the bundled error page from
     * assets replaces it. The null check matters because the bridge can call this after onDestroy
     * has cleared `webView`.
     */
    private void showLoadError() {
        if (webView != null) {
            if (!TextUtils.isEmpty(url) && (url.startsWith("file"))) {
                webView.loadUrl("javascript:location.reload();");
            } else {
                webView.loadUrl("file:///android_asset/network/no_network.html?lan=cn&err=network_error");
            }
        }
    }

    private void loadPage() {
        if (!TextUtils.isEmpty(url) && (url.startsWith("file"))) {
            webView.goBack();
        } else {
            // `pageUrl` is set before the load so the bridge's check works even before
            // onPageStarted fires.
            pageUrl = url;
            webView.loadUrl(url);
        }
    }

    private void startWebView() {
        setupWebView();
    }

    private void setupWebView() {
        webView.setVisibility(View.VISIBLE);
        // The page starts loading before the scroll listener is attached, so `scrolledToTop` keeps
        // its initial false until the first scroll event.
        loadPage();

        // 监听滚动位置，记录是否在顶部
        webView.setOnCustomScroolChangeListener(new OnScrollChangedListener() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // `t` is the new vertical offset; only exactly zero counts as the top.
                if (t == 0) {
                    scrolledToTop = true;
                } else {
                    scrolledToTop = false;
                }
            }
        });
    }

    public void callPhone(String phoneNumber) {
        // The confirmation appears only if the inflated layout is a BasicOptionView; otherwise the
        // dialog shows with no buttons wired.
        LoadingDialog dialogs = new LoadingDialog(X5WebPageActivity.this);
        View view = dialogs.show(com.jalnolor.shecare.R.layout.layout_basic_option);
        if (view instanceof BasicOptionView) {
            BasicOptionView optionView = (BasicOptionView) view;
            optionView.setOptionTitle(getString(R.string.warm_prompt));
            optionView.setOptionContent(getString(R.string.call_phone));
            optionView.setEvent(new BasicOptionView.OptionListener() {
                @Override
                public void cancel() {
                    dialogs.dissmiss();

                }

                @Override
                public void ok() {
                    dialogs.dissmiss();
                    // The dialog is dismissed before the permission request so the system prompt
                    // is not hidden behind it.
                    checkCallPermission(phoneNumber);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_x5webview);
        initView();
        // Taken before the page loads, so the reported time includes loading.
        startTime = System.currentTimeMillis();
        startWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        // `removeAllViews` runs before `destroy`, and the field is cleared afterwards so the view
        // is not kept.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();

        // 保存停留时长
        if (!TextUtils.isEmpty(messageId)) {
            long duration = System.currentTimeMillis() - startTime;
            // Integer division truncates to whole seconds, so 2500 ms reports 2 and 900 ms reports
            // nothing.
            duration = duration / 1000;
            if (duration > 0) {
                MessageCenter.updateMessageInfoToServer(this, messageId, duration, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    class ShopJsBridge {
        /**
         * Bridge methods are called on a JavaScript thread, so anything touching views or the
         * activity is posted with runOnUiThread.
         */
        @JavascriptInterface
        public void search(String json) {
            AppLogger.i("用户搜索内容为:" + json);
            Gson gson = new Gson();

            // Gson returns null for empty input, which the null check below covers.
            KnowledgeContent knowledgeContent = gson.fromJson(json, KnowledgeContent.class);
            if (knowledgeContent != null) {
                MessageRemindManager.getInstance(X5WebPageActivity.this).searchKnowledgeContent(knowledgeContent.getKeyword());
            }
        }

        @JavascriptInterface
        public String getAccountForH5() {
            AppLogger.i("向app发起请求用户信息");
            // Account details go out only when the current page shares a server with the shop
            // prefix, as judged by UrlConstants.isSameServer; any other page gets null.
            if (!UrlConstants.isSameServer(pageUrl, UrlConstants.getShopPreUrl())) {
                return null;
            }
            ShopModelParams shopModel = new ShopModelParams();

            Gson gson = new Gson();
            shopModel.setOSType("android");
            shopModel.setEmailOrPhone(AppSession.getInstance().getUserName());
            shopModel.setPassword(AppSession.getInstance().getUserPswd());
            shopModel.setServiceID(AppSession.getInstance().getServiceId());
            shopModel.setWechatUnionId(AppSession.getInstance().getWeChatUnionId());
            // The serialized JSON is returned to the page script as a string.
            String accountForH5 = gson.toJson(shopModel, ShopModelParams.class);

            return accountForH5;
        }

        @JavascriptInterface
        public void backPressed() {
            AppLogger.i("商城触发返回按键回到首页");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void networkError() {
            AppLogger.i("网络异常");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a connection the view steps back in history; without one it shows the
                    // error page.
                    if (NetworkUtils.hasInternet()) {
                        webView.goBack();// 返回前一个链接
                    } else {
                        showLoadError();
                    }
                }
            });
        }

        @JavascriptInterface
        public void postSwitchToView(String contextBean) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The raw string from the page is passed on unchanged.
                    JPushHandler.handleJpushContextBean(X5WebPageActivity.this, contextBean);
                }
            });
        }

        @JavascriptInterface
        public void openOutsideUrl(String url) {
            // Any exception is printed and swallowed so it never reaches the page's call.
            try {
                NetworkUtils.handleShop(App.getInstance(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resetWebViewScrolledToTop() {
        // Before API 19 `evaluateJavascript` is unavailable and the flag is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            // Asks the page, through jQuery, for the scroll offset of its ".mescroll" element; the
            // answer comes back as a JSON-encoded string.
            webView.evaluateJavascript("javascript:$(\".mescroll\").scrollTop();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // "null" means the expression gave no value, for example when no such element
                    // exists; the flag then keeps its previous state.
                    if (TextUtils.equals(value, "null")) {
                        return;
                    }

                    // Only exactly "0" means the inner container is at its top; any other offset
                    // clears the flag.
                    if (TextUtils.equals(value, "0")) {
                        scrolledToTop = true;
                    } else {
                        scrolledToTop = false;
                    }
                }
            });
        }
    }
}
