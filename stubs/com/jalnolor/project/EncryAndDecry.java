/*
 * Stand-in for the paper SDK's native licence check (a JNI library that is not in the tree). It
 * refuses every key: decry never answers 1, so PaperAnalysiserSdk.checkAuth() stays closed.
 */
package com.jalnolor.project;

public class EncryAndDecry {

    /**
     * Refusal code.
     */
    public static final int REFUSED = 0;

    public static int decry(String authKey, String appId, String appSecret) {
        return REFUSED;
    }
}
