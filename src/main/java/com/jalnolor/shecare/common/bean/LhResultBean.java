/*
 * Carries a single result: an int result, an int value, a date string and a picture name, plus a
 * cancelCarema flag. Every setter stores its argument unchanged.
 */
package com.jalnolor.shecare.common.bean;

public class LhResultBean {
    private int lhResult;
    private int lhResultValue;
    private String lhResultDate;
    private String picNameId;
    /**
     * Defaults to true, so a new bean reports cancelCarema until setCancelCarema(false) is called.
     */
    private boolean cancelCarema = true;

    public int getLHResult() {
        return lhResult;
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

    /**
     * Uses the boolean "is" getter form, so bean tools expose this field as the property
     * cancelCarema.
     */
    public boolean isCancelCarema() {
        return cancelCarema;
    }

    public void setCancelCarema(boolean cancel) {
        cancelCarema = cancel;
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

    public void setPicNameID(String PicNameID) {
        picNameId = PicNameID;
    }
}
