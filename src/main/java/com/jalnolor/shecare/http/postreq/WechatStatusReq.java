/*
 * Carries only the token; the answer comes back in the envelope code of the reply.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * Asks whether the user's WeChat is linked to the service account.
 */
public class WechatStatusReq {
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
