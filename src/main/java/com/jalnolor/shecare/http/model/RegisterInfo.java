/*
 * Shaped like the sign-in reply: Gson places the token at data.token, and message holds the server
 * text. data is null when the reply has no data object, so it must be checked first.
 */
package com.jalnolor.shecare.http.model;

/**
 * Registration reply; data holds the new auth token.
 */
public class RegisterInfo extends BaseModel {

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
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
