/*
 * Stores the same result, date and picture fields as LhResultBean but with an int type instead of
 * the cancelCarema flag. Setters copy values straight into fields; unset ints read 0 and unset
 * strings read null.
 */
package com.jalnolor.shecare.common.bean;

public class LhResultRecordBean {
    private int lhResult;
    private int lhResultValue;
    private String lhResultDate;
    private String picNameId;
    private int type;

    /**
     * Getter and setter share the LHResult spelling, so property-based mapping matches on that
     * name, not on lhResult.
     */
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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
