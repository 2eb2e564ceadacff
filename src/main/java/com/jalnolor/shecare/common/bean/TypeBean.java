/*
 * Wraps one int type, 0 until set.
 */
package com.jalnolor.shecare.common.bean;

public class TypeBean {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
