/*
 * Carries just the envelope code and the server's message text for it.
 */
package com.jalnolor.shecare.http.model;

/**
 * Reply to the feedback upload with images.
 */
public class FeedBackResp extends BaseModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
