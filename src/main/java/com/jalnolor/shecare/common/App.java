/*
 * Acts as the Android application object: it sets up shared services when the process starts and
 * keeps process-wide state for the rest of the app. In the app's own process, onCreate initialises
 * the web engine, the HTTP clients' base URLs, the session and channel data, binds the BLE
 * service, registers activity lifecycle counting and installs a crash handler; the analytics, push
 * and share SDKs are set up in every process. The BLE manager arrives asynchronously through the
 * service connection, so getIBle and checkBleAdapterEnabled see null until the bind completes.
 * Static fields hold day-level data caches and article collection lookups that clearMemoryValue
 * resets on demand.
 */
package com.jalnolor.shecare.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.welcome.WelcomeActivity;
import com.jalnolor.shecare.base.SheCareApp;
import com.jalnolor.shecare.base.event.ReservedModelM;
import com.jalnolor.shecare.base.util.MarketChannelUtils;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.services.ble.BleLog;
import com.jalnolor.shecare.curve.mpchart.BBTLineChart;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.ExtAliRetrofitClient;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.client.ExtFamRetrofitClient;
import com.jalnolor.shecare.http.client.ExtGodRetrofitClient;
import com.jalnolor.shecare.http.client.ExtLogRetrofitClient;
import com.jalnolor.shecare.http.client.ExtPermissionRetrofitClient;
import com.jalnolor.shecare.http.client.ExtSassRetrofitClient;
import com.jalnolor.shecare.http.client.ExtStatisticsRetrofitClient;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.LogUploader;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.base.util.MultiLanguageUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.xtremeprog.sdk.ble.BleManager;
import com.xtremeprog.sdk.ble.BleService;

import org.greenrobot.eventbus.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * 程序主入口,一切的程序组件都还没有初始化,这里做全局配置
 ******************************************************************************/
public class App extends SheCareApp {
    public static final boolean closeVip = true;

