/*
 * Wraps one string, null until setString is called, and returns it unchanged.
 */
package com.jalnolor.shecare.common.bean;

public class StringHolder {
    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
