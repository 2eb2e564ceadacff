/*
 * Pairs an auth token with a single taskIDs string. This constructor is the only one declared, so
 * both values must be supplied when the object is created, though the setters can replace either
 * one later.
 */
package com.jalnolor.shecare.http.postreq;

public class TaskReq {
    private String authToken;
    private String taskIDs;

    public TaskReq(String authToken, String taskIDs) {
        this.authToken = authToken;
        this.taskIDs = taskIDs;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getTaskIDs() {
        return taskIDs;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setTaskIDs(String taskIDs) {
        this.taskIDs = taskIDs;
    }
}
