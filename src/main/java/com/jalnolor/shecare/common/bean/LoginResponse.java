/*
 * Holds the fields of a login reply on top of BaseModel: response code, task and start versions,
 * user name and password, auth token, image URL, head photo, a device-changed int and a deploy
 * version string. getImageUrl and getVerifyCodeImageURL, with their setters, share the single
 * imageUrl field, so writing through either name changes what both return. Strings start null and
 * ints start 0 unless the respCode constructor sets the code.
 */
package com.jalnolor.shecare.common.bean;

import com.jalnolor.shecare.http.model.BaseModel;

/**
 * Login response.
 */

public class LoginResponse extends BaseModel {
    private int respCode;
    private int taskVersion;
    private int startVersion;

    private String userName = null;
    private String userPswd = null;
    private String authToken = null;
    private String imageUrl = null;
    private String headPhoto = null;

    private int isDeviceChanged;

    /**
     * A string, unlike the int task and start versions, and returned exactly as set.
     */
    private String deployVersion;

    public String getAuthToken() {
        return authToken;
    }

    public String getDeployVersion() {
        return deployVersion;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsDeviceChanged() {
        return isDeviceChanged;
    }

    public int getRespCode() {
        return respCode;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public int getTaskVersion() {
        return taskVersion;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPswd() {
        return userPswd;
    }

    public String getVerifyCodeImageURL() {
        return imageUrl;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDeployVersion(String deployVersion) {
        this.deployVersion = deployVersion;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDeviceChanged(int isDeviceChanged) {
        this.isDeviceChanged = isDeviceChanged;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPswd(String userPswd) {
        this.userPswd = userPswd;
    }

    /**
     * Writes imageUrl, so a later getImageUrl returns this value too.
     */
    public void setVerifyCodeImageURL(String verifyCodeImageURL) {
        this.imageUrl = verifyCodeImageURL;
    }

    /**
     * Sets only respCode; every other field keeps its default until a setter runs.
     */
    public LoginResponse(int respCode) {
        this.respCode = respCode;
    }

    public LoginResponse() {
    }
}
