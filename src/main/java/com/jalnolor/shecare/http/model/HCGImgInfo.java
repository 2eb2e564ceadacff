/*
 * Adds one int, lh, to BaseModel. It reads 0 until setLh is called.
 */
package com.jalnolor.shecare.http.model;

public class HCGImgInfo extends BaseModel {

    private int lh;

    public int getLh() {
        return lh;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }
}
