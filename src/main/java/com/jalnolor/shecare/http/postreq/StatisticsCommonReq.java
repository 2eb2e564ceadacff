/*
 * Holds one statistics event as a mutable bean: each field has a get/set pair with no validation.
 * The date appears both as createTime and as separate year, month and day ints, and the class does
 * not keep these in step.
 */
package com.jalnolor.shecare.http.postreq;

public class StatisticsCommonReq {
    /**
     * Defaults to "internationalShecare" for every new instance unless setApp overwrites it.
     */
    private String app = "internationalShecare";
    private long createTime;
    private int day;
    private String event;
    private int month;
    private int platform;
    private String reserved;
    private int timezone;
    /**
     * Starts as an empty string rather than null, so an instance whose user id is never set still
     * returns a non-null value from getUserId; calling setUserId(null) undoes that.
     */
    private String userId = "";
    private int year;

    public String getApp() {
        return app;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDay() {
        return day;
    }

    public String getEvent() {
        return event;
    }

    public int getMonth() {
        return month;
    }

    public int getPlatform() {
        return platform;
    }

    public String getReserved() {
        return reserved;
    }

    public int getTimezone() {
        return timezone;
    }

    public String getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
