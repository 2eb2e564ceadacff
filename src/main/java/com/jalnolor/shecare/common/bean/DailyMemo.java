/*
 * Pairs a date string with memo text. Both are plain strings, null until set, and no format is
 * checked.
 */
package com.jalnolor.shecare.common.bean;

public class DailyMemo {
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
