/*
 * Holds a date string and two int markers, hadSex and hadMeasure, with plain get/set pairs; unset
 * markers read as 0 and no value is range-checked.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class SexRecord {
    private String dateRecord;
    private int hadSex;
    private int hadMeasure;

    public String getDateRecord() {
        return dateRecord;
    }

    public int getHadMeasure() {
        return hadMeasure;
    }

    public int getHadSex() {
        return hadSex;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setHadMeasure(int hadMeasure) {
        this.hadMeasure = hadMeasure;
    }

    public void setHadSex(int hadSex) {
        this.hadSex = hadSex;
    }
}
