/*
 * Wraps one int state given at construction; it has package access and setState can replace it.
 */
package com.jalnolor.shecare.common.bean;

public class StateHolder {
    int state;

    public StateHolder(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
