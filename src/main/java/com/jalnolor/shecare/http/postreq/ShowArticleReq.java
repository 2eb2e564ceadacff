/*
 * Mutable bean with two string fields, counter and userType, each read and replaced only through
 * its get/set pair; both start null.
 */
package com.jalnolor.shecare.http.postreq;

public class ShowArticleReq {
    private String counter;
    private String userType;

    public String getCounter() {
        return counter;
    }

    public String getUserType() {
        return userType;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
