/*
 * Response model extending BaseModel that adds a message string and a list of TimerPushInfo
 * entries. Each TimerPushInfo is a flat record of ids, times, flags and strings with plain
 * accessors. None of the methods compute or check anything, so the values are exactly what was
 * set.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class TimerPushResp extends BaseModel {

    private String message;
    /**
     * Null until setData is called; setData keeps the given list reference rather than a copy.
     */
    private List<TimerPushInfo> data;

    public List<TimerPushInfo> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<TimerPushInfo> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Primitive fields default to 0 and the strings event and source to null, so an entry that was
     * never set reads as id 0 with zero times.
     */
    public static class TimerPushInfo {

        private long appSchedulePushTime;
        private int appZone;
        private long createTime;
        /**
         * Held as an int rather than a boolean, so any integer the caller sets is kept unchanged;
         * nothing here maps it to a flag.
         */
        private int disable;
        private String event;
        private int id;
        private int recurrence;
        private String source;
        private long updateTime;

        public long getAppSchedulePushTime() {
            return appSchedulePushTime;
        }

        public int getAppZone() {
            return appZone;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDisable() {
            return disable;
        }

        public String getEvent() {
            return event;
        }

        public int getId() {
            return id;
        }

        public int getRecurrence() {
            return recurrence;
        }

        public String getSource() {
            return source;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setAppSchedulePushTime(long appSchedulePushTime) {
            this.appSchedulePushTime = appSchedulePushTime;
        }

        public void setAppZone(int appZone) {
            this.appZone = appZone;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDisable(int disable) {
            this.disable = disable;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRecurrence(int recurrence) {
            this.recurrence = recurrence;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
