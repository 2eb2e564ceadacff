/*
 * Plain holder for a user's period settings: birthday and last period date as strings, and menses
 * length, menses type and period length as ints. Each field has a getter and setter with no
 * checks, so any value, including null strings or zero, is stored as given.
 */
package com.jalnolor.shecare.common.sync;

public class PeriodInfo {

    private String birthday;
    //月经平均长度
    private int    mensesLen;
    private String lastPeriodDate;
    private int    mensesType;
    private int    periodLen;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLastPeriodDate() {
        return lastPeriodDate;
    }

    public void setLastPeriodDate(String lastPeriodDate) {
        this.lastPeriodDate = lastPeriodDate;
    }

    public int getMensesLen() {
        return mensesLen;
    }

    public void setMensesLen(int mensesLen) {
        this.mensesLen = mensesLen;
    }

    public int getMensesType() {
        return mensesType;
    }

    public void setMensesType(int mensesType) {
        this.mensesType = mensesType;
    }

    public int getPeriodLen() {
        return periodLen;
    }

    public void setPeriodLen(int periodLen) {
        this.periodLen = periodLen;
    }
}
