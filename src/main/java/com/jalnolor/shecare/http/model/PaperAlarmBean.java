/*
 * Holds an int id and a list of alarm entries, each with a title, content and time kept as
 * Strings. Nothing here parses the time or checks the list, which stays null until setData is
 * called.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class PaperAlarmBean {

    private int id;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * One alarm entry; all three fields stay null until their setters run.
     */
    public static class DataBean {
        private String alarmContent;
        private String alarmTime;
        private String alarmTitle;

        public String getAlarmContent() {
            return alarmContent;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public String getAlarmTitle() {
            return alarmTitle;
        }

        public void setAlarmContent(String alarmContent) {
            this.alarmContent = alarmContent;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public void setAlarmTitle(String alarmTitle) {
            this.alarmTitle = alarmTitle;
        }
    }
}
