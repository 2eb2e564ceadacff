/*
 * Pairs a date string with one BBT reading as a double; unset, the reading is 0.0 and the date
 * null.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class BbtRecord {
    private String dateRecord;
    private double bbt;

    public double getBbt() {
        return bbt;
    }

    public String getDateRecord() {
        return dateRecord;
    }

    public void setBbt(double bbt) {
        this.bbt = bbt;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }
}