    // 未同步数据
    public final static int DB_NOT_SYNCED = 0;
    // 数据已经同步完成
    public final static int DB_SYNCED = 1;
    /**
     * In-memory cache of day records shared across screens; clearMemoryValue empties it together
     * with the map below, which indexes the same kind of records by a long key.
     */
    public static List<DayUnitDSOutput> dayUnitDSOutputsList = new ArrayList<>();
    public static Map<Long, DayUnitDSOutput> DayUnitDSOutputMap = new HashMap<>();
    public static Context context;
    /**
     * Fixed two-slot array; callers read and write both slots directly, so its length must stay 2.
     */
    public static long[] oldPeriodStartEnd = new long[2];
    public static List<String> collectedArticleIdList = new ArrayList<String>();
    public static HashMap<String, String> articleId2CollectionIDMap = new HashMap<>();
    /**
     * Assigned only inside the main-process branch of onCreate, so getInstance, getAppString,
     * getPIN and hasPIN return null or fail when called from any other process or before that
     * point.
     */
    private static App instance;
    /**
     * Number of activities between onStart and onStop; lifecycle callbacks run on the main thread,
     * so the plain int needs no synchronisation.
     */
    private int startedActivityCount;
    /**
     * Null until onServiceConnected runs after the asynchronous bind in onCreate, so every reader
     * must handle null.
     */
    private BleManager bleService;
    private final ServiceConnection bleServiceConnection = new ServiceConnection() {

        @Override
        public void onBindingDied(ComponentName name) {
            BleLog.i("BLE应用Service 断开连接 onBindingDied");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                BleLog.i("BLE应用Service 已连接");

                // The binder is cast to the service's local binder, which works only because the
                // service runs in this same process; a cross-process binder would make this cast
                // throw and land in the catch below.
                BleService mBleService = ((BleService.LocalBinder) service).getService();
                bleService = (BleManager) mBleService.getBle();

                // Three outcomes are only logged: adapter off, adapter on, or the service returned
                // no manager; nothing here turns the adapter on.
                if (bleService != null && !bleService.adapterEnabled()) {
                    BleLog.i("BLE应用Service 已连接 蓝牙状态:enabling");
                } else if (bleService != null && bleService.adapterEnabled()) {
                    BleLog.i("BLE应用Service 已连接 蓝牙状态:enabled");
                } else {
                    BleLog.e("BLE应用Service 已连接  mBle = null");
                }
            } catch (Exception e) {
                BleLog.e("BLE应用Service 已连接 发生异常:" + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BleLog.i("BLE应用Service 断开连接 onServiceDisconnected");

        }
    };
    /**
     * Installed as the default handler only in the main process, so crashes in other processes
     * keep the platform's default handling.
     */
    private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            AppLogger.i("出现崩溃:" + stackTraceToString(e));

            // The log is handed off and all activities are closed before the short sleep, giving
            // the upload and teardown a moment before the process is killed.
            LogUploader.handleLogInfo(3, 2);

            clearActivitys();

            try {
                Thread.sleep(1500);
            } catch (Exception ex) {
                AppLogger.e(ex.getMessage());
            }

            // A restart is allowed at most once per minute: if the last recorded crash was 30000
            // ms ago, duration is 30000, not above 60000, so the process just exits; with no saved
            // value the default 0 makes duration equal the current time, so the first crash always
            // restarts.
            long currentTime = System.currentTimeMillis();
            long lastCrashTime = AppSession.getInstance().getPreferenceLong("last_crash_time", 0L);
            long duration = currentTime - lastCrashTime;

            if (duration > 60000) {
                AppSession.getInstance().savePreference("last_crash_time", currentTime);

                Intent mStartActivity = new Intent(getApplicationContext(), WelcomeActivity.class);
                // NEW_TASK is required because startActivity is called from the application
                // context, not from an activity.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mStartActivity);
            }

            // The process is killed in every case; when a restart was scheduled, the welcome
            // screen is launched in a new process.
            System.exit(10);
        }
    };

    /**
     * Resets the cached day data and chart memory, then clears the session and, when a context
     * exists, runs init again and sets the build type again as onCreate does, so later readers
     * such as hasPIN still find it.
     */
    public static void clearMemoryValue() {
        if (dayUnitDSOutputsList != null) {
            dayUnitDSOutputsList.clear();
        }
        if (DayUnitDSOutputMap != null) {
            DayUnitDSOutputMap.clear();
        }
        BBTLineChart.clearMemory();
        AppSession.getInstance().clear();
        if (context != null) {
            AppSession.getInstance().init(context);
            AppSession.getInstance().setBuildType(context.getResources().getString(R.string.buildType));
        }
    }

    /**
     * stackTrace转string
     */
    private String stackTraceToString(Throwable e) {

        Writer info = new StringWriter();
        PrintWriter printWriter = null;

        try {
            printWriter = new PrintWriter(info);
            e.printStackTrace(printWriter);
        } catch (Exception e1) {
            // If printing the trace throws, an empty string is logged instead of a partial trace.
            return "";
        } finally {

            if (printWriter != null) {
                printWriter.close();
            }

        }
        return info.toString();
    }

    /**
     * Depends on instance, so it fails with a null pointer outside the main process or before
     * onCreate has set it.
     */
    public static String getAppString(int resId) {
        return getInstance().getResources().getString(resId);
    }

    public static App getInstance() {
        return instance;
    }

    public static String getPIN() {
        Context context = App.getInstance();
        // A new DAO is built on each call; nothing is cached between calls.
        UserDataDao userDataDao = new UserDataDao(context);
        return userDataDao.getPIN();
    }

    /**
     * Maps 0, 1 and 2 to their own labels; every other value, including negatives, falls to the
     * default label.
     */
    public static String getStatus(int num) {
        String status;
        switch (num) {
            case 0:
                status = getAppString(R.string.preganecy);
                break;
            case 1:
                status = getAppString(R.string.contraception);
                break;
            case 2:
                status = getAppString(R.string.babyFever_title);
                break;
            default:
                status = getAppString(R.string.has_preganecy);
                break;
        }

        return status;
    }

    private void initBaseUrls() {
        // The Glide tag id must be set before any ViewTarget is created. Otherwise Glide's use of
        // setTag would collide with view tags used elsewhere. Glide keeps it for the whole JVM, so
        // an application created again in the same JVM (tests) finds it set already.
        try {
            ViewTarget.setTagId(R.id.glide_id);
        } catch (IllegalArgumentException alreadySet) {
            AppLogger.i("Glide tag id already set");
        }
        // Each client singleton gets its base URL once at startup, so any request made before
        // onCreate reaches this point has no base URL.
        ExtBasicRetrofitClient.getInstance().initBaseUrl(UrlConstants.getBaseUrlPath());
        ExtSassRetrofitClient.getInstance().initBaseUrl(UrlConstants.getBasePathSassUrlPath());
        ExtAliRetrofitClient.getInstance().initBaseUrl(UrlConstants.getAliUrlPath());
        ExtLogRetrofitClient.getInstance().initBaseUrl(UrlConstants.getLogUrlPath());
        ExtFamRetrofitClient.getInstance().initBaseUrl(UrlConstants.getFamUrlPath());
        ExtStatisticsRetrofitClient.getInstance().initBaseUrl(UrlConstants.getBaseStatisticsPath());
        ExtPermissionRetrofitClient.getInstance().initBaseUrl(UrlConstants.getPermissionPath());
        ExtGodRetrofitClient.getInstance().initBaseUrl(UrlConstants.getGodPath());
    }

    /**
     * True only when a non-empty PIN exists and the build type is exactly "customer"; a PIN on any
     * other build type still returns false.
     */
    public static boolean hasPIN() {
        String PIN = getPIN();
        if (PIN == null || PIN.equals("")) {
            return false;
        }
        if ("customer".equals(AppSession.getInstance().getBuildType())) {
            return true;
        }

        return false;
    }

    private void initUmeng() {

        // Build type must already be set, which onCreate does before calling this in every
        // process.
        if (TextUtils.equals("test", AppSession.getInstance().getBuildType())) {
            UMConfigure.setLogEnabled(true);
            UMConfigure.preInit(this, "YOUR_UMENG_TEST_APP_KEY", "");
        } else {
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "");
        }

        // Keeps the analytics SDK from catching crashes so the crashHandler set in onCreate
        // handles them.
        MobclickAgent.setCatchUncaughtExceptions(false);// 设置统计框架捕获异常为否时，崩溃捕获

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setResourcePackageName("com.jalnolor.shecare");
        mPushAgent.setDisplayNotificationNumber(3);  // 历史中保留3条推送数据

        // Registration runs asynchronously; the callbacks only log the device token or the two
        // failure strings.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                AppLogger.i("友盟注册成功：deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLogger.i("友盟注册失败：" + "-------->" + " s:" + s + ",s1:" + s1);
            }
        });

        if ("test".equals(AppSession.getInstance().getBuildType())) {
            // The share platform app ids are chosen by the same test-versus-other build type check
            // used above.
            PlatformConfig.setWeixin("YOUR_WEIXIN_TEST_APP_ID", "YOUR_WEIXIN_TEST_APP_SECRET");
        } else {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        }

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.jalnolor.shecare.global.provider");

        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

        // Called after all PlatformConfig values are set, so the share API is built with them.
        UMShareAPI.get(this);

        // Most overrides only log the message's custom field after the default handling; launchApp
        // also forwards the payload for routing.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void autoUpdate(Context context, UMessage msg) {
                super.autoUpdate(context, msg);
                AppLogger.i("友盟autoUpdate-------->  " + msg.custom);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                AppLogger.i("友盟dealWithCustomAction-------->  " + msg.custom);
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                AppLogger.i("友盟dismissNotification-------->  " + msg.custom);
            }

            @Override
            public void handleMessage(Context context, UMessage msg) {
                super.handleMessage(context, msg);
                AppLogger.i("友盟handleMessage-------->  " + msg.custom);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {

                super.launchApp(context, msg);
                AppLogger.i("友盟launchApp-------->  " + msg.custom);
                Map<String, String> extraMap = msg.extra;
                String title = msg.title;

                // Uses the "extra" value as-is when present; otherwise the whole extra map is
                // serialised to JSON, e.g. {"type":"2"} becomes the string {"type":"2"}. Messages
                // with no extra map are not forwarded.
                if (extraMap != null) {
                    Gson gson = new Gson();
                    String extra;
                    if (extraMap.containsKey("extra")) {
                        extra = extraMap.get("extra");
                    } else {
                        extra = gson.toJson(extraMap);
                    }
                    JPReceiver.analyzeJson(getApplicationContext(), 1, title, title, extra, false);
                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                AppLogger.i("友盟openActivity-------->  " + msg.custom);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                AppLogger.i("友盟openUrl-------->  " + msg.custom);
            }

        });
    }

    // 统计已启动的Activity数量，进入后台时发送事件
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // During a switch between activities the new one starts before the old one stops,
                // so the count goes 1, 2, 1 and never reaches 0.
                ++startedActivityCount;
                AppLogger.d(activity.getLocalClassName() + " onActivityStarted " + startedActivityCount);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                --startedActivityCount;
                AppLogger.d(activity.getLocalClassName() + " onActivityStopped " + startedActivityCount);
                // The event is posted only when the last started activity stops, which is when the
                // app goes to the background.
                if (!isForeground()) {
                    EventBus.getDefault().post(new ReservedModelM());
                }
            }

        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Reads the saved language from base because this application's own context is not
        // attached yet; 0 is used when nothing was saved.
        MultiLanguageUtil.LANGUAGE_TYPE = base.getSharedPreferences("language", Context.MODE_PRIVATE).getInt("languageType", 0);
        MultiLanguageUtil.init(this);
        // The wrapped context carries the chosen locale, so resources loaded later use that
        // language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
        // Installed after super.attachBaseContext because it needs the attached context, and
        // before onCreate loads any secondary dex classes.
        androidx.multidex.MultiDex.install(this);
    }

    /**
     * Returns false when it asks the adapter to turn on or when the needed permissions are
     * missing; it returns true when the adapter is already on, when there is no manager or adapter
     * yet, or when the enable attempt throws.
     */
    public boolean checkBleAdapterEnabled() {

        if (bleService != null && bleService.getBtAdapter() != null && !bleService.adapterEnabled()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // A result of 0 means granted; on API level 31 and above, missing any of the
                    // three runtime permissions stops the enable attempt.
                    if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != 0 || context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != 0
                            || context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) != 0) {
                        BleLog.i("BLE应用Service 未连接 没有连接权限");
                        return false;
                    }
                }
                // Enabling completes asynchronously, so false is returned and the caller must
                // check again later.
                bleService.getBtAdapter().enable();
                BleLog.i("BLE应用Service 已连接 蓝牙状态:enabling");
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                BleLog.i("BLE应用Service 未连接 权限异常：" + e.getMessage());
                return true;
            }
        }

        return true;
    }

    public BleManager getIBle() {
        return bleService;
    }

    /**
     * 获取当前进程名
     */
    public String getShecareProcessName() {
        // Finds this process's name by matching its pid against the running process list; null is
        // returned when no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public boolean isAppProcess() {
        String processName = getShecareProcessName();
        // The main process is named after the package; other processes of the same app have
        // different names, so they skip the main-process setup.
        return null != processName && processName.equalsIgnoreCase(getPackageName());
    }

    public boolean isForeground() {
        return startedActivityCount > 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //设置国际化语言
        AppLogger.i("国际化语言 = " + newConfig.toString() + ", languageType ="
                + MultiLanguageUtil.LANGUAGE_TYPE);
        // The saved language is applied again because a system configuration change would
        // otherwise reset the locale of the base context.
        MultiLanguageUtil.getInstance().setConfiguration(getBaseContext());
        AppLogger.i("国际化语言 = " + getResources().getConfiguration()
                + ", languageType =" + MultiLanguageUtil.LANGUAGE_TYPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        BleLog.i(" App oncreate 进入");
        // Set before the process check so initUmeng, which runs in every process, can read the
        // build type.
        AppSession.getInstance().setBuildType(getResources().getString(R.string.buildType));

        if (isAppProcess()) {

            // X5内核初始化接口
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    AppLogger.d(" onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            });

            initBaseUrls();
            MarketChannelUtils.getInstance().init(this);
            AppSession.getInstance().init(this);
            // Web content debugging is enabled for both WebView engines only on test builds.
            if (Build.VERSION.SDK_INT >= 19) { // WebView的联调调试
                if ("test".equals(AppSession.getInstance().getBuildType())) {
                    WebView.setWebContentsDebuggingEnabled(true);
                    com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            // Assigned after the session and URLs are set up, so code reached through getInstance
            // finds them ready.
            instance = this;
            // BIND_AUTO_CREATE starts the service if needed; the manager is delivered later
            // through bleServiceConnection.
            bindService(new Intent(this, BleService.class), bleServiceConnection, Context.BIND_AUTO_CREATE);

            registerLifecycleCallbacks();

            // Installed last in the main-process branch, so crashes during the setup above use the
            // previous handler.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        }

        // Runs outside the process check, so push and analytics are set up in every process of the
        // app.
        initUmeng();

    }
}
