/*
 * Holds a result with its value and date, an int isSmart marker, a picture name, and two
 * next-measure time strings. The setters store each argument unchanged, and the getters return it
 * unchanged.
 */
package com.jalnolor.shecare.common.bean;

public class SmartMeasureBean {
    private int lhResult;
    private int lhResultValue;
    /**
     * Kept as an int rather than a boolean, so callers compare numbers; it reads 0 until set.
     */
    private int isSmart;
    private String lhResultDate;
    private String nextMeasureTime;
    /**
     * Separate string from nextMeasureTime; the two are set and read independently and nothing
     * keeps them in step.
     */
    private String nextMeasureTimeEn;
    private String picNameId;

    public int getIsSmart() {
        return isSmart;
    }

    public int getLHResult() {
        return lhResult;
    }

    public String getLhResultDate() {
        return lhResultDate;
    }

    public int getLhResultValue() {
        return lhResultValue;
    }

    public String getNextMeasureTime() {
        return nextMeasureTime;
    }

    public String getNextMeasureTimeEn() {
        return nextMeasureTimeEn;
    }

    public String getPicNameID() {
        return picNameId;
    }

    /**
     * Parameter named IsSmart is assigned as given; no range check is applied.
     */
    public void setIsSmart(int IsSmart) {
        isSmart = IsSmart;
    }

    public void setLHResult(int LH_Result) {
        lhResult = LH_Result;
    }

    public void setLhResultDate(String lhResultDate) {
        this.lhResultDate = lhResultDate;
    }

    public void setLhResultValue(int lhResultValue) {
        this.lhResultValue = lhResultValue;
    }

    public void setNextMeasureTime(String nextMeasureTime) {
        this.nextMeasureTime = nextMeasureTime;
    }

    public void setNextMeasureTimeEn(String nextMeasureTimeEn) {
        this.nextMeasureTimeEn = nextMeasureTimeEn;
    }

    public void setPicNameID(String picNameId) {
        this.picNameId = picNameId;
    }
}
