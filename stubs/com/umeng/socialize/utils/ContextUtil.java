package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): the application context that
 * UMShareAPI.get and UMConfigure.preInit remember.
 */
public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
