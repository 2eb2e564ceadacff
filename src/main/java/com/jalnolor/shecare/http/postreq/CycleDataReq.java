/*
 * Groups a list of day entries, one user-info object and a list of cycle entries with an auth
 * token, all held as given and null until set.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class CycleDataReq {

    /**
     * The setters keep the caller's list itself rather than a copy, so later changes to that list
     * show through getUserData and getCycleData.
     */
    private List<ALDayOutputBean> userData;

    private ALUserDataBean userInfo;

    private List<ALCycleOutputBean> cycleData;
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public List<ALCycleOutputBean> getCycleData() {
        return cycleData;
    }

    public List<ALDayOutputBean> getUserData() {
        return userData;
    }

    public ALUserDataBean getUserInfo() {
        return userInfo;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCycleData(List<ALCycleOutputBean> cycleData) {
        this.cycleData = cycleData;
    }

    public void setUserData(List<ALDayOutputBean> userData) {
        this.userData = userData;
    }

    public void setUserInfo(ALUserDataBean userInfo) {
        this.userInfo = userInfo;
    }
}
