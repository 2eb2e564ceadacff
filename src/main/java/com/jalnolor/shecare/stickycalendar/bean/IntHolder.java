/*
 * A mutable box around one int, read with getAnInt and replaced with setAnInt, so several holders
 * of one reference share changes.
 */
package com.jalnolor.shecare.stickycalendar.bean;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getAnInt() {
        return value;
    }

    public void setAnInt(int value) {
        this.value = value;
    }
}
