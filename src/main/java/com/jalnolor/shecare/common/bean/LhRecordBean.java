/*
 * Holds one result record: two int result fields, a brand, a type, a delete marker, a date string
 * and a picture name. Values are stored as given, with no checks; ints start at 0 and strings at
 * null until set.
 */
package com.jalnolor.shecare.common.bean;

public class LhRecordBean {
    private int lhResult;
    private int lhResultValue;
    private int lhBrand;
    private int type;
    private int lhDelete;
    private String lhResultDate;
    private String picNameId;

    /**
     * Accessor names mix casing (LHBrand, LHdelete, LhResultDate, PicNameID), so any tool that
     * derives property names from getters and setters sees those spellings rather than the field
     * names.
     */
    public int getLHBrand() {
        return lhBrand;
    }

    public int getLHResult() {
        return lhResult;
    }

    /**
     * Returns the delete marker as an int, not a boolean; the values it can take are set by the
     * caller.
     */
    public int getLHdelete() {
        return lhDelete;
    }

    public String getLhResultDate() {
        return lhResultDate;
    }

    public int getLhResultValue() {
        return lhResultValue;
    }

    public String getPicNameID() {
        return picNameId;
    }

    public int getType() {
        return type;
    }

    public void setLHBrand(int LHBrand) {
        lhBrand = LHBrand;
    }

    public void setLHResult(int LH_Result) {
        lhResult = LH_Result;
    }

    public void setLHdelete(int LHdelete) {
        lhDelete = LHdelete;
    }

    public void setLhResultDate(String LH_ResultDate) {
        lhResultDate = LH_ResultDate;
    }

    public void setLhResultValue(int lhResultValue) {
        this.lhResultValue = lhResultValue;
    }

    public void setPicNameID(String picNameID) {
        picNameId = picNameID;
    }

    public void setType(int type) {
        this.type = type;
    }
}
