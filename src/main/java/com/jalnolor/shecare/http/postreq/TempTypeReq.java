/*
 * Pairs an auth token with an int tempType. The two-argument constructor is the only one declared,
 * so there is no no-argument construction, and the setters can change either value afterward.
 */
package com.jalnolor.shecare.http.postreq;

public class TempTypeReq {
    private String authToken;
    private int tempType;

    public TempTypeReq(String authToken, int tempType) {
        this.authToken = authToken;
        this.tempType = tempType;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getTempType() {
        return tempType;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }
}
