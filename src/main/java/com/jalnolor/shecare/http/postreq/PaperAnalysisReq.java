/*
 * Holds one analysis request: paper id, time, type, value and file content, the app, user and
 * phone strings, optional C and T positions, an hcg value and a list of PaperAnalysisResq.Result
 * entries. Callers fill it through setters, and toString renders most fields as one line.
 */
package com.jalnolor.shecare.http.postreq;

import com.jalnolor.shecare.http.model.PaperAnalysisResq;

import java.util.List;

public class PaperAnalysisReq {

    private String lhPaperId;
    private String lhTime;
    private int lhType;
    /**
     * A String here, while LHImgReq stores appVersion as an int, so values copied between them
     * need converting.
     */
    private String appVersion;
    private String appId;
    private String userId;
    private int deleted;
    private int lhValue;
    private String file;
    /**
     * A String here, unlike the int source in LogConfigReq.
     */
    private String source;
    private String phoneInfo;
    /**
     * Boxed Doubles, so null means never set, which differs from 0.0. Callers that unbox
     * getcLocation or gettLocation into a double get a NullPointerException while the value is
     * null.
     */
    private Double cLocation;
    private Double tLocation;
    /**
     * Reuses the result entry type from PaperAnalysisResq, so entries pass over from a response
     * without conversion. Starts null until setList is called.
     */
    private List<PaperAnalysisResq.Result>list;
    private int hcgValue;

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getFile() {
        return file;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    public int getLhType() {
        return lhType;
    }

    public int getLhValue() {
        return lhValue;
    }

    public List<PaperAnalysisResq.Result> getList() {
        return list;
    }

    public String getSource() {
        return source;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The lowercase letter after get follows the field name, and JavaBeans naming reads this pair
     * as property cLocation.
     */
    public Double getcLocation() {
        return cLocation;
    }

    public Double gettLocation() {
        return tLocation;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public void setLhType(int lhType) {
        this.lhType = lhType;
    }

    public void setLhValue(int lhValue) {
        this.lhValue = lhValue;
    }

    public void setList(List<PaperAnalysisResq.Result> list) {
        this.list = list;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setcLocation(Double cLocation) {
        this.cLocation = cLocation;
    }

    public void settLocation(Double tLocation) {
        this.tLocation = tLocation;
    }

    public int getHcgValue() {
        return hcgValue;
    }

    public void setHcgValue(int hcgValue) {
        this.hcgValue = hcgValue;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * Prints the file field in full, so a large file string makes the output just as large.
     * cLocation, tLocation and hcgValue are not printed.
     */
    @Override
    public String toString() {
        return "PaperAnalysisReq{" +
                "lhPaperId='" + lhPaperId + '\'' +
                ", lhTime='" + lhTime + '\'' +
                ", lhType=" + lhType +
                ", appVersion='" + appVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", deleted=" + deleted +
                ", lhValue=" + lhValue +
                ", file='" + file + '\'' +
                ", source='" + source + '\'' +
                ", phoneInfo='" + phoneInfo + '\'' +
                ", list=" + list +
                '}';
    }
}
