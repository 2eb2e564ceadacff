/*
 * Gson fills this reply, and the token the admin acts with sits at data.shecareToken. A reply
 * without a data object leaves data null, so data is checked before the token is read.
 */
package com.jalnolor.shecare.http.model;

/**
 * Admin sign-in reply; data holds the token of the user the admin acts for.
 */
public class GodLoginInfo extends BaseModel {

    private Data data;
    private String message;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {
        private String shecareToken;

        public String getShecareToken() {
            return shecareToken;
        }

        public void setShecareToken(String shecareToken) {
            this.shecareToken = shecareToken;
        }
    }
}
