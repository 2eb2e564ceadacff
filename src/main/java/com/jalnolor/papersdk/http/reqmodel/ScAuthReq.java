/*
 * Gson-serialised request that holds only appId, which stays null until it is set.
 */
package com.jalnolor.papersdk.http.reqmodel;

/**
 * Body of the licence key request (custom/auth/getAuthKey).
 */
public class ScAuthReq {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
