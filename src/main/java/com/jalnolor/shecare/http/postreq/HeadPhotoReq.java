/*
 * Holds a path string, not the picture's bytes, so the file at img must still exist when the
 * upload reads it. authToken identifies the account, and userName travels with the new avatar.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * A new avatar: img is the local path of the picture to upload.
 */
public class HeadPhotoReq {
    private String authToken;
    private String img;
    private String userName;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
