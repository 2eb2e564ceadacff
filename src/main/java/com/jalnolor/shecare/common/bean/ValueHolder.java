package com.jalnolor.shecare.common.bean;

/**
 * Single "int" value class.
 */

public class ValueHolder {
    /**
     * Public and mutable, so any holder of this object can change the value.
     */
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
