/*
 * Keeps one lazily created instance that holds the application context, plus static credentials
 * that getSign turns into the parameters of a signed request.
 */
package com.jalnolor.papersdk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of the application context and the app credentials used for request
 * signing (the paper SDK's counterpart of bluetoothsdk.SdkContext).
 */
public class ScApp {

    private static ScApp instance;

    private Context context;

    public static String appId;
    public static String appSecret;
    public static String unionId;

    /**
     * The class lock is taken only while instance is still null, and the inner check stops two
     * racing callers from each creating one.
     */
    public static ScApp getInstance() {
        if (instance == null) {
            synchronized (ScApp.class) {
                if (instance == null) {
                    instance = new ScApp();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ScApp() {
    }

    /**
     * The credentials go into static fields, so every caller shares the most recent values.
     */
    public void initContext(Context context, String appId, String appSecret, String unionId) {
        this.context = context;
        ScApp.appId = appId;
        ScApp.appSecret = appSecret;
        ScApp.unionId = unionId;
    }

    /**
     * Leaves unionId at whatever value it held before.
     */
    public void initContext(Context context, String appId, String appSecret) {
        this.context = context;
        ScApp.appId = appId;
        ScApp.appSecret = appSecret;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Request signature, as in bluetoothsdk.SdkContext: SHA-1 of appId, appSecret and the time in
     * seconds.
     */
    public Map<String, String> getSign() {
        Map<String, String> signs = new HashMap<>();
        // Seconds, truncated: 12345678 ms becomes 12345. The same ts is both hashed and sent, and
        // signs and sessionId carry the same hash. Before initContext, appId and appSecret are
        // null and enter the hash as the text "null".
        long ts = System.currentTimeMillis() / 1000;
        String sessionId = sha1(appId + appSecret + ts + "SIGN_SALT_PLACEHOLDER");
        signs.put("appId", appId);
        signs.put("signs", sessionId);
        signs.put("ts", ts + "");
        signs.put("sessionId", sessionId);
        signs.put("version", "v2");
        return signs;
    }

    private static String sha1(String text) {
        try {
            // Hashes the UTF-8 bytes and writes each of the 20 digest bytes as two lowercase hex
            // digits, giving 40 characters; the mask turns a byte such as -1 into ff.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
