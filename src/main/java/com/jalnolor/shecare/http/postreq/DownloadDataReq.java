/*
 * authToken carries the token that selects whose data comes back.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * Asks for all of a user's server data after an admin sign-in.
 */
public class DownloadDataReq {
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
