/*
 * Holds only the envelope code; Gson fills it from the reply.
 */
package com.jalnolor.bluetoothsdk.http.respmodel;

/**
 * Envelope of every server reply: {"code": .., "message": .., "data": ..}. 200 means success.
 * Subclasses declare their own "message" and "data" fields.
 */
public class BaseModel {

    /**
     * Stays 0 when the reply has no code, which BaseCallback treats like any non-200 reply.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
