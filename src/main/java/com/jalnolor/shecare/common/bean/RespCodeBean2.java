/*
 * Wraps one int response code that reads 0 until set.
 */
package com.jalnolor.shecare.common.bean;

public class RespCodeBean2 {

    private int respCode;

    public int getRespCode() {
        return respCode;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
