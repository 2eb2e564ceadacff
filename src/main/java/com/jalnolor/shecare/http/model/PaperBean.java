/*
 * Serializable holder for one test-paper record: image points, barcode data, T and C positions,
 * ambiguity, source, operation, result, date and identifiers. Nothing here computes or validates.
 * Every field is set and read through plain accessors, and unset fields read as null, 0, 0.0 or
 * false.
 */
package com.jalnolor.shecare.http.model;

import java.io.Serializable;

public class PaperBean implements Serializable {

    /**
     * SOURCE_PHOTO_ALBUM and SOURCE_CAMERA share the values 1 and 2 with OPERATE_AUTO and
     * OPERATE_MANUAL, so a bare int does not show which pair it came from. A field left unset
     * reads 0, which matches none of them.
     */
    public static final int SOURCE_PHOTO_ALBUM = 1;
    public static final int SOURCE_CAMERA = 2;
    public static final int OPERATE_AUTO = 1;
    public static final int OPERATE_MANUAL = 2;
    /**
     * Exposed through isNew and setNew rather than through accessor names built from the field.
     */
    private boolean isNew;
    private int lhFlipped;
    /**
     * Point data kept as a single String; this class does no parsing or format check on it.
     */
    private String lhOriImgPoints;
    private int lhTcLocationChanged;
    private int lhPaperAlType;
    private double locationT;
    private double locationC;
    /**
     * Double stored as given, with no range applied.
     */
    private double ambiguity;
    /**
     * barcodeInfo and barcode are separate Strings, with no link kept between them.
     */
    private String barcodeInfo;
    private int source;
    private int autoScanTime;
    private int operation;
    private String barcode;
    private int page;
    private int paperResult;
    /**
     * The date is kept as text, unlike the numeric positions, and this class does not parse it.
     */
    private String paperDate;
    private String paperNameId;

    public double getAmbiguity() {
        return ambiguity;
    }

    public int getAutoScanTime() {
        return autoScanTime;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeInfo() {
        return barcodeInfo;
    }

    public int getLhFlipped() {
        return lhFlipped;
    }

    public String getLhOriImgPoints() {
        return lhOriImgPoints;
    }

    public int getLhPaperAlType() {
        return lhPaperAlType;
    }

    public int getLhTcLocationChanged() {
        return lhTcLocationChanged;
    }

    public double getLocationC() {
        return locationC;
    }

    public double getLocationT() {
        return locationT;
    }

    public int getOperation() {
        return operation;
    }

    public int getPage() {
        return page;
    }

    public String getPaperDate() {
        return paperDate;
    }

    public String getPaperNameId() {
        return paperNameId;
    }

    public int getPaperResult() {
        return paperResult;
    }

    public int getSource() {
        return source;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAmbiguity(double ambiguity) {
        this.ambiguity = ambiguity;
    }

    public void setAutoScanTime(int autoScanTime) {
        this.autoScanTime = autoScanTime;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeInfo(String barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public void setLhFlipped(int lhFlipped) {
        this.lhFlipped = lhFlipped;
    }

    public void setLhOriImgPoints(String lhOriImgPoints) {
        this.lhOriImgPoints = lhOriImgPoints;
    }

    public void setLhPaperAlType(int lhPaperAlType) {
        this.lhPaperAlType = lhPaperAlType;
    }

    public void setLhTcLocationChanged(int lhTcLocationChanged) {
        this.lhTcLocationChanged = lhTcLocationChanged;
    }

    public void setLocationC(double locationC) {
        this.locationC = locationC;
    }

    public void setLocationT(double locationT) {
        this.locationT = locationT;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPaperDate(String paperDate) {
        this.paperDate = paperDate;
    }

    public void setPaperNameId(String paperNameId) {
        this.paperNameId = paperNameId;
    }

    public void setPaperResult(int paperResult) {
        this.paperResult = paperResult;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
