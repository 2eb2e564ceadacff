/*
 * Answers questions about the device for sharing and shop links: whether a network is connected,
 * whether given apps are installed, and which shop a link belongs to. handleShop ties these
 * together. It classifies the link with handleUrl, looks up the matching app package, and targets
 * that app only when isAppInstalled confirms it is present.
 */
package com.jalnolor.shecare.common.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalnolor.shecare.base.util.AppPackageNames;
import com.jalnolor.shecare.common.App;

/**
 * Network state, installed share apps and opening shop links.
 */
public class NetworkUtils {

    /**
     * These codes are returned by handleUrl and switched on by handleShop.
     */
    public static final int URL_OTHER = 0;
    public static final int URL_TAOBAO = 1;
    public static final int URL_TMALL = 2;
    public static final int URL_JD = 3;
    public static final int URL_YOUZAN = 4;

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final String TMALL_PACKAGE = "com.tmall.wireless";
    private static final String JD_PACKAGE = "com.jingdong.app.mall";

    /**
     * Whether the device has a connected network.
     */
    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, e.g. in flight mode.
        return info != null && info.isConnected();
    }

    public static boolean isWeiXinAppExist(Context context) {
        return isAppInstalled(context, AppPackageNames.WEIXIN_PACKAGE);
    }

    public static boolean isSinaAppExist(Context context) {
        return isAppInstalled(context, AppPackageNames.SINA_PACKAGE);
    }

    /**
     * Shop of a link: {@link #URL_TAOBAO}, {@link #URL_TMALL}, {@link #URL_JD}, {@link #URL_YOUZAN},
     * or {@link #URL_OTHER} for any other link.
     */
    public static int handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return URL_OTHER;
        }
        // A link without a scheme, such as a bare host and path, parses with a null host and
        // counts as another link.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return URL_OTHER;
        }
        host = host.toLowerCase();
        // The host is lower-cased first, so capitals still match. Matching the bare domain, or a
        // suffix that starts with a dot, accepts any sub domain of it but not a different domain
        // that only ends with the same letters.
        if (host.equals("taobao.com") || host.endsWith(".taobao.com")) {
            return URL_TAOBAO;
        } else if (host.equals("tmall.com") || host.endsWith(".tmall.com")) {
            return URL_TMALL;
        } else if (host.equals("jd.com") || host.endsWith(".jd.com")) {
            return URL_JD;
        } else if (host.equals("youzan.com") || host.endsWith(".youzan.com")) {
            return URL_YOUZAN;
        }
        return URL_OTHER;
    }

    /**
     * Opens a link outside the app: in the shop's app when it is installed, else in the browser.
     */
    public static void handleShop(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The flag lets this be started from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String shopPackage = null;
        switch (handleUrl(url)) {
            case URL_TAOBAO:
                shopPackage = TAOBAO_PACKAGE;
                break;
            case URL_TMALL:
                shopPackage = TMALL_PACKAGE;
                break;
            case URL_JD:
                shopPackage = JD_PACKAGE;
                break;
            // The fourth shop code and all other links have no package here, so they open in
            // whatever app handles the link.
            default:
                break;
        }
        // A package is set only when that app is installed; otherwise the system chooses the
        // handler, usually the browser.
        if (shopPackage != null && isAppInstalled(context, shopPackage)) {
            intent.setPackage(shopPackage);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the system notification settings of this app.
     */
    public static void openSetting(Activity activity) {
        Intent intent;
        // The per-app notification settings action exists from API 26; older versions fall back to
        // the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
