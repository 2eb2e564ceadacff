/*
 * Holds one measurement reading: a date string, a temperature and a device type code. The
 * two-argument constructor leaves type at 0, and the no-argument one leaves every field at its
 * default.
 */
package com.jalnolor.bluetoothsdk.model;

public class ScPeripheralData {
    /**
     * 测量时间
     */
    private String date;
    /**
     * 温度
     */
    private double temp;
    /**
     * 设备类型
     */
    private int type;


    public ScPeripheralData() {
    }

    public String getDate() {
        return date;
    }

    public double getTemp() {
        return temp;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ScPeripheralData(String date, double temp) {
        this.date = date;
        this.temp = temp;
    }
}
