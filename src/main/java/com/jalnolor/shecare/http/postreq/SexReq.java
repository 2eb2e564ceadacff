/*
 * Plain bean for a single sex entry, with one get/set pair per field: an auth token, an id, the
 * record date as a string, and hadSex as an int. Unset strings stay null and hadSex stays 0.
 */
package com.jalnolor.shecare.http.postreq;

public class SexReq {
    private String authToken;
    private int hadSex;
    private String id;
    private String recordDate;

    public String getAuthToken() {
        return authToken;
    }

    public int getHadSex() {
        return hadSex;
    }

    public String getId() {
        return id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setHadSex(int hadSex) {
        this.hadSex = hadSex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }
}
