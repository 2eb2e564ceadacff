package com.jalnolor.shecare.curve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.jalnolor.shecare.knowledge.ArticleActivity;
import com.jalnolor.shecare.knowledge.ArticleListActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.WebPageActivity;

/**
 * Methods exposed to a WebView's JavaScript that open native screens from links on the chart page.
 * Each opener builds an explicit Intent on the stored context, puts the string the page passed
 * under a fixed extra key, and starts the activity. checkVersionCode lets the page read the
 * installed app version. openShopActivity and collectArticle start nothing, and the activity field
 * is not read by any method here.
 */
public class OnChartClickListener {

    private Context context;
    private Activity activity;

    public OnChartClickListener(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @JavascriptInterface
    public void openArticleActivity(String articleId) {
        AppLogger.i("openArticleActivity! clicked articleId = " + articleId);
        Intent intent = new Intent();
        intent.putExtra("articleId", articleId);
        intent.setClass(context, ArticleActivity.class);
        context.startActivity(intent);
    }
    @JavascriptInterface
    public void openShopActivity(String url){
    }

    @JavascriptInterface
    public void openChartActivity(String className) {
        Intent intent = new Intent();
        try {
            // The target class is resolved by name at run time. An unknown name is swallowed, so
            // the page gets no feedback. A found class that is not a declared activity is not
            // caught here and fails in startActivity.
            intent.setClass(context, Class.forName(className));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            //do nothing here
        }
    }

    @JavascriptInterface
    public void openArticleListActivity(String articleListId) {
        AppLogger.i("openArticleListActivity! clicked articleListId = " + articleListId);
        Intent intent = new Intent();
        intent.putExtra("articleListId", articleListId);
        intent.setClass(context, ArticleListActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void collectArticle() {
        AppLogger.i("----collectActivity");
    }

    @JavascriptInterface
    public void openBannerActivity(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, WebPageActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public int checkVersionCode() {
        int verCode = 0;
        try {
            // versionCode is read from this app's own package info. If the lookup fails, the stack
            // trace is printed and 0 is returned.
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
}
