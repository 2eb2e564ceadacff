/*
 * Shows a shareable web page in a WebView with pull-to-refresh, and lets the page start sharing an
 * image to two social platforms through the Umeng share board. onCreate builds the views, records
 * a start time and calls loadArticle. With a connection, loadArticle prepares the WebView and
 * fetches share info from the server; without one, it shows an inflated error view with a retry
 * button. The fetched info supplies the page URL, to which the session auth token and end time are
 * appended, and a share id that the later share-count and browse-time reports use. Pull-to-refresh
 * is allowed only while the WebView is scrolled to the top, and each finished page load ends the
 * refresh animation.
 */
package com.jalnolor.shecare.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.ProgressWebView;
import com.jalnolor.shecare.common.baseview.OnScrollChangedListener;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.http.model.ShareResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.ShareRequests;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 备孕分享界面
 */
@Route(path = "/app/share")
public class PregnantShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private ProgressWebView webView;
    private String shareUrl;
    /**
     * Id from the share info response. It stays 0 until loadShareInfo succeeds, so onPause sends
     * browse time only after that, and successful shares are reported against it.
     */
    private int shareId;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set by the WebView scroll listener: true only while scrollY is 0, so a pull-down refreshes
     * instead of competing with the page's own scrolling.
     */
    private boolean canRefresh = true;
    private Button refreshButton;
    private ViewStub errorViewStub;
    /**
     * Set once in onCreate. onPause measures from it, so each pause reports the total time since
     * creation, not since the last resume.
     */
    private long startTime;
    /**
     * Static, so it is held on the class and is overwritten from the intent extra on every
     * loadArticle call.
     */
    private static String articleId;
    private String titleText = "好孕历程";

    /**
     * Must run after setContentView, since it looks up views from the layout. loadArticle depends
     * on webView and errorViewStub being set here.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returns false whenever the page isn't at the top; otherwise the library's
                // default check decides.
                return canRefresh ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When online, the header is dismissed later by onPageFinished. Offline,
                // refreshComplete is called here because no page load will follow.
                if (NetworkUtils.hasInternet()) {
                    loadArticle();
                } else {
                    Toast.makeText(PregnantShareActivity.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
                    frame.refreshComplete();
                }
            }
        });

        webView = (ProgressWebView) findViewById(R.id.webview);
        errorViewStub = (ViewStub) findViewById(R.id.viewStub);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages are always fetched fresh, so a pull-to-refresh shows current server content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists from API 21 on; compatibility mode lets a secure page load
        // some insecure subresources such as images.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 分享文章页
     */
    private void shareArticle(final String imageUrl) {
        // The board lists only WEIXIN and WEIXIN_CIRCLE. Nothing is downloaded until a platform is
        // picked, and the picked media is reused for the second ShareAction that actually sends.
        ShareAction shareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, final SHARE_MEDIA media) {
                        // 分享图片需从网络获取，不能在主线程中进行；获取后回到主线程分享
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                UMImage image = null;
                                URL myFileUrl = null;
                                try {
                                    myFileUrl = new URL(imageUrl);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // If the download or decode throws an IOException, the trace
                                    // is printed and image stays null, which shareImage then
                                    // carries.
                                    URLConnection conn = myFileUrl.openConnection();
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    Bitmap bmp = BitmapFactory.decodeStream(is);
                                    image = new UMImage(PregnantShareActivity.this, bmp);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                final UMImage shareImage = image;
                                // The sending ShareAction is built and fired back on the UI thread
                                // once the image is ready.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ShareAction(PregnantShareActivity.this).withMedia(shareImage).setPlatform(media).setCallback(new UMShareListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA platform) {
                                                AppLogger.debug(platform + " 分享成功啦");
                                                // Only a successful share reports to the server,
                                                // adding 1 to the count for shareId.
                                                ShareRequests.updateShareCountToServer(PregnantShareActivity.this, shareId, 1, true);
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA platform, Throwable t) {
                                                AppLogger.debug(platform + " 分享失败啦");
                                                if (t != null) {
                                                    AppLogger.debug("throw:" + t.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA platform) {
                                                AppLogger.debug(platform + " 分享取消了");
                                            }
                                        }).share();
                                    }
                                });
                            }
                        });
                    }
                });
        shareAction.open();
    }

    private void loadShareInfo() {
        // Results are handled on the main thread because they touch webView. A response is used
        // only when it is non-null, its code is 200 and its data is non-null; otherwise nothing
        // loads.
        ShareRequests.shareObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShareResp>() {

            @Override
            public void accept(ShareResp shareResp) throws Exception {
                if (shareResp != null) {
                    if (200 == shareResp.getCode()) {
                        ShareResp.DataBean dataBean = shareResp.getData();
                        if (dataBean != null) {
                            StringBuilder builder = new StringBuilder();
                            String url = dataBean.getUrl();
                            builder.append(url);
                            // For a data url u, the final address is u?authToken=T&eedUnixTime=E,
                            // with T and E read from AppSession at the moment the response
                            // arrives.
                            builder.append("?authToken=" + AppSession.getInstance().getAuthToken());
                            builder.append("&eedUnixTime=");
                            builder.append(AppSession.getInstance().getPreProductEndTime());
                            int id = dataBean.getId();
                            PregnantShareActivity.this.shareUrl = builder.toString();
                            PregnantShareActivity.this.shareId = id;
                            // webView is nulled in onDestroy, so a response arriving after the
                            // Activity is gone is dropped here.
                            if (webView != null) {
                                webView.loadUrl(builder.toString());
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged, and no page is loaded.
                AppLogger.info("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * 设置webview 无网络加载失败视图
     */
    private void showBadNetworkView() {
        AppLogger.info("ArticleActivity showBadNetwork");
        // Swaps in a client that still ends the refresh animation and routes SSL errors to
        // SslErrorHelper, but doesn't call the page's title script.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                SslErrorHelper.receivedSslError(PregnantShareActivity.this, handler);
            }
        });
        // Making a ViewStub visible inflates it the first time, and refresh_btn exists only after
        // that inflation. Later visibility changes on the stub reach the inflated view.
        errorViewStub.setVisibility(View.VISIBLE);
        refreshButton = (Button) findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A retry does nothing while still offline, leaving the error view in place.
                if (NetworkUtils.hasInternet()) {
                    loadWebPage(articleId);
                }
            }
        });
    }

    /**
     * 加载文章网页
     */
    private void loadArticle() {
        // Reads the extra on each call, so a pull-to-refresh repeats the same choice between
        // loading the page and showing the error view.
        articleId = getIntent().getStringExtra("articleId");
        if (NetworkUtils.hasInternet()) {// 有网络连接加载文章网页
            loadWebPage(articleId);
        } else {// 无网络连接加载错误界面
            showBadNetworkView();
        }
    }

    private void loadWebPage(String articleId) {
        // Hides the error view in case this call is a retry from the offline state.
        errorViewStub.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.info("onPageFinished setTitle()");
                // Calls a setTitle function defined by the page itself, after every page load.
                webView.loadUrl("javascript:setTitle()");
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh header whether the load came from onCreate, a retry or
                // a refresh.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                SslErrorHelper.receivedSslError(PregnantShareActivity.this, handler);
            }
        };
        webView.setWebViewClient(webViewClient);
        // Exposes ShareJsBridge to page scripts under the name AnalyticsClickListener, so the page
        // calls AnalyticsClickListener.coachPregnancy(url) to start a share.
        webView.addJavascriptInterface(new ShareJsBridge(), "AnalyticsClickListener"); // 添加js分享接口
        webView.setOnCustomScroolChangeListener(new OnScrollChangedListener() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Drives canRefresh, which the PtrHandler checks before allowing a pull.
                if (webView.getScrollY() == 0) {
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title is ignored; the field is reset to the fixed text.
                titleText = "好孕历程";
            }
        });

        // The page URL isn't known yet. It arrives asynchronously and is loaded in loadShareInfo's
        // callback, after the clients above are in place.
        loadShareInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregnant_share);
        initView();
        startTime = System.currentTimeMillis();
        loadArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches child views before destroy, then drops the reference so that callbacks which
        // check webView for null skip it.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is no history does it close the
        // Activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (shareId > 0) {
            long endTime = System.currentTimeMillis();
            // The millisecond difference is cast to int before dividing, so 125,400 ms gives 125
            // seconds. Anything under 1000 ms gives 0, and nothing is sent.
            int browseTime = (int) (endTime - startTime) / 1000;
            if (browseTime > 0) {
                ShareRequests.updateShareInfoToServer(PregnantShareActivity.this, shareId, browseTime, true);
            }
        }
    }

    /**
     * 微信分享接口
     */
    class ShareJsBridge {
        @JavascriptInterface
        public void coachPregnancy(String imageUrl) {
            shareArticle(imageUrl);
        }
    }

    /**
     * 更改Title
     */
    @JavascriptInterface
    public void setArticleActivityTitle(String title) {
        // The argument is discarded, and the fixed text is posted as a String event on the default
        // EventBus.
        title = "好孕历程";
        EventBus.getDefault().post(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTopBarTitle(String title) {
        // Runs on the main thread for any posted String event and always shows the fixed title,
        // whatever the event carries.
        titleView.setText("好孕历程");
    }
}
