/*
 * Wraps one int type, which stays 0 until setType is called.
 */
package com.jalnolor.shecare.common.bean;

public class TypeValue {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
