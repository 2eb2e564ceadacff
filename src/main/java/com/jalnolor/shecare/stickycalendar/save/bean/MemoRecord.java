/*
 * Pairs a date string with one memo text; both stay null until set, and neither setter checks its
 * input.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class MemoRecord {
    private String dateRecord;
    private String memo;

    public String getDateRecord() {
        return dateRecord;
    }

    public String getMemo() {
        return memo;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
