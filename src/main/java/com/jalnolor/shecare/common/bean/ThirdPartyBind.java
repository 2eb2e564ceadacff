/*
 * Describes one third-party binding: the platform as a Umeng SHARE_MEDIA value, the open ID on
 * that platform, an int bind type and an int result. The platform and open ID start null and the
 * two ints start 0 until set.
 */
package com.jalnolor.shecare.common.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdPartyBind {

    private SHARE_MEDIA platformType;
    private String openID;
    private int bindType;
    private int result;

    public int getBindType() {
        return bindType;
    }

    public String getOpenID() {
        return openID;
    }

    public SHARE_MEDIA getPlatformType() {
        return platformType;
    }

    public int getResult() {
        return result;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setPlatformType(SHARE_MEDIA platformType) {
        this.platformType = platformType;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
