/*
 * Pairs a date string with an int IsOvulationDay; DayRecord.hasRecord counts any non-zero value of
 * its own copy of this field.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class OvulationRecord {
    private String dateRecord;
    private int IsOvulationDay;

    public String getDateRecord() {
        return dateRecord;
    }

    public int getIsOvulationDay() {
        return IsOvulationDay;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setIsOvulationDay(int isOvulationDay) {
        IsOvulationDay = isOvulationDay;
    }
}
