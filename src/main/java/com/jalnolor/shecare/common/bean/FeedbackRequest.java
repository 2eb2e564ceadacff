/*
 * Gathers the parts of a feedback submission: auth token, feedback text, contact way, app version
 * and OS type. All are strings that stay null until set and are returned exactly as stored.
 */
package com.jalnolor.shecare.common.bean;

public class FeedbackRequest {
    private String authToken;
    private String feedback;
    private String contactWay;

    private String appVersion;

    private String osType;

    /**
     * The accessors use the capitalised names APPVersion and OSType while the fields are
     * appVersion and osType; code that looks them up by accessor name must use that spelling.
     */
    public String getAPPVersion() {
        return appVersion;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getOSType() {
        return osType;
    }

    public void setAPPVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setOSType(String osType) {
        this.osType = osType;
    }
}
