/*
 * Mutable bean pairing an auth token string with an int status; both are set and read only through
 * their get/set methods, and status defaults to 0.
 */
package com.jalnolor.shecare.http.postreq;

public class StatusReq {
    private String authToken;
    private int status;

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
