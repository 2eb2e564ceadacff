/*
 * String constants holding the package names of three apps, kept in one place so callers refer to
 * them by constant.
 */
package com.jalnolor.shecare.base.util;

/**
 * Package names of the share / sign-in apps.
 */
public class AppPackageNames {
    public static final String SINA_PACKAGE = "com.sina.weibo";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
}
