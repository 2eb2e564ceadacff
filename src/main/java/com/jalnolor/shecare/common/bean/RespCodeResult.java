/*
 * Wraps one int response code, which stays 0 until setRespCode is called.
 */
package com.jalnolor.shecare.common.bean;

/**
 * Response code holder.
 */

public class RespCodeResult {
    private int respCode;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
