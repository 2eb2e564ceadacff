/*
 * Holds one hcg test entry as a date string, HCGdelete, HCGBrand and HCGResult ints and a
 * picNameID string, with plain get/set pairs; unset ints read as 0.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class HcgRecord {
    private String dateRecord;
    private int HCGdelete;
    private int HCGBrand;
    private int HCGResult;
    private String picNameID;

    public String getDateRecord() {
        return dateRecord;
    }

    public int getHCGBrand() {
        return HCGBrand;
    }

    public int getHCGResult() {
        return HCGResult;
    }

    public int getHCGdelete() {
        return HCGdelete;
    }

    public String getPicNameID() {
        return picNameID;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    /**
     * Parameters share the field names, so this. is what makes these setters assign the field.
     */
    public void setHCGBrand(int HCGBrand) {
        this.HCGBrand = HCGBrand;
    }

    public void setHCGResult(int HCGResult) {
        this.HCGResult = HCGResult;
    }

    public void setHCGdelete(int HCGdelete) {
        this.HCGdelete = HCGdelete;
    }

    public void setPicNameID(String picNameID) {
        this.picNameID = picNameID;
    }
}
