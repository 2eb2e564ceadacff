package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    FACEBOOK,
    TWITTER
}
