/*
 * Wraps a single int devType code, which the only constructor requires and the setter can later
 * replace.
 */
package com.jalnolor.shecare.http.postreq;

public class CheckAppVersionReq {
    private int devType;

    public CheckAppVersionReq(int devType) {
        this.devType = devType;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
