package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng social share/sign-in (com.umeng.socialize, not served by Maven Central): one share-board entry.
 */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public SHARE_MEDIA mPlatform;
}
