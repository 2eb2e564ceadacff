/*
 * Holds one log record as a mutable bean: an account string, a description string and two long
 * timestamps, datetime and gmtCreateDatetime, each with its own get/set pair. The longs read 0 and
 * the strings null until set, and nothing links the two timestamps.
 */
package com.jalnolor.shecare.http.postreq;

public class UploadLogRecordReq {
    private String account;
    private long datetime;
    private String description;
    private long gmtCreateDatetime;

    public String getAccount() {
        return account;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDescription() {
        return description;
    }

    public long getGmtCreateDatetime() {
        return gmtCreateDatetime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGmtCreateDatetime(long gmtCreateDatetime) {
        this.gmtCreateDatetime = gmtCreateDatetime;
    }
}
