/*
 * Gson stores the path as plain text in data, null when the reply has none; message holds the
 * server text that goes with the code.
 */
package com.jalnolor.shecare.http.model;

/**
 * data: The server path of the uploaded file.
 */
public class UpLoadFileResp extends BaseModel {

    private String data;
    private String message;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
