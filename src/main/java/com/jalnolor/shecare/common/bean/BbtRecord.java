/*
 * Holds one BBT reading as two strings, the value and its date. Neither is parsed or validated,
 * and both stay null until set.
 */
package com.jalnolor.shecare.common.bean;

/**
 * BBT记录;
 *
 * BBT record.
 */

public class BbtRecord {
    private String bbt;
    private String dateStr;

    public BbtRecord() {

    }

    public String getBBT() {
        return bbt;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setBBT(String bbt) {
        this.bbt = bbt;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    /**
     * Takes the date first, then the reading, which is the reverse of the field order above.
     */
    public BbtRecord(String dateStr, String bbt) {
        this.dateStr = dateStr;
        this.bbt = bbt;
    }
}
