package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng push (com.umeng.message, not served by Maven Central): there is no push
 * service here, so registration and alias calls answer a failure, on the main thread as the
 * service would. Nothing delivers pushes, so the notification click handler is not kept.
 */
public class PushAgent {
    static final String NO_SERVICE = "no push service";

    private static PushAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", NO_SERVICE);
            }
        });
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        fail(callback);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        fail(callback);
    }

    private void fail(final UTrack.ICallBack callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(false, NO_SERVICE);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setResourcePackageName(String packageName) {
    }

    /**
     * Ignored here; Umeng's agent uses it to limit how many of its notifications are shown at
     * once.
     */
    public void setDisplayNotificationNumber(int number) {
    }
}
