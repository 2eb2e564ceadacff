/*
 * Mutable bean for one symptom entry: auth token, id and record date are strings and tag is an
 * int, each with a plain get/set pair. The tag reads 0 until it is set.
 */
package com.jalnolor.shecare.http.postreq;

public class SymptomReq {
    private String authToken;
    private String id;
    private String recordDate;
    private int tag;

    public String getAuthToken() {
        return authToken;
    }

    public String getId() {
        return id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public int getTag() {
        return tag;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
