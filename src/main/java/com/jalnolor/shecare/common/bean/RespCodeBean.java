/*
 * Wraps one int response code, 0 until setRespCode is called.
 */
package com.jalnolor.shecare.common.bean;

public class RespCodeBean {
    private int respCode;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
