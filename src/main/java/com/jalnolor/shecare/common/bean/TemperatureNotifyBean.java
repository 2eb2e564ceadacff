/*
 * Holds a response code, an update code, a notify count and a double notify value, plus a list of
 * UserTemperatureInfo entries.
 */
package com.jalnolor.shecare.common.bean;

import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.util.ArrayList;

public class TemperatureNotifyBean {

    private int respCode;
    private int notifyTempNum;
    /**
     * Stored as a double, so fractional values survive, unlike the int fields beside it.
     */
    private double notifyTempValue;
    private int updateCode;

    /**
     * Null until setTemperatureInfoList is called; callers should check before iterating.
     */
    private ArrayList<UserTemperatureInfo> temperatureInfoList;

    public int getNotifyTempNum() {
        return notifyTempNum;
    }

    public double getNotifyTempValue() {
        return notifyTempValue;
    }

    public int getRespCode() {
        return respCode;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this bean's list.
     */
    public ArrayList<UserTemperatureInfo> getTemperatureInfoList() {
        return this.temperatureInfoList;
    }

    public int getUpdateCode() {
        return updateCode;
    }

    public void setNotifyTempNum(int notifyTempNum) {
        this.notifyTempNum = notifyTempNum;
    }

    public void setNotifyTempValue(double notifyTempValue) {
        this.notifyTempValue = notifyTempValue;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

    /**
     * Stores the caller's list reference without copying, so later edits by the caller show
     * through the getter.
     */
    public void setTemperatureInfoList(ArrayList<UserTemperatureInfo> userTemperatureInfos) {
        this.temperatureInfoList = userTemperatureInfos;
    }

    public void setUpdateCode(int updateCode) {
        this.updateCode = updateCode;
    }

}
