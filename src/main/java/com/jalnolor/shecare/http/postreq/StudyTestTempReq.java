/*
 * Holds a batch of temperature readings, a unit string and three long timestamps as a mutable
 * bean. The two constants give unit strings, but setUnit accepts any string, and nothing ties the
 * readings in the list to the unit.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.ArrayList;

public class StudyTestTempReq {
    /**
     * Both unit constants are static fields shared by every instance; compare a unit against them
     * with equals rather than ==, since a string built elsewhere need not be the same object.
     */
    public static String UNIT_C = "centigrade";
    public static String UNIT_F = "fahrenheit";
    private long datetime;
    private long gmtCreateDatetime;
    private long gmtModifiedDatetime;
    /**
     * The setter stores the given list as is, so later changes the caller makes to that list show
     * through getTemperatures.
     */
    private ArrayList<Double> temperatures;
    private String unit;

    public long getDatetime() {
        return datetime;
    }

    public long getGmtCreateDatetime() {
        return gmtCreateDatetime;
    }

    public long getGmtModifiedDatetime() {
        return gmtModifiedDatetime;
    }

    public ArrayList<Double> getTemperatures() {
        return temperatures;
    }

    public String getUnit() {
        return unit;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setGmtCreateDatetime(long gmtCreateDatetime) {
        this.gmtCreateDatetime = gmtCreateDatetime;
    }

    public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
        this.gmtModifiedDatetime = gmtModifiedDatetime;
    }

    public void setTemperatures(ArrayList<Double> temperatures) {
        this.temperatures = temperatures;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
