/*
 * Carries an auth token and an int status together.
 */
package com.jalnolor.shecare.http.postreq;

public class UserStatusReq {

    private String authToken;

    private int status;

    /**
     * The only constructor, so both values must be supplied when the object is created. The
     * setters can replace them later.
     */
    public UserStatusReq(String authToken, int status) {
        this.authToken = authToken;
        this.status = status;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getStatus() {
        return status;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
