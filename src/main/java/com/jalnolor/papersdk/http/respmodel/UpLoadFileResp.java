/*
 * A read-only model filled by Gson, in which data is a plain string, not an object.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * data: the server path of the uploaded file.
 */
public class UpLoadFileResp extends BaseModel {

    private String message;
    private String data;

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
