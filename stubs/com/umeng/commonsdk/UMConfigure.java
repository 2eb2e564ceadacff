package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

/**
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served by Maven Central): there is
 * no Umeng service here; pre-init only remembers the application context for ContextUtil.
 */
public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
        if (context != null) {
            ContextUtil.setContext(context.getApplicationContext());
        }
    }

    /**
     * Ignored here; Umeng's own method switches its SDK log output.
     */
    public static void setLogEnabled(boolean enabled) {
    }
}
