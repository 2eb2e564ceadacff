/*
 * Every field is sent by name; an unset number stays 0 and an unset string stays null. The caller
 * sets createTime and the split year, month and day separately. Nothing here derives one from the
 * other, so they agree only if the caller makes them agree.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * Body of the install statistic (PUT with the statistics access token).
 */
public class AppInstallReq {
    private String channel;
    private String clientId;
    private long createTime;
    private int day;
    private int month;
    private int year;
    private String platform;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
