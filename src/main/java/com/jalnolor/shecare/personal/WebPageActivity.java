/*
 * Shows the web page named by the launching Intent's "url" extra in a ProgressWebView, with a top
 * bar for back and share and a pull-to-refresh frame around it. onCreate runs initView, which adds
 * channel and language parameters to the URL and sets up the settings, clients and listeners;
 * startLoading then loads the page. canRefresh is shared by the scroll listener, a JavaScript
 * probe and the refresh handler, so a pull only starts when the page is at its top. Page scripts
 * call into the activity through two JavaScript bridges, and shouldOverrideUrlLoading sends each
 * link to payment, phone, shop or in-view loading. When a messageId is supplied, onPause reports
 * the reading time.
 */
package com.jalnolor.shecare.personal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.AppConstants;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.OnScrollChangedListener;
import com.jalnolor.shecare.common.baseview.ProgressWebView;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.curve.OnChartClickListener;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.ShareHelper;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.KnowledgeContent;
import com.jalnolor.shecare.http.model.ShopModelParams;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.MessageCenter;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.user.AppSession;
import com.tencent.smtt.sdk.ValueCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于显示app内容的网页(包括各种推送到app的消息)
 */
@Route(path = "/app/jpush/web")
public class WebPageActivity extends BaseActivity {
    private ProgressWebView webView;
    /**
     * Holds the Intent URL with the channel and language parameters added; loadErrorPage,
     * loadPageContent and the refresh handler test its "file" prefix, not the page currently
     * shown.
     */
    private String url;
    /**
     * Optional; only when it is non-empty does onPause send reading time to the server.
     */
    private String messageId;
    /**
     * Set once in onCreate and never reset, so each pause reports the total time since creation,
     * not since the last resume.
     */
    private long startTimeMillis;
    private PtrClassicFrameLayout ptrFrame;
    private String pageTitle;
    private TopBar topBar;
    /**
     * Written by the scroll listener and by the JavaScript scroll probe, and read by
     * checkCanDoRefresh; it starts true so a pull works before any scroll event arrives.
     */
    private boolean canRefresh = true;
    /**
     * Volatile because onPageStarted and loadPageContent write it on the UI thread, while JsBridge
     * reads it on the thread that serves JavaScript calls.
     */
    private volatile String pageUrl;// 当前加载的页面地址

