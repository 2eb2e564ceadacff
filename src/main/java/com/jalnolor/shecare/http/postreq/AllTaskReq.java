/*
 * Pairs an auth token with a language value for one request.
 */
package com.jalnolor.shecare.http.postreq;

public class AllTaskReq {
    private String authToken;
    private String language;

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so each instance
     * is created with both values, which may be null.
     */
    public AllTaskReq(String authToken, String language){
        this.authToken = authToken;
        this.language = language;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getLanguage() {
        return language;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
