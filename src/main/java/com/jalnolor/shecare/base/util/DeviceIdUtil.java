/*
 * Returns a per-device id string, preferring the system ANDROID_ID and otherwise a random UUID
 * stored once in private preferences.
 */
package com.jalnolor.shecare.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifier of this device for the server: the ANDROID_ID, or a random id made once and kept in
 * the app's preferences when the system has none.
 */
public class DeviceIdUtil {

    private static final String PREFS = "device_id";
    private static final String KEY_ID = "id";

    public static String id(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        // An empty stored value is treated as missing and replaced; apply writes asynchronously,
        // so the id is returned before it reaches disk.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
