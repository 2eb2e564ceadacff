/*
 * Associates an image value, held as text, with a baby id and an auth token; all three start null
 * and are only stored, never checked.
 */
package com.jalnolor.shecare.http.postreq;

public class BabyPicReq {
    private String authToken;
    private String babyId;
    private String img;

    public String getAuthToken() {
        return this.authToken;
    }

    public String getBabyId() {
        return this.babyId;
    }

    public String getImg() {
        return this.img;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
