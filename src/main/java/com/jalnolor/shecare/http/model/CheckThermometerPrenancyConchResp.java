/*
 * Gson reads data as a JSON boolean; a reply without it leaves false, the same as a negative
 * answer.
 */
package com.jalnolor.shecare.http.model;

/**
 * data: whether a thermometer user should be offered the conception coach.
 */
public class CheckThermometerPrenancyConchResp extends BaseModel {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