    private void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                //如果有返回页面 返回按钮相当于确定 直接返回到首页
                if (webView.canGoBack()) {
                    // Without a network, going back would only reach another page that cannot
                    // load, so the activity closes instead.
                    if (!NetworkUtils.hasInternet()) {
                        finish();
                        return;
                    }
                    webView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void rightClick() {
                // Shares the last title from onReceivedTitle with the start URL, including its
                // added parameters, not the page currently shown.
                ShareHelper.share(WebPageActivity.this, pageTitle, "", url);
            }

            @Override
            public void midLeftClick() {
                //do nothing
            }

            @Override
            public void midRightClick() {
                //do nothing
            }
        });
        Intent intent = getIntent();
        // A missing "url" extra gives null, and the contains call below then throws.
        url = intent.getStringExtra("url");
        messageId = intent.getStringExtra("messageId");
        StringBuilder onlineUrl = new StringBuilder();
        onlineUrl.append(url);

        if (url.contains("?")) {
            onlineUrl.append("&channel=shecare_global");
        } else {
            onlineUrl.append("?channel=shecare_global");
        }

        onlineUrl.append("&language=" + MultiLanguageUtil.getLanguage());
        url = onlineUrl.toString();
        ptrFrame = findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A WebView at scrollY 0 may still have scrolled content inside an inner element,
                // so the page is asked about it; the answer comes back asynchronously and only
                // affects the next check.
                if (webView.getScrollY() == 0) {
                    resetWebViewScrolledToTop();
                }
                if (canRefresh) {
                    return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Retracts the pull header at once rather than waiting for onPageFinished, so a
                // refresh that ends early leaves no spinner showing.
                frame.refreshComplete();
                if (!NetworkUtils.hasInternet()) {
                    Toast.makeText(WebPageActivity.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(url) && url.startsWith("file")) {
                    webView.goBack();
                } else {
                    // Reloads from inside the page, so the current document is refreshed rather
                    // than the start URL.
                    webView.loadUrl("javascript:location.reload();");
                }
            }
        });
        // The handlers set up above reach webView only when they run later, so it is assigned here
        // before any of them can be called.
        webView = findViewById(R.id.webview);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，只从网络获取数据.
        ws.setBlockNetworkImage(false);

        ws.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView load some insecure subresources on secure pages,
            // as the page requests.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 开放java支持
        webView.addJavascriptInterface(new OnChartClickListener(this, this), "openShopClickListener");
        // Exposes JsBridge to page scripts as window.AnalyticsClickListener; the chart listener
        // above is exposed as openShopClickListener.
        webView.addJavascriptInterface(new JsBridge(), "AnalyticsClickListener");

        // 启用数据库
        webView.getSettings().setDatabaseEnabled(true);

        // 设置定位的数据库路径
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // getDir creates the app-private "database" directory if needed; the geolocation database
        // is kept there.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                AppLogger.e("\u83b7\u53d6\u5730\u7406\u4f4d\u7f6e");
                // 这里可以跳出提对话框示用户授权该网页使用地理位置
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
                if (topBar != null) {
                    topBar.setText(pageTitle);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            /**
             * WebViewClient就是帮助WebView处理各种通知、请求事件的
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends any pull-to-refresh still shown once loading completes.
                ptrFrame.refreshComplete();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page actually being loaded, including redirects and in-page
                // navigation, so the getAccountForH5 server check uses the live address.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on subresources such as images or scripts are ignored; only a main-frame
                // failure replaces the page.
                if (request.isForMainFrame()) {
                    loadErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslErrorHelper.receivedSslError(WebPageActivity.this, handler);
            }

            // Returns true for every URL, so the WebView never navigates on its own and each link
            // is handled by one of the branches below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 事件拦截
                // WebView为了不跳转到外部浏览器加载，会在WebViewClient的shouldOverrideUrlLoading方法中return true,
                // 所以跳转步骤是先shouldOverrideUrlLoading()，再loadUrl()
                if (url.startsWith("weixin://wap/pay?")) {
                    // Hands the payment URL to an external app through ACTION_VIEW, which only
                    // happens when the WeChat app is found.
                    if (NetworkUtils.isWeiXinAppExist(WebPageActivity.this)) {
                        Intent ie = new Intent();
                        ie.setAction("android.intent.action.VIEW");
                        ie.setData(Uri.parse(url));
                        startActivity(ie);
                    } else {
                        // 微信不存在
                        ToastUtils2.show(WebPageActivity.this, getString(R.string.please_install_weixin));
                    }
                } else if (url.startsWith("tel://")) {
                    // 拨打电话
                    callPhone(url);
                } else if (url.contains(UrlConstants.getShopPreUrl())) {
                    // Shop links are not opened in this view; an EventBus TabItem event is posted
                    // with the URL for a subscriber to act on.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TabItem("shecare_market", url));
                } else {
                    Map<String, String> header = new HashMap<>();
                    // Every other link is loaded in place with a Referer header set to
                    // AppConstants.WECHAT_BASE_URL.
                    header.put("Referer", AppConstants.WECHAT_BASE_URL);
                    view.loadUrl(url, header);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This overload calls loadErrorPage without the main-frame check used by the newer
                // overload.
                loadErrorPage();
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getHitTestResult describes the element under the last touch; for the two image
                // types, getExtra gives the image URL.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                //获取此次点击的类型是不是IMAGE_TYPE, 进行加载
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebPageActivity.this);
                    builder.setTitle(getString(R.string.title_tip));
                    builder.setMessage(getString(R.string.save_image_to_local));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //获取图片的路径
                            String saveImageUrl = hitTestResult.getExtra();
                            //保存图片到本地
                            ImageFileUtils.downloadImageFile(WebPageActivity.this, saveImageUrl);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Consumes the long press so the WebView's own context handling does not run
                    // as well; other targets return false and keep it.
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void dialPhone(String phoneNum) {
        // ACTION_CALL dials at once, unlike ACTION_DIAL; it is reached only through
        // callPhoneWithPermission after CALL_PHONE is granted.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse(phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 检查是否有打电话的权限
     */
    private void callPhoneWithPermission(final String phone) {
        // 申请单个权限
        XXPermissions.with(this).permission(Manifest.permission.CALL_PHONE).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Dials only when every requested permission was granted; a partial grant does
                // nothing.
                if (all) {
                    dialPhone(phone);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils2.show(WebPageActivity.this, "\u60a8\u5df2\u7981\u6b62\u8be5\u5e94\u7528\u62e8\u6253\u7535\u8bdd");
            }
        });
    }

    /**
     * 加载出错时: 本地页面重新加载, 其他页面加载no_network.html页面
     */
    private void loadErrorPage() {
        if (webView != null) {
            // A local page is reloaded in place; any other URL swaps in the bundled error page,
            // with language and error-type query parameters.
            if (!TextUtils.isEmpty(url) && url.startsWith("file")) {
                webView.loadUrl("javascript:location.reload();");
            } else {
                webView.loadUrl("file:///android_asset/network/no_network.html?lan=cn&err=network_error");
            }
        }
    }

    private void loadPageContent() {
        if (!TextUtils.isEmpty(url) && url.startsWith("file")) {
            // A "file" start URL triggers goBack instead of a load, so nothing is loaded when
            // there is no history.
            webView.goBack();
        } else {
            // Set before loadUrl so the JsBridge server check has an address before onPageStarted
            // fires.
            pageUrl = url;
            webView.loadUrl(url);
        }
    }

    private void startLoading() {
        showContent();
    }

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        loadPageContent();
        // Tracks WebView scrolling: only scrollY 0 makes canRefresh true, and any other offset
        // blocks the pull.
        webView.setOnCustomScroolChangeListener(new OnScrollChangedListener() {
            //滑动监听
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                if (webView.getScrollY() == 0) {
                    //到达顶部 可以进行下拉刷新
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
            }
        });
    }

    /**
     * 拨打电话
     */
    public void callPhone(final String phoneNumber) {
        final LoadingDialog dialog = new LoadingDialog(this);
        // Builds a confirm dialog from layout_basic_option; if the view is not a BasicOptionView,
        // no listener is attached and the call never happens.
        View view = dialog.show(R.layout.layout_basic_option);
        if (view instanceof BasicOptionView) {
            BasicOptionView basicOptionView = (BasicOptionView) view;
            basicOptionView.setOptionTitle(getString(R.string.warm_prompt));
            basicOptionView.setOptionContent(getString(R.string.call_phone));
            basicOptionView.setEvent(new BasicOptionView.OptionListener() {

                @Override
                public void cancel() {
                    dialog.dissmiss();
                }

                @Override
                public void ok() {
                    dialog.dissmiss();
                    // Dismisses first, then asks for the permission, so the permission prompt is
                    // not shown over the confirm dialog.
                    callPhoneWithPermission(phoneNumber);
                }
            });
        }
    }

    /**
     * Methods run on the WebView's JavaScript thread, not the UI thread, so anything touching
     * views or the activity is posted with runOnUiThread.
     */
    class JsBridge {
        // 获取用户信息
        @JavascriptInterface
        public String getAccountForH5() {
            AppLogger.i("\u5411app\u53d1\u8d77\u8bf7\u6c42\u7528\u6237\u4fe1\u606f");
            // Returns null, which JavaScript receives as null, unless the current page is on the
            // same server as the shop prefix; the account JSON is built only for shop pages.
            if (!UrlConstants.isSameServer(pageUrl, UrlConstants.getShopPreUrl())) {
                return null;
            }
            ShopModelParams shopParam = new ShopModelParams();
            Gson gson = new Gson();
            shopParam.setOSType("android");
            shopParam.setEmailOrPhone(AppSession.getInstance().getUserName());
            shopParam.setPassword(AppSession.getInstance().getUserPswd());
            shopParam.setServiceID(AppSession.getInstance().getServiceId());
            shopParam.setWechatUnionId(AppSession.getInstance().getWeChatUnionId());

            // Serializes the OS type and the session's user name, password, service id and WeChat
            // union id as one JSON object.
            return gson.toJson(shopParam, ShopModelParams.class);
        }

        // 搜索功能 引导页面到子内容注册
        @JavascriptInterface
        public void search(String json) {
            AppLogger.i("\u7528\u6237\u641c\u7d22\u5185\u5bb9\u4e3a:" + json);
            Gson gson = new Gson();
            // Gson returns null for empty input, which the check below covers; malformed JSON
            // throws from this call.
            KnowledgeContent knowledgeContent = gson.fromJson(json, KnowledgeContent.class);
            if (knowledgeContent != null) {
                MessageRemindManager.getInstance(WebPageActivity.this).searchKnowledgeContent(knowledgeContent.getKeyword());
            }
        }

        // 网络异常
        @JavascriptInterface
        public void networkError() {
            AppLogger.i("\u7f51\u7edc\u5f02\u5e38");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a network present it steps back in history; without one it shows the
                    // error page.
                    if (NetworkUtils.hasInternet()) {
                        webView.goBack();
                    } else {
                        /** 加载本地的网络异常网页 */
                        loadErrorPage();
                    }
                }
            });
        }

        //商城触发返回按键回到首页
        @JavascriptInterface
        public void backPressed() {
            AppLogger.i("\u5546\u57ce\u89e6\u53d1\u8fd4\u56de\u6309\u952e\u56de\u5230\u9996\u9875");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void openOutsideUrl(String outsideUrl) {
            // Any exception is printed rather than passed to the calling page script.
            try {
                NetworkUtils.handleShop(App.getInstance(), outsideUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void postSwitchToView(final String contextBean) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // contextBean is passed unparsed to JPushHandler, which decides what to open.
                    JPushHandler.handleJpushContextBean(WebPageActivity.this, contextBean);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // startLoading because it assigns webView.
        setContentView(R.layout.activity_webview);
        initView();
        startTimeMillis = System.currentTimeMillis();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; webView is set to null after destroy, so any later callback
        // that uses it would fail.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's media and script timers while the activity is hidden.
        webView.onPause(); // 暂停网页中正在播放的视频
        if (!TextUtils.isEmpty(messageId)) {
            //阅读时长(秒)
            long readTimePeriod = (System.currentTimeMillis() - startTimeMillis) / 1000;
            if (readTimePeriod > 0) {
                MessageCenter.updateMessageInfoToServer(this, messageId, readTimePeriod, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    public void resetWebViewScrolledToTop() {
        // evaluateJavascript exists only from KitKat; on older devices canRefresh depends only on
        // the scroll listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reads the scroll offset of the page's ".mescroll" element with jQuery; the result
            // comes back as a JSON string on the UI thread.
            webView.evaluateJavascript("javascript:$(\".mescroll\").scrollTop();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // "null" means no value came back, for example when no such element exists;
                    // canRefresh is then left unchanged.
                    if (TextUtils.equals(value, "null")) return;
                    if (TextUtils.equals(value, "0")) {
                        canRefresh = true;
                    } else {
                        canRefresh = false;
                    }
                }
            });
        }
    }
}
