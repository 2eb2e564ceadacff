/*
 * The reply, ShareResp, carries the id and URL of the text for this token.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * Asks for the current share text of the user.
 */
public class ShareReq {
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
