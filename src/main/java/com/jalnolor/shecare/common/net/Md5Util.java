/*
 * Both methods delegate to BitUtil.getMd5, so a PIN and a password with the same text hash alike.
 */
package com.jalnolor.shecare.common.net;

import com.jalnolor.shecare.base.util.BitUtil;

/**
 * MD5 of passwords and of the lock PIN (lower-case hex).
 */
public class Md5Util {

    public static String md5(String text) {
        return BitUtil.getMd5(text);
    }

    /**
     * The lock PIN is stored and compared only as its MD5.
     */
    public static String getLockEncyptPswd(String pin) {
        return md5(pin);
    }
}
