/*
 * Carries a request to overwrite one strip's value, holding the strip id, app and user
 * identifiers, session, strip time, SDK version and the manual value. There is no getDefault
 * builder, so every field except lhValue stays null until set, sdkVersion included.
 */
package com.jalnolor.papersdk.http.reqmodel;

/**
 * <p>
 * 更新试纸值请求参数
 */
public class UpdateValueReq {
    /**
     * 试纸编号
     */
    private String lhPaperId;
    /**
     * 接入的三方的应用编号
     */
    private String appId;
    /**
     * 接入的三方应用内部的用户编号
     */
    private String unionId;
    /**
     * 用户编号
     */
    private String sessionId;
    /**
     * 试纸时间
     */
    private String lhTime;
    /**
     * 手动设置的试纸值，默认 -2
     */
    private String lhValue = "-2";

    /**
     * App的版本号
     */
    private String sdkVersion;

    public String getAppId() {
        return appId;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    /**
     * Returns a string; until setLhValue is called this is the initial "-2".
     */
    public String getLhValue() {
        return lhValue;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    /**
     * Takes an int and stores its decimal text, so setLhValue(35) stores "35" and setLhValue(-2)
     * restores the initial value. With no String setter, lhValue can only ever hold the text of an
     * int.
     */
    public void setLhValue(int lhValue) {
        this.lhValue = lhValue + "";
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
