/*
 * Holds only the envelope code that BaseCallback compares with 200. If the JSON has no code, the
 * field stays 0 and the reply counts as a failure.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * Envelope of every SaaS reply: {"code": .., "message": .., "data": ..}. 200 means success.
 * Subclasses declare their own "message" and "data" fields.
 */
public class BaseModel {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
