/*
 * Every reply class extends this one, so code holding any reply can read getCode() and compare it
 * with 200.
 */
package com.jalnolor.shecare.http.model;

/**
 * Envelope of every server reply: {"code": .., "message": .., "data": ..}. 200 means success.
 * Only the code lives here; subclasses declare their own "message" and "data" fields, since Gson
 * refuses a field name declared both here and in a subclass.
 */
public class BaseModel {

    /**
     * Stays 0 when the reply has no code field, which never equals the success value.
     */
    public int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + "}";
    }
}
