/*
 * Holds one row of test-paper measurement data. It has shared fields for date, page, scan time, C
 * and T positions, timestamps, an ovulation-day mark and a title row. It also has three parallel
 * groups prefixed lh, bu and hcg, each with an id, date, image name, result, brand, sync and
 * delete markers. Each accessor reads or writes its field directly with no checks, except
 * calcLhResult, which derives a clamped value from lhResult through LhPaperOvulationHelper. Many
 * fields have package access, so classes in this package may set them without the setters. Numbers
 * start at 0 and strings at null.
 */
package com.jalnolor.shecare.common.bean;

import com.jalnolor.shecare.server.LhPaperOvulationHelper;

public class MeasurementRecord {

    /**
     * Kept as a plain string with package access; no date format is enforced here.
     */
    String date;
    private int page;
    private int autoScanTime;
    /**
     * locationC and locationT are doubles with no range check, and both stay 0.0 until their
     * setters run.
     */
    private double locationC;
    private double locationT;

    private int itemIsStrongOrWeak;
    private int itemIsOpen;
    /**
     * createTime, updateTime and mensesStartDate are longs, stored exactly as passed and 0 until
     * set.
     */
    private long createTime;
    private long updateTime;
    private long mensesStartDate;
    private int isOvulationDay;
    private String lhTips;
    /**
     * Kept as an int rather than a boolean. titleMsg is a separate field, and neither setter
     * changes the other.
     */
    private int isTitle;
    /**
     * Package access; getSource and setSource are the public route to it.
     */
    int source;

    /**
     * 排卵试纸
     */
    String lhPaperId;
    /**
     * Besides lhIsDelete here, the LH group has lhDelete and lhIsOpen declared further down. These
     * are separate ints with separate accessors, so setting one leaves the others unchanged.
     */
    String lhDate;
    String lhImgOriginalPath;
    String lhImgName;
    int lhResult;
    int lhBrand;
    int lhIsDelete;
    int lhIsSynced;

    /**
     * Unlike the LH and HCG groups, the BU group has no original-image path and no open flag. It
     * does keep buDelete and buIsDelete as two independent ints.
     */
    String buId;
    String buDate;
    String buImgName;
    int buResult;
    int buBrand;
    int buIsSynced;
    int buDelete;
    int buIsDelete;

    /**
     * 妊娠试纸
     */
    String hcgPaperId;
    /**
     * The HCG fields mirror the LH ones, with hcgIsOpen declared among the methods. hcgDelete and
     * hcgIsDelete are independent values with their own accessors.
     */
    String hcgDate;
    String hcgImgOriginalPath;
    String hcgImgName;
    int hcgResult;
    int hcgBrand;
    int hcgIsSynced;
    int hcgDelete;
    int hcgIsDelete;

    /**
     * Private text field, independent of isTitle; only setTitleMsg changes it.
     */
    private String titleMsg;

    /**
     * A double stored as given, with no range enforced.
     */
    private double ambiguity;
    /**
     * flipped and tcLocationChanged are package-access ints, each 0 until set.
     */
    int flipped;
    int tcLocationChanged;
    /**
     * Kept as one string; any point data inside it is not parsed in this class.
     */
    String oriImgPoints;

    /**
     * operation and aiAnalysisType are package-access ints that accept any value.
     */
    int operation;
    int aiAnalysisType;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getAutoScanTime() {
        return autoScanTime;
    }

    public void setAutoScanTime(int autoScanTime) {
        this.autoScanTime = autoScanTime;
    }

    public double getLocationC() {
        return locationC;
    }

    public void setLocationC(double locationC) {
        this.locationC = locationC;
    }

    public double getLocationT() {
        return locationT;
    }

    public void setLocationT(double locationT) {
        this.locationT = locationT;
    }

    public int getItemIsStrongOrWeak() {
        return itemIsStrongOrWeak;
    }

    public void setItemIsStrongOrWeak(int itemIsStrongOrWeak) {
        this.itemIsStrongOrWeak = itemIsStrongOrWeak;
    }

    public int getItemIsOpen() {
        return itemIsOpen;
    }

