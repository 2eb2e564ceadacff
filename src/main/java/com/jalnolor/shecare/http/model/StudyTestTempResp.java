/*
 * A reply without data leaves 0, which matches neither listed status, so neither pass nor fail can
 * be read from it.
 */
package com.jalnolor.shecare.http.model;

/**
 * data: the thermometer course status after the upload (2 failed, 3 passed).
 */
public class StudyTestTempResp extends BaseModel {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
