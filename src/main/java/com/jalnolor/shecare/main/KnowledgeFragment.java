/*
 * Shows a web page of knowledge content inside a fragment, with pull-to-refresh and a JavaScript
 * bridge. Setup runs once and only while the fragment is visible: either onCreateView or
 * setUserVisibleHint calls initView, then refreshPage, which goes to loadPage. loadPage builds the
 * URL, registers the bridge, the scroll listener and the WebViewClient, then loads the page. The
 * scrolledToTop flag is written by the scroll listener and by the page-script query and read by
 * the pull handler, so pull-down starts only at the top. onPageFinished ends the refresh
 * animation.
 */
package com.jalnolor.shecare.main;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.baseview.OnScrollChangedListener;
import com.jalnolor.shecare.common.baseview.ProgressWebView;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.SslErrorHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.KnowledgeContent;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.user.AppSession;
import com.tencent.smtt.sdk.ValueCallback;

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

//知识堂
public class KnowledgeFragment extends Fragment {

    /**
     * Created in initView and destroyed and set to null in onDestroy.
     */
    private ProgressWebView webView;
    private View             rootView;                                     // 根布局
    private PtrClassicFrameLayout mPtrFrame; //下拉刷新
    /**
     * Starts true so a pull can begin before any scroll event has arrived.
     */
    private boolean scrolledToTop = true;
    /**
     * Stops setup from running twice when both onCreateView and setUserVisibleHint see the
     * fragment as visible; onCreateView resets it so a recreated view is set up again.
     */
    private boolean initialized = false;



    /**
     * Replaces the page only when there is no internet; a load error while online leaves the
     * current page in place.
     */
    private void showNoNetworkPage() {
        if (!NetworkUtils.hasInternet()) {
            if (webView != null) {
                webView.loadUrl("file:///android_asset/network/no_network.html?lan=cn&err=network_error");
            }
        }
    }