    public void setItemIsOpen(int itemIsOpen) {
        this.itemIsOpen = itemIsOpen;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getMensesStartDate() {
        return mensesStartDate;
    }

    public void setMensesStartDate(long mensesStartDate) {
        this.mensesStartDate = mensesStartDate;
    }

    public int getIsOvulationDay() {
        return isOvulationDay;
    }

    public void setIsOvulationDay(int isOvulationDay) {
        this.isOvulationDay = isOvulationDay;
    }

    public String getLhTips() {
        return lhTips;
    }

    public void setLhTips(String lhTips) {
        this.lhTips = lhTips;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public String getHCGPaperID() {
        return hcgPaperId;
    }

    public void setHCGPaperID(String hcgPaperId) {
        this.hcgPaperId = hcgPaperId;
    }

    public String getHCGDate() {
        return hcgDate;
    }

    public void setHCGDate(String hcgDate) {
        this.hcgDate = hcgDate;
    }

    public String getHCGImgOriginalPath() {
        return hcgImgOriginalPath;
    }

    public void setHCGImgOriginalPath(String hcgImgOriginalPath) {
        this.hcgImgOriginalPath = hcgImgOriginalPath;
    }

    public String getHCGImgName() {
        return hcgImgName;
    }

    public void setHCGImgName(String hcgImgName) {
        this.hcgImgName = hcgImgName;
    }

    public int getHCGResult() {
        return hcgResult;
    }

    public void setHCGResult(int hcgResult) {
        this.hcgResult = hcgResult;
    }

    public int getHCGBrand() {
        return hcgBrand;
    }

    public void setHCGBrand(int hcgBrand) {
        this.hcgBrand = hcgBrand;
    }

    public int getHCGIsSynced() {
        return hcgIsSynced;
    }

    public void setHCGIsSynced(int hcgIsSynced) {
        this.hcgIsSynced = hcgIsSynced;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public String getBUID() {
        return buId;
    }

    public void setBUID(String buId) {
        this.buId = buId;
    }

    public String getBUDate() {
        return buDate;
    }

    public void setBUDate(String buDate) {
        this.buDate = buDate;
    }

    public String getBUImgName() {
        return buImgName;
    }

    public void setBUImgName(String buImgName) {
        this.buImgName = buImgName;
    }

    public int getBUResult() {
        return buResult;
    }

    public void setBUResult(int buResult) {
        this.buResult = buResult;
    }

    public int getBUBrand() {
        return buBrand;
    }

    public void setBUBrand(int buBrand) {
        this.buBrand = buBrand;
    }

    public int getBUIsSynced() {
        return buIsSynced;
    }

    public void setBUIsSynced(int buIsSynced) {
        this.buIsSynced = buIsSynced;
    }

    public int getAiAnalysisType() {
        return aiAnalysisType;
    }

    public void setAiAnalysisType(int aiAnalysisType) {
        this.aiAnalysisType = aiAnalysisType;
    }

    /**
     * Declared among the methods, this is a separate field from lhIsDelete: getLHdelete reads this
     * one, and getLHIsDelete reads the other.
     */
    int lhDelete;
    public int getLHdelete() {
        return lhDelete;
    }

    public void setLHdelete(int lhDelete) {
        this.lhDelete = lhDelete;
    }

    /**
     * Package access and 0 until setLHIsOpen runs; the BU group has no matching field.
     */
    int lhIsOpen;

    public int getLHIsOpen() {
        return lhIsOpen;
    }

    public void setLHIsOpen(int lhIsOpen) {
        this.lhIsOpen = lhIsOpen;
    }

    public int getLHIsDelete() {
        return lhIsDelete;
    }

    public void setLHIsDelete(int lhIsDelete) {
        this.lhIsDelete = lhIsDelete;
    }

    public int getLHIsSynced() {
        return lhIsSynced;
    }

    public void setLHIsSynced(int lhIsSynced) {
        this.lhIsSynced = lhIsSynced;
    }

    /**
     * getBUdelete reads buDelete and getBUIsDelete reads buIsDelete; this class never keeps the
     * two in step.
     */
    public int getBUdelete() {
        return buDelete;
    }

    public void setBUdelete(int buDelete) {
        this.buDelete = buDelete;
    }

    public int getBUIsDelete() {
        return buIsDelete;
    }

    public void setBUIsDelete(int buIsDelete) {
        this.buIsDelete = buIsDelete;
    }

    public int getHCGdelete() {
        return hcgDelete;
    }

    public void setHCGdelete(int hcgDelete) {
        this.hcgDelete = hcgDelete;
    }

    public int getHCGIsDelete() {
        return hcgIsDelete;
    }

    public void setHCGIsDelete(int hcgIsDelete) {
        this.hcgIsDelete = hcgIsDelete;
    }

    /**
     * Declared among the methods like lhIsOpen; getHCGIsOpen and setHCGIsOpen are its only
     * accessors here.
     */
    int hcgIsOpen;

    public int getHCGIsOpen() {
        return hcgIsOpen;
    }

    public void setHCGIsOpen(int hcgIsOpen) {
        this.hcgIsOpen = hcgIsOpen;
    }

    public String getLHPaperID() {
        return lhPaperId;
    }

    public void setLHPaperID(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public String getLHDate() {
        return lhDate;
    }

    public void setLHDate(String lhDate) {
        this.lhDate = lhDate;
    }

    public String getLHImgOriginalPath() {
        return lhImgOriginalPath;
    }

    public void setLHImgOriginalPath(String lhImgOriginalPath) {
        this.lhImgOriginalPath = lhImgOriginalPath;
    }

    public String getLHImgName() {
        return lhImgName;
    }

    public void setLHImgName(String lhImgName) {
        this.lhImgName = lhImgName;
    }

    public int getLHResult() {
        return lhResult;
    }

    public void setLHResult(int lhResult) {
        this.lhResult = lhResult;
    }

    // Converted LH result, capped at 65.
    public int calcLhResult() {
        // Computed afresh on each call and never stored, so lhResult itself is left unchanged.
        int newResult = LhPaperOvulationHelper.calcLhResult(lhResult);
        // Clamps only values above 65. For example, a converted 80 becomes 65, while 40 or a
        // negative value passes through as is.
        if (newResult > 65) {
            newResult = 65;
        }
        return newResult;
    }

    public int getLHBrand() {
        return lhBrand;
    }

    public void setLHBrand(int lhBrand) {
        this.lhBrand = lhBrand;
    }

    public double getAmbiguity() {
        return ambiguity;
    }

    public void setAmbiguity(double ambiguity) {
        this.ambiguity = ambiguity;
    }

    public int getFlipped() {
        return flipped;
    }

    public void setFlipped(int flipped) {
        this.flipped = flipped;
    }

    public int getTcLocationChanged() {
        return tcLocationChanged;
    }

    public void setTcLocationChanged(int tcLocationChanged) {
        this.tcLocationChanged = tcLocationChanged;
    }

    public String getOriImgPoints() {
        return oriImgPoints;
    }

    public void setOriImgPoints(String oriImgPoints) {
        this.oriImgPoints = oriImgPoints;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
