/*
 * Holds the values for one account registration as a mutable bean: each private field is read
 * through its get method and replaced through its set method, with no checks, conversion or links
 * between fields. No call order is required. Any field left unset stays null or zero, except the
 * calling-code default below.
 */
package com.jalnolor.shecare.http.postreq;

public class RegisterReq {
    private String codeVerification;
    private String email;
    private String password;
    private String phoneId;
    private String phoneNumber;
    /**
     * Starts as "+86" on each new instance, so a caller that never calls
     * setPhoneNumberCallingCodes gets that value back from the getter; passing null to the setter
     * replaces it with null rather than restoring the default.
     */
    private String phoneNumberCallingCodes = "+86";
    /**
     * Like zone, this is an int with no default, so an unset value reads as 0 rather than null.
     */
    private int registerSimpleType;
    private String thirdId;
    private String wechatUnionId;
    private int zone;

    public String getCodeVerification() {
        return codeVerification;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneNumberCallingCodes() {
        return phoneNumberCallingCodes;
    }

    public int getRegisterSimpleType() {
        return registerSimpleType;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public int getZone() {
        return zone;
    }

    public void setCodeVerification(String codeVerification) {
        this.codeVerification = codeVerification;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberCallingCodes(String phoneNumberCallingCodes) {
        this.phoneNumberCallingCodes = phoneNumberCallingCodes;
    }

    public void setRegisterSimpleType(int registerSimpleType) {
        this.registerSimpleType = registerSimpleType;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }
}
