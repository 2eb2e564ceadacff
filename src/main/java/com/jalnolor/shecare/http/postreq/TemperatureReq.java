/*
 * Bundles an auth token with a list of UserRecordDataReq entries. setRecords keeps the caller's
 * list reference, so edits to that list after the call change what getRecords returns.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class TemperatureReq {
    private String authToken;
    private List<UserRecordDataReq> records;

    public String getAuthToken() {
        return authToken;
    }

    public List<UserRecordDataReq> getRecords() {
        return records;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setRecords(List<UserRecordDataReq> records) {
        this.records = records;
    }
}
