/*
 * Holds one hormone record: an id, a picture URL and a note, six results each paired with a unit
 * string, check, create and update times, and deleted and isSynced ints. It implements
 * Serializable and, unlike the response classes in this package, does not extend BaseModel.
 */
package com.jalnolor.shecare.http.model;

import java.io.Serializable;

public class HormoneListItemBean implements Serializable {

    private String hormoneId;

    private String picUrl;

    private String note;

    /**
     * Every result field starts at -1 instead of 0, so a result that was never set reads -1 and
     * stays distinct from a measured 0. Code that sums, averages or charts results would otherwise
     * count -1 as a value. Each result is paired with the unit field declared right after it.
     */
    private double fshResult = -1;

    private String fshUnit;

    private double lhResult = -1;

    private String lhUnit;

    private double e2Result = -1;

    private String e2Unit;

    private double pResult = -1;

    private String pUnit;

    private double tResult = -1;

    private String tUnit;

    private double prlResult = -1;

    private String prlUnit;

    /**
     * checkTime, createTime and updateTime are longs that read 0 until set. Nothing here fills
     * them in automatically.
     */
    private long checkTime;

    private long createTime;

    private long updateTime;

    /**
     * deleted and isSynced are plain ints. This class gives their values no meaning and only gets
     * and sets them.
     */
    private int deleted;

    private int isSynced;

    public long getCheckTime() {
        return checkTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return deleted;
    }

    public double getE2Result() {
        return e2Result;
    }

    public String getE2Unit() {
        return e2Unit;
    }

    public double getFshResult() {
        return fshResult;
    }

    public String getFshUnit() {
        return fshUnit;
    }

    public String getHormoneId() {
        return hormoneId;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public double getLhResult() {
        return lhResult;
    }

    public String getLhUnit() {
        return lhUnit;
    }

    public String getNote() {
        return note;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrlResult() {
        return prlResult;
    }

    public String getPrlUnit() {
        return prlUnit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * For the one-letter prefixes p and t, the accessors keep a lowercase letter after get or set,
     * as in getpResult and settUnit. Callers must use these exact names.
     */
    public double getpResult() {
        return pResult;
    }

    public String getpUnit() {
        return pUnit;
    }

    public double gettResult() {
        return tResult;
    }

    public String gettUnit() {
        return tUnit;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setE2Result(double e2Result) {
        this.e2Result = e2Result;
    }

    public void setE2Unit(String e2Unit) {
        this.e2Unit = e2Unit;
    }

    public void setFshResult(double fshResult) {
        this.fshResult = fshResult;
    }

    public void setFshUnit(String fshUnit) {
        this.fshUnit = fshUnit;
    }

    public void setHormoneId(String hormoneId) {
        this.hormoneId = hormoneId;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public void setLhResult(double lhResult) {
        this.lhResult = lhResult;
    }

    public void setLhUnit(String lhUnit) {
        this.lhUnit = lhUnit;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrlResult(double prlResult) {
        this.prlResult = prlResult;
    }

    public void setPrlUnit(String prlUnit) {
        this.prlUnit = prlUnit;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setpResult(double pResult) {
        this.pResult = pResult;
    }

    public void setpUnit(String pUnit) {
        this.pUnit = pUnit;
    }

    public void settResult(double tResult) {
        this.tResult = tResult;
    }

    public void settUnit(String tUnit) {
        this.tUnit = tUnit;
    }
}
