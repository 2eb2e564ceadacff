/*
 * Parameter object holding five strings (emailOrPhone, OSType, password, serviceID and
 * wechatUnionId), each set and read through its own accessor without validation.
 */
package com.jalnolor.shecare.http.model;

public class ShopModelParams {

    private String emailOrPhone;
    /**
     * Keeps the capitalized name OSType, so its accessors are getOSType and setOSType; every field
     * is null until its setter runs.
     */
    private String OSType;
    private String password;
    private String serviceID;
    private String wechatUnionId;

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public String getOSType() {
        return OSType;
    }

    public String getPassword() {
        return password;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public void setOSType(String OSType) {
        this.OSType = OSType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }
}
