/*
 * Carries one reminder push setting as a mutable bean. defaultRemindPushReq builds an instance
 * with source and appZone already filled in, and the caller then sets the event, push time,
 * recurrence and disable value through the setters.
 */
package com.jalnolor.shecare.http.postreq;

import com.jalnolor.shecare.base.util.DateUtils;

public class RemindPushReq {
    private long appSchedulePushTime;
    private int appZone; // 时区
    private int disable;
    private String event;
    private int recurrence;
    private String source;

    public static RemindPushReq defaultRemindPushReq() {
        RemindPushReq remindPushReq = new RemindPushReq();
        remindPushReq.setSource("app");
        // The cast narrows whatever numeric type DateUtils.getTimeZone returns to int; the value
        // is read once, when this instance is built, and is not refreshed later.
        remindPushReq.setAppZone((int) DateUtils.getTimeZone());
        return remindPushReq;
    }

    public long getAppSchedulePushTime() {
        return appSchedulePushTime;
    }

    public int getAppZone() {
        return appZone;
    }

    public int getDisable() {
        return disable;
    }

    public String getEvent() {
        return event;
    }

    public int getRecurrence() {
        return recurrence;
    }

    public String getSource() {
        return source;
    }

    public void setAppSchedulePushTime(long appSchedulePushTime) {
        this.appSchedulePushTime = appSchedulePushTime;
    }

    public void setAppZone(int appZone) {
        this.appZone = appZone;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setRecurrence(int recurrence) {
        this.recurrence = recurrence;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
