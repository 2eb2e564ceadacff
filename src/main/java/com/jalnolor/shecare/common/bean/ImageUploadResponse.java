package com.jalnolor.shecare.common.bean;

/**
 * respCode stays 0 after either constructor, unless setRespCode is called.
 */
public class ImageUploadResponse {

    private int respCode;
    private String authToken;
    /**
     * An image as Base64 text. This class neither encodes nor decodes it.
     */
    private String imgBase64;

    // The argument is not stored.
    public ImageUploadResponse(int respCode) {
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
