/*
 * Mutable holder for one date string, with a plain getter and setter.
 */
package com.jalnolor.shecare.common.net;

public class DateHolder {
    String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
