/*
 * Holds an image string, its name, an int type and an auth token for one request, with no logic
 * beyond get and set.
 */
package com.jalnolor.shecare.http.postreq;

public class OnlyLHImgReq {
    private String imgName;
    /**
     * The image travels as a String, so any encoding of its bytes happens before setImg is called.
     */
    private String img;
    private int type;
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
    public String getImgName() {
        return imgName;
    }
    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
