/*
 * Unlike the ARouter runtime, navigation here runs no interceptors, consults no DegradeService and
 * takes no NavigationCallback. A path missing from ROUTES, or one whose class fails to load, is
 * only logged and yields null.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the ARouter runtime (com.alibaba:arouter-api, whose route discovery scans the APK's
 * dex files, absent on this host). The route table below lists every @Route(path = ...) class of
 * src/main/java (@Route has CLASS retention, so it cannot be read at run time): a class that gets
 * a @Route must be added here too. Classes are loaded by name, so a listed class that is missing
 * only makes its route unmatched. Activities are started with a real Intent carrying the extras
 * (FLAG_ACTIVITY_NEW_TASK when the context is not an Activity), Fragments are returned as a new
 * instance with the extras as arguments, IProviders as one shared instance. No init() is needed:
 * the application context is taken from the running process.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final Map<String, String> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("/app/about/feedback", "com.jalnolor.shecare.personal.AboutFeedbackActivity");
        ROUTES.put("/app/auto/smart/paper", "com.jalnolor.shecare.record.PaperCameraActivity");
        ROUTES.put("/app/ali/user/service", "com.jalnolor.shecare.server.UserInfoResolve");
        ROUTES.put("/app/bbt/set_remind", "com.jalnolor.shecare.activity.bbt.BbtRemindActivity");
        ROUTES.put("/app/bbt/record", "com.jalnolor.shecare.stickycalendar.TemperatureListActivity");
        ROUTES.put("/app/calendar/help", "com.jalnolor.shecare.stickycalendar.CalendarHelpActivity");
        ROUTES.put("/app/bbt/study_test_temp", "com.jalnolor.shecare.activity.bbt.StudyTestTempActivity");
        ROUTES.put("/app/bbt/study_test_temp_result", "com.jalnolor.shecare.activity.bbt.StudyTestTempResultActivity");
        ROUTES.put("/app/bbt/upload_temp_result", "com.jalnolor.shecare.activity.bbt.UploadTempResultActivity");
        ROUTES.put("/app/connect/thermometer", "com.jalnolor.shecare.personal.device.ConnectThermometerActivity");
        ROUTES.put("/app/device/choose", "com.jalnolor.shecare.personal.device.MyDeviceChooseActivity");
        ROUTES.put("/app/device/choose_3", "com.jalnolor.shecare.personal.device.MyDeviceVersion3Activity");
        ROUTES.put("/app/device/detail", "com.jalnolor.shecare.knowledge.ArticleActivity");
        ROUTES.put("/app/device/list", "com.jalnolor.shecare.personal.device.DeviceListActivity");
        ROUTES.put("/app/device/my", "com.jalnolor.shecare.personal.device.MyDeviceActivity");
        ROUTES.put("/app/expected/date", "com.jalnolor.shecare.activity.preganecy.ExpectedDateActivity");
        ROUTES.put("/app/health/info", "com.jalnolor.shecare.personal.HealthInfoActivity");
        ROUTES.put("/app/health/record", "com.jalnolor.shecare.personal.HealthRecordsActivity");
        ROUTES.put("/app/health/records/more", "com.jalnolor.shecare.personal.HealthRecordsMoreActivity");
        ROUTES.put("/app/health/state", "com.jalnolor.shecare.personal.StateActivity");
        ROUTES.put("/app/health/weight", "com.jalnolor.shecare.personal.HealthRecordsWeightActivity");
        ROUTES.put("/app/hormone", "com.jalnolor.shecare.activity.hormone.HormoneActivity");
        ROUTES.put("/app/hormone/add", "com.jalnolor.shecare.activity.hormone.HormoneAddActivity");
        ROUTES.put("/app/hormone/details", "com.jalnolor.shecare.activity.hormone.HormoneDetailsActivity");
        ROUTES.put("/app/horizontal/health", "com.jalnolor.shecare.main.HorizontalHealthActivity");
        ROUTES.put("/app/jpush/text", "com.jalnolor.shecare.personal.JPMsgActivity");
        ROUTES.put("/app/jpush/web", "com.jalnolor.shecare.personal.WebPageActivity");
        ROUTES.put("/app/jpush/x5web", "com.jalnolor.shecare.personal.X5WebPageActivity");
        ROUTES.put("/app/loading/main", "com.jalnolor.shecare.personal.LoadingMainActivity");
        ROUTES.put("/app/main", "com.jalnolor.shecare.main.MainActivity");
        ROUTES.put("/app/message/center", "com.jalnolor.shecare.activity.message.MessageActivity");
        ROUTES.put("/app/my/info", "com.jalnolor.shecare.personal.MyInfoActivity");
        ROUTES.put("/app/note/calendar", "com.jalnolor.shecare.stickycalendar.NoteCalendarActivity");
        ROUTES.put("/app/paper/details", "com.jalnolor.shecare.stickycalendar.LHPaperResultActivity");
        ROUTES.put("/app/personal", "com.jalnolor.shecare.main.PersonalActivity");
        ROUTES.put("/app/paper/hcg/details", "com.jalnolor.shecare.teststrip.HcgDetailActivity");
        ROUTES.put("/app/paper/timer", "com.jalnolor.shecare.teststrip.PaperTimerActivity");
        ROUTES.put("/app/record/more", "com.jalnolor.shecare.stickycalendar.RecordMoreActivity");
        ROUTES.put("/app/record/mens", "com.jalnolor.shecare.stickycalendar.RecordMensActivity");
        ROUTES.put("/ali/im/chat", "com.jalnolor.shecare.stubchat.ImChatActivity");
        ROUTES.put("/app/share", "com.jalnolor.shecare.home.PregnantShareActivity");
        ROUTES.put("/app/share/husband", "com.jalnolor.shecare.home.HusbandShareActivity");
        ROUTES.put("/app/shop/buy", "com.jalnolor.shecare.personal.ShopActivity");
        ROUTES.put("/app/smart/paper", "com.jalnolor.shecare.teststrip.SmartPaperActivity");
        ROUTES.put("/app/test/paper/help", "com.jalnolor.shecare.personal.TestPaperHelpActivity");
        ROUTES.put("/app/test/strip/hcg", "com.jalnolor.shecare.teststrip.fragment.StripHCGActivity");
        ROUTES.put("/app/test/strip/set_remind", "com.jalnolor.shecare.teststrip.StripRemindActivity");
        ROUTES.put("/app/vip/vip_content", "com.jalnolor.shecare.personal.VipContentActivity");
    }

    private static volatile ARouter instance;

    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    public static ARouter getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * The provider whose route class implements service, or null when none is listed.
     */
    public <T> T navigation(Class<? extends T> service) {
        // ARouter finds a provider by the service's class name in its provider index. This version
        // instead scans ROUTES in insertion order and returns the first listed class that is both
        // assignable to service and an IProvider, so any listed implementation of that type
        // matches.
        for (String className : ROUTES.values()) {
            Class<?> target = load(className);
            if (target != null && service.isAssignableFrom(target) && IProvider.class.isAssignableFrom(target)) {
                return service.cast(provider(target));
            }
        }
        Log.w(TAG, "No provider matched " + service.getName());
        return null;
    }

    public Object navigation(Context context, final Postcard postcard, final int requestCode) {
        String className = ROUTES.get(postcard.getPath());
        Class<?> target = className == null ? null : load(className);
        if (target == null) {
            Log.w(TAG, "There is no route matched " + postcard.getPath());
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            return provider(target);
        }
        if (android.app.Fragment.class.isAssignableFrom(target)) {
            android.app.Fragment fragment = (android.app.Fragment) newInstance(target);
            if (fragment != null) {
                fragment.setArguments(postcard.getExtras());
            }
            return fragment;
        }
        if (androidx.fragment.app.Fragment.class.isAssignableFrom(target)) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) newInstance(target);
            if (fragment != null) {
                fragment.setArguments(postcard.getExtras());
            }
            return fragment;
        }

        // ARouter falls back to the context given to init. Here a null context means the
        // Application read by reflection from ActivityThread.currentApplication, and if that fails
        // the navigation only logs and returns null.
        final Context current = context != null ? context : application();
        if (current == null) {
            Log.w(TAG, "No context to start " + postcard.getPath());
            return null;
        }
        final Intent intent = new Intent(current, target);
        intent.putExtras(postcard.getExtras());
        if (!(current instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With a request code but a non-Activity context, this still starts the activity,
                // just without a result. ARouter in that case only logs a warning and starts
                // nothing.
                if (requestCode >= 0 && current instanceof Activity) {
                    ((Activity) current).startActivityForResult(intent, requestCode);
                } else {
                    current.startActivity(intent);
                }
                if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && current instanceof Activity) {
                    ((Activity) current).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }
            }
        });
        return null;
    }

    private synchronized IProvider provider(Class<?> target) {
        IProvider provider = providers.get(target);
        if (provider == null) {
            provider = (IProvider) newInstance(target);
            if (provider != null) {
                provider.init(application());
                providers.put(target, provider);
            }
        }
        return provider;
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, false, ARouter.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static Object newInstance(Class<?> target) {
        try {
            return target.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Cannot create " + target.getName(), e);
            return null;
        }
    }

    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void runOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
