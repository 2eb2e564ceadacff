/*
 * Adds the server message to the envelope code; unlike the firmware reply, it carries no data
 * part.
 */
package com.jalnolor.bluetoothsdk.http.respmodel;

/**
 * Reply of the SDK authorisation check (custom/auth/author).
 */
public class ScAuthResp extends BaseModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
