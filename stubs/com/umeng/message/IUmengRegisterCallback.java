package com.umeng.message;

/**
 * Stand-in for Umeng push (com.umeng.message, not served by Maven Central): result of
 * PushAgent.register.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
