/*
 * Holds the identifiers and secrets for third-party services as public static final strings, so
 * any code can read them without creating an instance.
 */
package com.jalnolor.shecare.helper;

public class ApiKeys {

    /**
     * Each service's constants sit together: an app id or key, plus a secret where that service
     * uses one.
     */
    public static final String buglyAppId = "YOUR_BUGLY_APP_ID";

    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";

    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static final String sinaAppKey = "YOUR_SINA_APP_KEY";

    public static final String sinaAppSecret = "YOUR_SINA_APP_SECRET";
    /**
     * Sina is the only service here that also has a redirect address next to its key and secret.
     */
    public static final String sinaRedirectUrl = "http://sns.whalecloud.com";

    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";

    public static final String twitterConsumerKey = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String twitterConsumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";

    public static final String umengAppKey = "YOUR_UMENG_APP_KEY";

    public static final String umengMessageSecret = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    public static final String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";
    public static final String oppoAppKey = "YOUR_OPPO_APP_KEY";
    public static final String oppoAppSecret = "YOUR_OPPO_APP_SECRET";

    /**
     * The fields ending in Alt form a second WeChat and Umeng set, alongside the first one above.
     */
    public static final String wechatAppIdAlt = "YOUR_SECOND_WECHAT_APP_ID";

    public static final String wechatAppSecretAlt = "YOUR_SECOND_WECHAT_APP_SECRET";

    public static final String umengAppKeyAlt = "YOUR_SECOND_UMENG_APP_KEY";

    public static final String umengMessageSecretAlt = "YOUR_SECOND_UMENG_MESSAGE_SECRET";
}
