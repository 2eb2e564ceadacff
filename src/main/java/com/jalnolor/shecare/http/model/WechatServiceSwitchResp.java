/*
 * The envelope code decides how data is read. Gson keeps data as plain text, null when absent, and
 * message carries the server's text for that code.
 */
package com.jalnolor.shecare.http.model;

/**
 * data: Extra data of the switch reply (the QR code when code 291 asks for one).
 */
public class WechatServiceSwitchResp extends BaseModel {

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
