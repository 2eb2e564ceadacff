/*
 * Immutable wrapper around one int value fixed at construction.
 */
package com.jalnolor.shecare.base.event;

/**
 * int包装类
 */
public class NumberHolder {

    private int num;

    public NumberHolder(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
