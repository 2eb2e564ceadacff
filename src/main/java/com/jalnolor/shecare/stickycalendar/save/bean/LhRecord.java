/*
 * Holds one LH paper entry for a date: brand, result, value, LHdelete, the C and T locations as
 * doubles, the original image points as a string, a flip flag, a list of LHImgReq.ListBean items,
 * and source, operation, auto-scan time and page ints. It is a get/set bean with no checks, so
 * every value is stored as passed and unset numbers read as 0 or 0.0.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

import com.jalnolor.shecare.http.postreq.LHImgReq;

import java.util.List;

public class LhRecord {
    private String dateRecord;
    private String picNameID;
    private int LHdelete;
    private int LHBrand;
    private double Ambiguity;
    private int LhTcLocationChanged;
    private int LHResult;
    private double LocationC;
    private double LocationT;
    private int LhPaperAlType;
    private String LhOriImgPoints;
    private int LhFlipped;
    /**
     * Stored and returned as the same reference with no copy; it stays null until setList is
     * called.
     */
    private List<LHImgReq.ListBean> list;
    private int LHValue;
    private int Source;
    private int Operation;
    private int AutoScanTime;
    private int Page;

    public double getAmbiguity() {
        return Ambiguity;
    }

    public int getAutoScanTime() {
        return AutoScanTime;
    }

    public String getDateRecord() {
        return dateRecord;
    }

    public int getLHBrand() {
        return LHBrand;
    }

    public int getLHResult() {
        return LHResult;
    }

    public int getLHValue() {
        return LHValue;
    }

    public int getLHdelete() {
        return LHdelete;
    }

    public int getLhFlipped() {
        return LhFlipped;
    }

    public String getLhOriImgPoints() {
        return LhOriImgPoints;
    }

    public int getLhPaperAlType() {
        return LhPaperAlType;
    }

    public int getLhTcLocationChanged() {
        return LhTcLocationChanged;
    }

    public List<LHImgReq.ListBean> getList() {
        return list;
    }

    public double getLocationC() {
        return LocationC;
    }

    public double getLocationT() {
        return LocationT;
    }

    public int getOperation() {
        return Operation;
    }

    public int getPage() {
        return Page;
    }

    public String getPicNameID() {
        return picNameID;
    }

    public int getSource() {
        return Source;
    }

    /**
     * Capitalised fields are not shadowed by the lower-case parameters, so the bare name assigns
     * the field; a parameter renamed to match would make this a self-assignment.
     */
    public void setAmbiguity(double ambiguity) {
        Ambiguity = ambiguity;
    }

    public void setAutoScanTime(int autoScanTime) {
        AutoScanTime = autoScanTime;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    /**
     * Here the parameter has the field's exact name, so this. is required to reach the field.
     */
    public void setLHBrand(int LHBrand) {
        this.LHBrand = LHBrand;
    }

    public void setLHResult(int LHResult) {
        this.LHResult = LHResult;
    }

    public void setLHValue(int LHValue) {
        this.LHValue = LHValue;
    }

    public void setLHdelete(int LHdelete) {
        this.LHdelete = LHdelete;
    }

    public void setLhFlipped(int lhFlipped) {
        LhFlipped = lhFlipped;
    }

    public void setLhOriImgPoints(String lhOriImgPoints) {
        LhOriImgPoints = lhOriImgPoints;
    }

    public void setLhPaperAlType(int lhPaperAlType) {
        LhPaperAlType = lhPaperAlType;
    }

    public void setLhTcLocationChanged(int lhTcLocationChanged) {
        LhTcLocationChanged = lhTcLocationChanged;
    }

    public void setList(List<LHImgReq.ListBean> list) {
        this.list = list;
    }

    public void setLocationC(double locationC) {
        LocationC = locationC;
    }

    /**
     * LocationC and LocationT are set independently; nothing here updates LhTcLocationChanged when
     * either moves.
     */
    public void setLocationT(double locationT) {
        LocationT = locationT;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }

    public void setPage(int page) {
        Page = page;
    }

    public void setPicNameID(String picNameID) {
        this.picNameID = picNameID;
    }

    /**
     * Source, Operation and Page are plain ints with no range check.
     */
    public void setSource(int source) {
        Source = source;
    }
}
