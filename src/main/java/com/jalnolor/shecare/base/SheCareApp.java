/*
 * Keeps an application-wide record of live activities and sets up logging at startup. onCreate
 * fills the static activitys list through lifecycle callbacks: an activity is added when it is
 * created and removed when it is destroyed, so the list holds exactly the activities between those
 * two events. clearActivitys takes a snapshot under the list's lock, empties the list, then
 * finishes each activity outside the lock.
 */
package com.jalnolor.shecare.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.jalnolor.shecare.log.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps the list of created activities so that a screen that starts a new
 * flow (login, main) or the crash handler can close all earlier ones.
 */
public class SheCareApp extends Application {

    /**
     * Shared by the lifecycle callbacks and clearActivitys, so every read or change locks on the
     * list itself.
     */
    private static final List<Activity> activitys = new ArrayList<>();

    /**
     * Finishes every activity created so far and empties the list. An activity that calls this
     * before its own super.onCreate is not in the list yet and stays open.
     */
    public static void clearActivitys() {
        List<Activity> open;
        synchronized (activitys) {
            // Copying lets the finish calls run without holding the lock, while destroy callbacks
            // keep removing entries from the shared list.
            open = new ArrayList<>(activitys);
            activitys.clear();
        }
        for (Activity activity : open) {
            // Skips activities that are already finishing, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The log file (shecare-global/log.txt; the old shecareLog.txt is moved onto it) and the
        // context LogManager keeps for the server's log settings.
        try {
            // A failure here, for example a package lookup that throws, is caught below, so
            // startup continues without the log file.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            LogManager.getInstance().init(this, LogManager.SHECARE_GLOBAL_TAG, versionName,
                    LogManager.globalLogPath, LogManager.tempLogPath, LogManager.logFilePath);
        } catch (Exception e) {
            Log.w("SheCareApp", "Log file not set up", e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activitys) {
                    activitys.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activitys) {
                    activitys.remove(activity);
                }
            }
        });
    }
}
