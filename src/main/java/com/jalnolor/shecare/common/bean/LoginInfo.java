/*
 * Holds the fields of a login reply: response code, task and start versions, user name and
 * password, auth token, an image URL, a head photo and a device-changed indicator. getImageUrl and
 * getVerifyCodeImageURL, with their setters, read and write the same imageUrl field. Strings start
 * null and ints start 0 unless the respCode constructor supplies the code.
 */
package com.jalnolor.shecare.common.bean;

/**
 * Login response.
 */

public class LoginInfo {
    private int respCode;
    /**
     * taskVersion and startVersion have package access rather than private, so classes in this
     * package can read or write them without the accessors.
     */
    int taskVersion;
    int startVersion;

    private String userName = null;
    private String userPswd = null;
    private String authToken = null;
    private String imageUrl = null;
    private String headPhoto = null;

    private int isDeviceChanged;

    public String getAuthToken() {
        return authToken;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Kept as an int rather than a boolean, and reads 0 until setIsDeviceChanged is called.
     */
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

    public void setVerifyCodeImageURL(String verifyCodeImageURL) {
        this.imageUrl = verifyCodeImageURL;
    }

    public LoginInfo(int respCode) {
        this.respCode = respCode;
    }

    public LoginInfo() {
    }
}
