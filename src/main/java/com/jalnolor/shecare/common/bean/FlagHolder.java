/*
 * Wraps one int flag, which stays 0 until setFlag is called.
 */
package com.jalnolor.shecare.common.bean;

/**
 * Flag holder.
 */

public class FlagHolder {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
