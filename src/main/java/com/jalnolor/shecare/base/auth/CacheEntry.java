/*
 * Holds a serializable key and string value with an absolute expiry time in epoch milliseconds,
 * computed once at construction; key is final, and data and the expiry are never reassigned after
 * the constructor.
 */
package com.jalnolor.shecare.base.auth;

import java.io.Serializable;

public class CacheEntry implements Serializable {

    private static final long serialVersionUID = -8706196817495775709L;
    // 缓存键
    private final String    key;
    // 缓存值
    private String          data;
    // 缓存有效时间戳
    private long            timeStamp        = 0;

    public CacheEntry(String key, String data, long timeOutMinute) {
        this.key = key;
        this.data = data;
        // Expiry is now plus the timeout in ms, e.g. 30 minutes adds 30*60*1000 = 1,800,000; the
        // long literals keep the product in long arithmetic.
        this.timeStamp = System.currentTimeMillis() + timeOutMinute * 60L * 1000L;
    }

    public String getData() {
        return data;
    }

    public String getKey() {
        return key;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
