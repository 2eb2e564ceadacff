package com.umeng.message.entity;

import java.util.Map;

/**
 * Stand-in for Umeng push (com.umeng.message, not served by Maven Central): a push message as
 * handed to UmengNotificationClickHandler.
 */
public class UMessage {
    public String title;
    public String custom;
    public Map<String, String> extra;
}
