/*
 * A reply without data leaves the count at 0, the same as no consultations left.
 */
package com.jalnolor.shecare.http.model;

/**
 * data: the number of coach consultations left.
 */
public class PrenancyCoachResp extends BaseModel {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
