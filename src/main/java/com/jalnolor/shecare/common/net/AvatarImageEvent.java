package com.jalnolor.shecare.common.net;

/**
 * The avatar was saved (respCode 2) and should be loaded again.
 */
public class AvatarImageEvent {
    private int respCode;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
