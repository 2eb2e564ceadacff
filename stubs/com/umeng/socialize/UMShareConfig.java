package com.umeng.socialize;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): sign-in options.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
