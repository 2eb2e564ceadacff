package com.umeng.socialize;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): platform keys. No platform is
 * reached from here, so the keys are not kept.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
    }
}
