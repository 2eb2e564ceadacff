/*
 * Shows a single help, policy or device guide page in a WebView, picked by the "testPaperType"
 * intent extra. onCreate reads the extras and sets the orientation, then initView sets up the top
 * bar, the feedback button and the WebView, and loadPageByType turns the type into a URL that
 * carries channel and language parameters and loads it. The shared pageUrl field holds first the
 * requested address and later the last finished page, which the error handling checks. Pages reach
 * native code through the JsBridge object, to close the screen, report network errors, open
 * outside links or jump to other screens.
 */
package com.jalnolor.shecare.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.jalnolor.shecare.base.widget.AlphaButton;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.postreq.JPushContextBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/app/test/paper/help")
public class TestPaperHelpActivity extends BaseActivity {
    /**
     * Created in initView and set to null in onDestroy, so the null checks in leftClick and
     * loadErrorPage guard against late callbacks after teardown.
     */
    private WebView      webView;
    /**
     * Never null after onCreate, because a missing extra becomes the empty string, so the equals
     * chains in onCreate and loadPageByType can run safely.
     */
    private String       testPaperType;
    /**
     * Starts as the "url" extra, is replaced by loadPageByType when the type is known, and is then
     * overwritten in onPageFinished with each page that finishes loading.
     */
    private String       pageUrl;
    private AlphaButton  feedbackButton;
    private TopBar       topBar;
    /**
     * Only set by the device_1/2/3 and help_feedback types, and it lets the back arrow step back
     * through web history instead of closing.
     */
    private boolean      webBackEnabled;

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                if (webView != null) {
                    // With web back enabled and history present, the back arrow goes back a page
                    // only while the device is online; offline it closes the screen rather than go
                    // back to a page that cannot load.
                    if (webView.canGoBack() && webBackEnabled) {
                        if (NetworkUtils.hasInternet()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
            @Override
            public void rightClick() {
                ARouterNavigator.go("/app/about/feedback");
            }
            @Override
            public void midLeftClick() { }
            @Override
            public void midRightClick() { }
        });

        // 帮助反馈页面右上角的初始化操作
        feedbackButton = (AlphaButton) findViewById(R.id.btnSubmitFeedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/about/feedback");
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, and the app cache below is capped at 8
        // * 1024 * 1024 = 8,388,608 bytes in the app's cache directory.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String webViewCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(webViewCacheDir);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // This setting exists only from API 17 and mixed content mode only from API 21, hence the
        // version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeping the finished URL lets loadErrorPage tell whether the page now shown is
                // already a local file.
                pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 在网络请求中，请求本页面时出错
                if (request.isForMainFrame()) {
                    loadErrorPage();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super is not called, so whether the load goes on or is cancelled is left to
                // SslErrorHelper with the handler passed to it.
                SslErrorHelper.receivedSslError(TestPaperHelpActivity.this, handler);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 在网络请求中，请求本页面或资源时出错
                loadErrorPage();
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // Only images offer the save dialog; returning true uses up the long press, while
                // false leaves other long presses to the WebView's default handling.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TestPaperHelpActivity.this);
                    builder.setTitle(getString(R.string.title_tip));
                    builder.setMessage(getString(R.string.save_image_to_local));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For image hit types getExtra holds the image's source URL, which is
                            // passed on for download.
                            String image = hitTestResult.getExtra();
                            ImageFileUtils.downloadImageFile(TestPaperHelpActivity.this, image);
                        }
                    });

