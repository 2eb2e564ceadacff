/*
 * Holds a user's basic profile as flat fields: nickname, auth token, status, menses type and
 * length, period length, birthday, last period date, head photo name and task IDs. Each accessor
 * reads or writes its field directly with no validation, so lengths may be zero or negative and
 * date strings may be in any format. Ints start at 0 and strings at null.
 */
package com.jalnolor.shecare.common.bean;

/**
 * 用户的Profile类, 用于记录用户的profile等基本信息;
 *
 * User profile class, user to record basic user profile information.
 */

public class UserProfile {
    private String nickName;
    private String authToken;
    private int status;
    private int mensesType;
    /**
     * mensesLen and periodLen are separate ints with no relation enforced here; neither setter
     * adjusts the other.
     */
    private int mensesLen;
    private int periodLen;
    private String birthday;
    private String lastPeriodDate;
    private String headPhotoName;
    /**
     * All task IDs are kept in one string, which this class neither splits nor parses.
     */
    private String taskIDs;

    public String getAuthToken() {
        return authToken;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadPhotoName() {
        return headPhotoName;
    }

    public String getLastPeriodDate() {
        return lastPeriodDate;
    }

    public int getMensesLen() {
        return mensesLen;
    }

    public int getMensesType() {
        return mensesType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPeriodLen() {
        return periodLen;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskIDs() {
        return taskIDs;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeadPhotoName(String headPhotoName) {
        this.headPhotoName = headPhotoName;
    }

    public void setLastPeriodDate(String lastPeriodDate) {
        this.lastPeriodDate = lastPeriodDate;
    }

    public void setMensesLen(int mensesLen) {
        this.mensesLen = mensesLen;
    }

    public void setMensesType(int mensesType) {
        this.mensesType = mensesType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPeriodLen(int periodLen) {
        this.periodLen = periodLen;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskIDs(String taskIDs) {
        this.taskIDs = taskIDs;
    }
}
