/*
 * Holds one flat set of profile and cycle settings together with an auth token, as ints and
 * strings with one getter and setter per field. Nothing here parses, validates or relates the
 * fields, so callers own their formats and ranges. Date-like values are plain strings that start
 * null, and every int field starts at 0 until set.
 */
package com.jalnolor.shecare.http.postreq;

public class UserinfoReq {
    /**
     * Null until setAuthToken runs. Unlike UserStatusReq, no constructor requires it, so an
     * instance can exist without a token.
     */
    private String authToken;

    private int status;

    private int mensesType;

    /**
     * Stored as given, with no date format enforced and no conversion to a timestamp.
     */
    private String lastPeriodDate;

    /**
     * mensesLen, periodLen and periodLenMax are unrelated here. A periodLen of 30 with a
     * periodLenMax of 28 is stored without complaint.
     */
    private int mensesLen;

    private int periodLen;

    private String lastExpectedConfirmMens;

    private int methodsOfConceive;

    private String memo;

    private String preProductTime;

    private int courseThermometer;

    private String conceiveDate;

    /**
     * Held as a whole number. A caller who casts 162.5 to int before calling setUserHeight stores
     * 162, because Java truncates toward zero.
     */
    private int userHeight;

    private int periodLenMax;

    private int healthConditions;

    private int algorithmDataVersion;

    private String device;

    private String appLanguage;

    /**
     * Text, while userHeight and the other numeric values are ints. No age is derived from it
     * here.
     */
    private String birthday;

    public int getAlgorithmDataVersion() {
        return algorithmDataVersion;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConceiveDate() {
        return conceiveDate;
    }

    public int getCourseThermometer() {
        return courseThermometer;
    }

    public String getDevice() {
        return device;
    }

    public int getHealthConditions() {
        return healthConditions;
    }

    public String getLastExpectedConfirmMens() {
        return lastExpectedConfirmMens;
    }

    public String getLastPeriodDate() {
        return lastPeriodDate;
    }

    public String getMemo() {
        return memo;
    }

    public int getMensesLen() {
        return mensesLen;
    }

    public int getMensesType() {
        return mensesType;
    }

    public int getMethodsOfConceive() {
        return methodsOfConceive;
    }

    public int getPeriodLen() {
        return periodLen;
    }

    public int getPeriodLenMax() {
        return periodLenMax;
    }

    public String getPreProductTime() {
        return preProductTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUserHeight() {
        return userHeight;
    }

    public void setAlgorithmDataVersion(int algorithmDataVersion) {
        this.algorithmDataVersion = algorithmDataVersion;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConceiveDate(String conceiveDate) {
        this.conceiveDate = conceiveDate;
    }

    public void setCourseThermometer(int courseThermometer) {
        this.courseThermometer = courseThermometer;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setHealthConditions(int healthConditions) {
        this.healthConditions = healthConditions;
    }

    public void setLastExpectedConfirmMens(String lastExpectedConfirmMens) {
        this.lastExpectedConfirmMens = lastExpectedConfirmMens;
    }

    public void setLastPeriodDate(String lastPeriodDate) {
        this.lastPeriodDate = lastPeriodDate;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMensesLen(int mensesLen) {
        this.mensesLen = mensesLen;
    }

    public void setMensesType(int mensesType) {
        this.mensesType = mensesType;
    }

    public void setMethodsOfConceive(int methodsOfConceive) {
        this.methodsOfConceive = methodsOfConceive;
    }

    public void setPeriodLen(int periodLen) {
        this.periodLen = periodLen;
    }

    public void setPeriodLenMax(int periodLenMax) {
        this.periodLenMax = periodLenMax;
    }

    public void setPreProductTime(String preProductTime) {
        this.preProductTime = preProductTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserHeight(int userHeight) {
        this.userHeight = userHeight;
    }
}
