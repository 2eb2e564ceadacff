/*
 * Pairs an int response code with an int status, both 0 until set; the two are stored
 * independently.
 */
package com.jalnolor.shecare.common.bean;

public class ResponseBean {
    private int respCode;
    private int status;

    public int getRespCode() {
        return respCode;
    }

    public int getStatus() {
        return status;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
