package com.jalnolor.shecare.common.bean;

/**
 * respCode is the code given to the constructor, or 0 after the no-argument one, unless
 * setRespCode is called.
 */
public class ImageUploadResponse {

    private int respCode;
    private String authToken;
    /**
     * An image as Base64 text. This class neither encodes nor decodes it.
     */
    private String imgBase64;

    public ImageUploadResponse(int respCode) {
        this.respCode = respCode;
    }

    public ImageUploadResponse() {
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setAuthToken(String value) {
        authToken = value;
    }

    public void setImgBase64(String value) {
        imgBase64 = value;
    }

    public void setRespCode(int value) {
        respCode = value;
    }
}
