/*
 * Carries a calendar day as separate year, month and day ints, plus a creation time, a timezone
 * int, an app label and a user id; it only stores what callers set.
 */
package com.jalnolor.shecare.http.postreq;

public class ActivityDayReq {
    /**
     * app starts as a fixed label and userId as empty text, so neither getter returns null unless
     * a setter passes null.
     */
    private String app = "internationalShecare";
    private int day;
    private long createTime;
    private int month;
    private int timezone;
    private String userId = "";
    private int year;

    public String getApp() {
        return this.app;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDay() {
        return this.day;
    }

    public int getMonth() {
        return this.month;
    }

    public int getTimezone() {
        return this.timezone;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getYear() {
        return this.year;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The date parts are stored as given with no range check, so the caller decides whether month
     * is zero- or one-based.
     */
    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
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
