/*
 * Carries an auth token with two int values, a switch setting and a source. There are no
 * constructor arguments, so the token starts null and both ints start at 0 until their setters
 * run.
 */
package com.jalnolor.shecare.http.postreq;

public class WechatServiceSwitchReq {

    private String authToken;

    /**
     * Plain int. Nothing restricts it to a fixed set of values, so any int is stored as given.
     */
    private int wechatServiceSwitch;

    private int source;

    public String getAuthToken() {
        return authToken;
    }

    public int getSource() {
        return source;
    }

    public int getWechatServiceSwitch() {
        return wechatServiceSwitch;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setWechatServiceSwitch(int wechatServiceSwitch) {
        this.wechatServiceSwitch = wechatServiceSwitch;
    }
}