                    builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });

        // Pages call the JsBridge methods through the JavaScript object named
        // "AnalyticsClickListener".
        webView.addJavascriptInterface(new JsBridge(), "AnalyticsClickListener");
    }

    private void loadErrorPage() {
        if (webView != null) {
            // When the page shown is already a local file, such as the no-network page, it is
            // reloaded instead of loading the error page again over it.
            if (!TextUtils.isEmpty(pageUrl) && pageUrl.startsWith("file")) {
                // 当前url本身就是本地页面时的情况
                webView.loadUrl("javascript:location.reload();");
            } else {
                // 当前url非本地页面时，进行跳转
                webView.loadUrl("file:///android_asset/network/no_network.html?lan=cn&err=network_error");
            }
        }
    }

    private void loadPageByType() {
        // An empty or unknown type matches no branch and keeps the "url" extra read in onCreate as
        // the address to load.
        if (testPaperType.equals("LH")) {
            pageUrl = UrlConstants.helpLhPaperUrl;
        } else if (testPaperType.equals("HCG")) {
            pageUrl = UrlConstants.helpHcgPaperUrl;
        } else if (testPaperType.equals("TermsAndPrivacyPolicy")){
            pageUrl = UrlConstants.termsAndPrivacyUrl;
        } else if (testPaperType.equals("BBTHelp")){
            pageUrl = UrlConstants.whatIsBbtUrl;
        } else  if (testPaperType.equals("vchart")) {
            pageUrl = UrlConstants.helpChartsPageUrl;
        } else if (testPaperType.equals("hchart")) {
            pageUrl = UrlConstants.helpChartsUrl;
        } else if (testPaperType.equals("intelligent_analysis")) {
            // The auth token is appended straight to the analysis URL, so that URL has to end
            // ready to take it.
            pageUrl = UrlConstants.analysisPageUrl + AppSession.getInstance().getRealAuthToken();
        } else if (testPaperType.equals("howPeriodWorks")) {
            MobclickAgent.onEvent(getApplicationContext(), "UM_Homepage_Period_Help");
            pageUrl = UrlConstants.helpPeriodUrl;
        } else if (testPaperType.equals("device_1")) {
            webBackEnabled = true;
            pageUrl = "https://static.helpdocs.example/docs/help/help_thermometer_1_cn.html";
        } else if (testPaperType.equals("device_2")) {
            webBackEnabled = true;
            if ("zh".equals(AppSession.getInstance().getCurrentLanguate())) {
                pageUrl = "https://static.helpdocs.example/docs/help/help_thermometer_2_cn.html";
            } else {
                pageUrl = "https://static.helpdocs.example/docs/help/help_thermometer_2_en.html";
            }
        } else if (testPaperType.equals("device_3")) {
            webBackEnabled = true;
            pageUrl = "https://static.helpdocs.example/docs/help/help_thermometer_3_cn.html";
        } else if (testPaperType.equals("CalendarHelper")) {
            pageUrl = UrlConstants.helpCalendarUrl;
        } else if (testPaperType.equals("help_feedback")) {
            webBackEnabled = true;
            pageUrl = UrlConstants.helpQaUrl;
            feedbackButton.setVisibility(View.VISIBLE);
        } else if (testPaperType.equals("buy_temperature")) {
            pageUrl = UrlConstants.buyTemperatureUrl;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(pageUrl);
        // Chooses the separator for the channel parameter: for example "…/a.html" becomes
        // "…/a.html?channel=shecare_global&language=en" if getLanguage returns "en", while
        // "…/a.html?x=1" becomes "…/a.html?x=1&channel=shecare_global&language=en".
        if (pageUrl.contains("?")) {
            stringBuilder.append("&channel=shecare_global");
        } else {
            stringBuilder.append("?channel=shecare_global");
        }
        pageUrl = stringBuilder.append("&language=" + MultiLanguageUtil.getLanguage()).toString();
        webView.loadUrl(pageUrl);

        // Set after loadUrl because titles arrive later; an empty title leaves the top bar text as
        // it is.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    topBar.setText(title);
                }
            }
        });
    }

    class JsBridge {

        /**
         * WebView calls these methods on a background bridge thread, so each step that touches the
         * WebView or the Activity is posted to the UI thread.
         */
        @JavascriptInterface
        public void backPressed() {
            AppLogger.i("返回按键回到首页");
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
                    if (NetworkUtils.hasInternet()) {
                        // When the network is back, the page that reported the error is left by
                        // going back; otherwise the error page is shown.
                        webView.goBack();
                    } else {
                        loadErrorPage();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openOutsideUrl(String url) {
            // Runs on the bridge thread without posting, and any exception is printed rather than
            // passed back to the page.
            try {
                NetworkUtils.handleShop(App.getInstance(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void postSwitchToView(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    JPushContextBean jPushContextBean = gson.fromJson(json, JPushContextBean.class);
                    String view = jPushContextBean.getSwitchToView();
                    // "take_photo" opens the smart paper screen for result with request code 100,
                    // passing on this screen's paperType extra or 1 when it is absent; every other
                    // target goes to the shared JPush handler with the raw JSON.
                    if ("take_photo".equals(view)) {
                        int paperType = 1;
                        if (getIntent() != null) {
                            paperType = getIntent().getIntExtra("paperType", 1);
                        }
                        ARouterNavigator.go(TestPaperHelpActivity.this, "/app/auto/smart/paper", "paperType", paperType, 100);
                    } else {
                        // 如果是其他类型的jpush message，则调用公共处理方法
                        JPushHandler.handleJpushContextBean(TestPaperHelpActivity.this, json);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used for the take_photo screen: a successful result is passed
        // on to this screen's caller and the help page closes.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        testPaperType = intent.getStringExtra("testPaperType");
        pageUrl = intent.getStringExtra("url");

        if (testPaperType == null) {
            testPaperType = "";
        }
        // 横向图表以横屏显示，其余页面竖屏
        if (testPaperType.equals("hchart")) {
            // screenOrientation is inherited from BaseActivity; only the horizontal chart opens in
            // landscape.
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        try {
            // Any exception from the orientation request is printed, and setup goes on in the
            // current orientation.
            setRequestedOrientation(screenOrientation);
        }catch (Exception e){
            e.printStackTrace();
        }

       try {
           // The order matters: initView needs the inflated layout, and loadPageByType uses the
           // webView, feedbackButton and topBar that initView finds. An exception stops the rest
           // of setup and is only printed.
           setContentView(R.layout.record_test_paper_help);
           initView();
           loadPageByType();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is cleared so the null-checking
        // callbacks do nothing after teardown.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the Activity lifecycle on to the WebView so it can pause and resume its own work
        // along with the screen.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
