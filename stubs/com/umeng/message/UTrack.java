package com.umeng.message;

/**
 * Stand-in for Umeng push (com.umeng.message, not served by Maven Central): alias callbacks.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
