/*
 * Holds tag values for one user. app and userId are preset so they are non-null from construction,
 * and the four Integer fields start null.
 */
package com.jalnolor.shecare.http.postreq;

public class UserTagReq {
    /**
     * Preset default. setApp replaces it, including with null.
     */
    private String app = "internationalShecare";

    private String userId = "";

    /**
     * Boxed Integer rather than int, so these four fields start null. An unset value can then be
     * told apart from an explicit 0, which a primitive int could not do.
     */
    private Integer clientType;

    private Integer thermometer;

    private Integer thermometerRegister;

    private Integer wechatUser;

    public String getApp() {
        return app;
    }

    public Integer getClientType() {
        return clientType;
    }

    public Integer getThermometer() {
        return thermometer;
    }

    public Integer getThermometerRegister() {
        return thermometerRegister;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getWechatUser() {
        return wechatUser;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public void setThermometer(Integer thermometer) {
        this.thermometer = thermometer;
    }

    public void setThermometerRegister(Integer thermometerRegister) {
        this.thermometerRegister = thermometerRegister;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWechatUser(Integer wechatUser) {
        this.wechatUser = wechatUser;
    }
}
