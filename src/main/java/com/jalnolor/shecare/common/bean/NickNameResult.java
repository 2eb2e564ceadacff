/*
 * Pairs a response code with a nickname; the code stays 0 and the name null until their setters
 * run.
 */
package com.jalnolor.shecare.common.bean;

public class NickNameResult {
    private int respCode;
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
