/*
 * Holds an auth token together with a list of UpdateCompleteTaskMsg entries. The setter keeps the
 * given list itself, and comTasks stays null until setComTasks is called.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class UpdateCompleteTaskReq {
    private String authToken;
    private List<UpdateCompleteTaskMsg> comTasks;

    public String getAuthToken() {
        return authToken;
    }

    public List<UpdateCompleteTaskMsg> getComTasks() {
        return comTasks;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setComTasks(List<UpdateCompleteTaskMsg> comTasks) {
        this.comTasks = comTasks;
    }
}
