/*
 * Carries a response code and a flag for whether the result came from the bind page. They stay 0
 * and false until their setters run.
 */
package com.jalnolor.shecare.common.bean;

public class BindPageResult {

    private int respCode;
    private boolean comefromBindPage;

    public int getRespCode() {
        return respCode;
    }

    public boolean isComefromBindPage() {
        return comefromBindPage;
    }

    public void setComefromBindPage(boolean comefromBindPage) {
        this.comefromBindPage = comefromBindPage;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
