/*
 * A process-wide singleton that holds the application Context plus the static appId, appSecret and
 * appChannel set by initContext, and builds request signing parameters from them. initContext must
 * run before getColor, which uses context without a null check; getString returns null until then.
 */
package com.jalnolor.bluetoothsdk;

import android.content.Context;

import com.jalnolor.bluetoothsdk.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public class SdkContext {

    private static SdkContext instance;

    private Context context;

    //创建SdkContext的单例
    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    //限制产生多个对象
    private SdkContext() {

    }

    public void initContext(Context context, String appId, String appSecret, String appChannel) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.appChannel = appChannel;
    }

    /**
     * This overload leaves appChannel at its previous value.
     */
    public void initContext(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * It resets the static app fields to null, so a later getSign concatenates the text null for
     * them.
     */
    public void initContext(Context context) {
        this.context = context;
        appId = null;
        appSecret = null;
        appChannel = null;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        if (context == null) {
            return null;
        }
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public static String appId;
    public static String appSecret;
    public static String appChannel;


    public Map<String, String> getSign() {
        String sessionId;
        Map<String, String> signs = new HashMap<>();
        long ts = System.currentTimeMillis();
        // ts / 1000 is integer division to whole seconds, for example 12345678 ms gives 12345. The
        // same value goes into the ts entry, and the hash is stored as both signs and sessionId.
        sessionId = Md5Utils.getSha1(appId + appSecret + ts / 1000 + "SIGN_SALT_PLACEHOLDER");

        signs.put("appId", appId);
        signs.put("signs", sessionId);
        signs.put("ts", ts / 1000 + "");
        signs.put("sessionId", sessionId);
        signs.put("version", "v2");
        return signs;
    }
}
