/*
 * Holds one day's mucus values, MucusStatus, MucusFlow, MucusColor and MucusInfo, as ints next to
 * a date string. Each setter stores its value alone, so MucusInfo is not derived from the other
 * three here.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class MucusRecord {
    private String dateRecord;
    private int MucusStatus;
    private int MucusFlow;
    private int MucusColor;
    private int MucusInfo;

    public String getDateRecord() {
        return dateRecord;
    }

    public int getMucusColor() {
        return MucusColor;
    }

    public int getMucusFlow() {
        return MucusFlow;
    }

    public int getMucusInfo() {
        return MucusInfo;
    }

    public int getMucusStatus() {
        return MucusStatus;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setMucusColor(int mucusColor) {
        MucusColor = mucusColor;
    }

    public void setMucusFlow(int mucusFlow) {
        MucusFlow = mucusFlow;
    }

    /**
     * Set separately from status, flow and color; callers keep them consistent.
     */
    public void setMucusInfo(int mucusInfo) {
        MucusInfo = mucusInfo;
    }

    public void setMucusStatus(int mucusStatus) {
        MucusStatus = mucusStatus;
    }
}
