/*
 * Maps a channel key to an app-store package and entry activity, checks whether a package is
 * installed, and reads this app's version and channel from the package manager. The static helpers
 * take a Context or need none. The instance methods use one Context held by a lazily built
 * singleton, so init must run before them. Until it does, getVersion, getVersionCode and
 * getChannelName return "", 0 and null.
 */
package com.jalnolor.shecare.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketChannelUtils {

    /**
     * Package and activity names of app stores; most packages have a matching activity constant.
     * getChannelMarketPkg repeats these strings as literals, so editing a constant here does not
     * change what that method returns.
     */
    public static final String xiaomiMarketPackage = "com.xiaomi.market";
    public static final String xiaomiMarketActivity = "com.xiaomi.market.ui.AppDetailActivity";
    public static final String meizuStorePackage = "com.meizu.mstore";
    public static final String meizuMainActivity = "com.meizu.flyme.appcenter.activitys.AppMainActivity";
    public static final String bbkAppStorePackage = "com.bbk.appstore";
    public static final String bbkAppStoreActivity = "com.bbk.appstore.ui.AppStoreTabActivity";
    public static final String oppoMarketPackage = "com.oppo.market";
    public static final String oppoActivity = "a.a.a.aoz";
    public static final String huaweiAppMarketPackage = "com.huawei.appmarket";
    public static final String huaweiThirdApiActivity = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
    public static final String zteMarketPackage = "zte.com.market";
    public static final String zteDrainTrafficActivity = "zte.com.market.view.zte.drain.ZtDrainTrafficActivity";
    public static final String qihooAppStorePackage = "com.qihoo.appstore";
    public static final String qihooDistributionActivity = "com.qihoo.appstore.distribute.SearchDistributionActivity";
    public static final String coolApkMarketPackage = "com.coolapk.market";
    public static final String coolApkAppViewActivity = "com.coolapk.market.activity.AppViewActivity";
    public static final String tencentDownloaderPackage = "com.tencent.android.qqdownloader";
    public static final String tencentLinkProxyActivity = "com.tencent.pangu.link.LinkProxyActivity";
    public static final String wandoujiaPackage = "com.pp.assistant";
    public static final String wandoujiaMainActivity = "com.pp.assistant.activity.MainActivity";
    public static final String wandoujiaPhoenixPackage = "com.wandoujia.phoenix2";
    public static final String wandoujiaPpMainActivity = "com.pp.assistant.activity.PPMainActivity";
    public static final String baiduAppSearchPackage = "com.baidu.appsearch";
    public static final String googlePlayPackage = "com.android.vending";


    /**
     * volatile makes the instance written inside the synchronized block visible to threads doing
     * the first, unlocked null check. Together with the second check under the lock, only one
     * instance is built.
     */
    private volatile static MarketChannelUtils instance;
    /**
     * Set only by init and null until then. Every instance method reads it.
     */
    private Context context;

    private MarketChannelUtils() {
    }

    public static MarketChannelUtils getInstance() {
        if (instance == null) {
            synchronized (MarketChannelUtils.class) {
                if (instance == null) {
                    instance = new MarketChannelUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the Context as given; a later call replaces the earlier one.
     */
    public void init(Context context) {
        this.context = context;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneProducer() {
        return Build.BRAND;
    }

    /**
     * Returns a two-slot array of package then activity. An unknown or null channel leaves both
     * slots null. The "baidu" and "GooglePlay" keys fill only slot 0, so callers must check slot 1
     * for null. Keys match exactly and case-sensitively, so "xiaomi" matches but "Xiaomi" does
     * not.
     */
    public static String[] getChannelMarketPkg(String channel) {
        String[] pkgs = new String[2];
        if (TextUtils.equals(channel, "c360")) { // 360
            pkgs[0] = "com.qihoo.appstore";
            pkgs[1] = "com.qihoo.appstore.distribute.SearchDistributionActivity";
        } else if (TextUtils.equals(channel, "xiaomi")) {
            pkgs[0] = "com.xiaomi.market";
            pkgs[1] = "com.xiaomi.market.ui.AppDetailActivity";
        } else if (TextUtils.equals(channel, "ali")) {
            pkgs[0] = "com.wandoujia.phoenix2";
            pkgs[1] = "com.pp.assistant.activity.PPMainActivity";
        } else if (TextUtils.equals(channel, "baidu")) {
            pkgs[0] = "com.baidu.appsearch";
        } else if (TextUtils.equals(channel, "yingyongbao")) {
            pkgs[0] = "com.tencent.android.qqdownloader";
            pkgs[1] = "com.tencent.pangu.link.LinkProxyActivity";
        } else if (TextUtils.equals(channel, "GooglePlay")) { // 谷歌
            pkgs[0] = "com.android.vending";
        } else if (TextUtils.equals(channel, "huawei")) { // 华为
            pkgs[0] = "com.huawei.appmarket";
            pkgs[1] = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
        } else if (TextUtils.equals(channel, "oppo")) { // oppo
            pkgs[0] = "com.oppo.market";
            pkgs[1] = "a.a.a.aoz";
        } else if (TextUtils.equals(channel, "vivo")) { // vivo
            pkgs[0] = "com.bbk.appstore";
            pkgs[1] = "com.bbk.appstore.ui.AppStoreTabActivity";
        }
        return pkgs;
    }

    /**
     * A null or empty name returns false before the context is touched. Otherwise every installed
     * package name is collected and the result is an exact, linear-search match against that list.
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        // A null list counts as no packages, so the result is then false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }

        return packageNames.contains(packageName);
    }

    /**
     * Passes the stored Context through, so the result depends on init having run.
     */
    public String serialId() {
        return DeviceIdUtil.id(context);
    }

    public String getVersion() {
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    public int getVersionCode() {
        if (context == null) {
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        int versionCode = 0;
        try {
            // If lookup of the app's own package fails, the error is only logged and the initial 0
            // is returned.
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getChannelName() {
        if (context == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is needed here. Without it, applicationInfo.metaData is not filled
                // and the channel stays null.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        // Bundle.get returns null for a missing key, and String.valueOf of a null
                        // Object gives the text "null". So an absent UMENG_CHANNEL yields "null",
                        // not null. A numeric manifest value becomes its decimal text.
                        channelName = String.valueOf(metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including an unknown package name, leaves channelName null.
            e.printStackTrace();
        }
        return channelName;
    }
}
