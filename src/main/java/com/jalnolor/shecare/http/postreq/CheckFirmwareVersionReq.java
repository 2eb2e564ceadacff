/*
 * Pairs an int firmware value, required by the only constructor, with an auth token string that
 * stays null until setAuthToken is called.
 */
package com.jalnolor.shecare.http.postreq;

public class CheckFirmwareVersionReq {
    private String authToken;
    private int firmware;

    public CheckFirmwareVersionReq(int firmware) {
        this.firmware = firmware;
    }

    public String getAuthToken() {
        return authToken;
    }

    public int getFirmware() {
        return firmware;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setFirmware(int firmware) {
        this.firmware = firmware;
    }

}
