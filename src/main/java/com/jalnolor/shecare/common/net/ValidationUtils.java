/*
 * Both checks reject null or empty text first, since Pattern.matcher would throw on null, and then
 * require a full match of the pattern.
 */
package com.jalnolor.shecare.common.net;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of account names typed by the user.
 */
public class ValidationUtils {

    /**
     * Mainland China mobile number: 11 digits starting with 13-19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isMobile(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text).matches();
    }
}
