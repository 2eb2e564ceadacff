/*
 * Holds one record entry as a mutable bean, grouping flags, notes and readings for a record date;
 * TemperatureReq carries a list of these. Every field has a plain get/set pair with no validation,
 * so int fields read 0 and reference fields null until set. Nothing keeps related fields such as
 * hadSex and sexTime consistent.
 */
package com.jalnolor.shecare.http.postreq;

import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.util.List;

public class UserRecordDataReq {
    /**
     * The field keeps its upper-case leading B, and the accessors getBUltrasonicResult and
     * setBUltrasonicResult carry the same spelling.
     */
    private int BUltrasonicResult;
    private int hadSex; // 是否发生性行为
    private String id;
    private String memo;
    private int menstruationProperty; // 月经状态
    private int mucilage; // 宫颈液属性
    private int ovulatory; // 排卵
    /**
     * recordDate and recordEditDate are plain strings; the class neither parses nor checks their
     * format.
     */
    private String recordDate;
    private String recordEditDate;
    /**
     * sexTime is a string here, while UserRecordReq.Data holds btrSexTime as a long, so values
     * moved between the two need converting.
     */
    private String sexTime;
    private int tag;
    /**
     * Stores the caller's list reference as given, so edits to that list after setTemperatures
     * show through getTemperatures.
     */
    private List<UserTemperatureInfo> temperatures;
    /**
     * Kept as one string; the class does no number parsing, so callers convert it themselves.
     */
    private String weights;

    public int getBUltrasonicResult() {
        return BUltrasonicResult;
    }

    public int getHadSex() {
        return hadSex;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public int getMenstruationProperty() {
        return menstruationProperty;
    }

    public int getMucilage() {
        return mucilage;
    }

    public int getOvulatory() {
        return ovulatory;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRecordEditDate() {
        return recordEditDate;
    }

    public String getSexTime() {
        return sexTime;
    }

    public int getTag() {
        return tag;
    }

    public List<UserTemperatureInfo> getTemperatures() {
        return temperatures;
    }

    public String getWeights() {
        return weights;
    }

    public void setBUltrasonicResult(int BUltrasonicResult) {
        this.BUltrasonicResult = BUltrasonicResult;
    }

    public void setHadSex(int hadSex) {
        this.hadSex = hadSex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMenstruationProperty(int menstruationProperty) {
        this.menstruationProperty = menstruationProperty;
    }

    public void setMucilage(int mucilage) {
        this.mucilage = mucilage;
    }

    public void setOvulatory(int ovulatory) {
        this.ovulatory = ovulatory;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordEditDate(String recordEditDate) {
        this.recordEditDate = recordEditDate;
    }

    public void setSexTime(String sexTime) {
        this.sexTime = sexTime;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTemperatures(List<UserTemperatureInfo> temperatures) {
        this.temperatures = temperatures;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }
}