    /**
     * Every pull-to-refresh runs all of loadPage, so the bridge, listeners and client are
     * registered again before the reload.
     */
    private void refreshPage() {
        loadPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void initView(final View root) {
        // initView must run before loadPage, because loadPage uses webView and onPageFinished uses
        // mPtrFrame.
        mPtrFrame = root.findViewById(R.id.store_house_ptr_frame);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A WebView offset of 0 can still hide scrolling inside an inner element, so the
                // page is asked for it; that answer comes back later and only affects later
                // checks, not this one.
                if(webView.getScrollY()==0){
                    resetWebViewScrolledToTop();
                }
                if(scrolledToTop) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }else{
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                // When offline no page will finish loading to end the refresh, so it is ended here
                // right after the toast.
                if(NetworkUtils.hasInternet()){
                    refreshPage();
                }else{
                    Toast.makeText(root.getContext(), R.string.network_anomalies, Toast.LENGTH_SHORT).show();
                    ptrFrameLayout.refreshComplete();
                }
            }
        });


        webView = root.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache, so each load and refresh fetches the page fresh; DOM storage is enabled for
        // the page's scripts.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        // 加载https资源及http图片
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }


    //供页面调用的JS接口
    class KnowledgeJsBridge {

        @JavascriptInterface
        public void networkError() {
            AppLogger.i("网络异常");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadPage();
                }
            });

        }

        @JavascriptInterface
        public void openOutsideUrl(final String url) {

            // Any exception from handleShop is printed and swallowed, so the page's call does not
            // fail.
            try {
                NetworkUtils.handleShop(App.getInstance(), url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void postSwitchToView(final String data) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JPushHandler.handleJpushContextBean(getActivity(), data);
                }
            });
        }

        @JavascriptInterface
        public void search(String data) {
            AppLogger.i("用户搜索内容为:" + data);
            // Parses the JSON string into KnowledgeContent and passes on only its keyword; a null
            // result, as Gson returns for empty input, is ignored.
            Gson gson = new Gson();
            KnowledgeContent knowledgeContent = gson.fromJson(data, KnowledgeContent.class);
            if (knowledgeContent != null) {
                MessageRemindManager.getInstance(getActivity()).searchKnowledgeContent(knowledgeContent.getKeyword());
            }
        }
    }

    private void loadPage() {

        webView.setVisibility(View.VISIBLE);
        // The session token goes in the query, e.g. knowledgeMainUrl + "?authToken=" + token.
        String dashboardH5Url = UrlConstants.knowledgeMainUrl + "?authToken=" + AppSession.getInstance().getAuthToken();
        // The page reaches this bridge under the global name AnalyticsClickListener.
        webView.addJavascriptInterface(new KnowledgeJsBridge(), "AnalyticsClickListener");
        // Offline, the bundled no-network asset page is loaded instead of the remote URL.
        if (!NetworkUtils.hasInternet()) {
            dashboardH5Url = "file:///android_asset/network/no_network.html?lan=cn&err=network_error";
            webView.loadUrl(dashboardH5Url);
        } else {
            webView.loadUrl(dashboardH5Url);
        }

        // Any nonzero vertical offset of the WebView marks it as not at the top, which blocks
        // pull-to-refresh.
        webView.setOnCustomScroolChangeListener(new OnScrollChangedListener() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                if(webView.getScrollY()==0){
                    scrolledToTop =true;
                }else{
                    scrolledToTop = false;
                }
            }
        });
        //使得Activity自身处理Url，而不是跳转到系统的浏览器处理

        webView.setWebViewClient(new WebViewClient() {


            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 6.0以上执行
                showNoNetworkPage();
            }

            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showNoNetworkPage();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
//界面加载完毕
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Whether to proceed on an SSL error is left to SslErrorHelper.
                SslErrorHelper.receivedSslError(getActivity(), handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing knowledgeMainUrl anywhere stay in this WebView; shop URLs are
                // posted as a TabItem to switch to the market tab; all others open through the
                // x5web route. Returning true keeps the WebView from loading them itself, and an
                // empty URL falls through to the default.
                if (!TextUtils.isEmpty(url)) {
                    AppLogger.i("知识堂中>>>url:" + url);
                    if (!url.contains(UrlConstants.knowledgeMainUrl)) {
                        if (url.contains(UrlConstants.getShopPreUrl())) {
                            EventBus.getDefault().post(new TabItem("shecare_market", url));
                            return true;
                        } else {
                            ARouterNavigator.go("/app/jpush/x5web", "url", url);
                            return true;
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.e("知识堂onCreateView start");
        // Setup is skipped here if the fragment is not yet visible; setUserVisibleHint does it
        // later, once rootView exists.
        rootView = inflater.inflate(R.layout.fragment_knowledge, container, false); // 绑定布局
        initialized = false;
        if (getUserVisibleHint()) {
            initView(rootView);
            refreshPage();
            initialized = true;
        }
        AppLogger.e("知识堂onCreateView end");
        return rootView; // 返回这个布局
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes later null checks, such as in showNoNetworkPage, skip
        // the destroyed view.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

    }

    /**
     * Asks the page for the scrollTop of its .mescroll element, only on API 19 and above; on older
     * versions scrolledToTop is left unchanged.
     */
    public void resetWebViewScrolledToTop() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:$(\".mescroll\").scrollTop();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // "null" means the element was not found, so the flag keeps its last value;
                    // "0" means top, and any other value means scrolled.
                    if (TextUtils.equals(value, "null")) {
                        // 取不到值时保持原状态
                    } else if (TextUtils.equals(value, "0")) {
                        scrolledToTop = true;
                    } else {
                        scrolledToTop = false;
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, when rootView is still null; onCreateView then
        // runs setup itself through getUserVisibleHint.
        if(isVisibleToUser && !initialized && rootView != null) {
            initView(rootView);
            refreshPage();
            initialized = true;
        }
    }
}
