/*
 * A plain mutable holder of get/set pairs whose only logic is generateSessionId. Every field
 * starts at its Java default (null, 0, false or 0.0) except changedPaperValue, which starts at
 * UNCHANGED_PAPER_VALUE so that a caller can tell an untouched value from any real one. No method
 * synchronises, so callers that share an instance across threads must order their own reads and
 * writes.
 */
package com.jalnolor.papersdk;

import android.graphics.Bitmap;

import java.util.UUID;

/**
 * State of one strip test within an analysis session: the SaaS result of createSession, the
 * user's changes (value, line positions, flip) and the error of the last request. The session id
 * groups all tests until closeSession.
 */
public class Session {

    /**
     * changedPaperValue while the user has not changed the value.
     */
    public static final int UNCHANGED_PAPER_VALUE = -1001;

    /**
     * This id is shared by every test of one session. generateSessionId returns a new random value
     * on each call, so the same id has to be set on each test rather than generated again.
     */
    private String sessionId;
    private int operation;
    private String barcode;
    private String barcodeInfo;
    private String arUcoCode;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so later changes
     * to the array show through this session.
     */
    private int[][] arUcoPoints;
    private String paperId;
    private String paperTime;
    /**
     * Bitmaps are held by reference and never copied, so recycling one elsewhere also affects what
     * this session returns.
     */
    private Bitmap paperBitmap;
    private Bitmap noMarginBitmap;
    private int paperType;
    private int paperValue;
    private double ratioValue;
    private int showyc;
    private boolean flip;
    /**
     * These are the positions taken from the analysis result. The user's edits are kept apart in
     * changedCLinePos and changedTLinePos, so the original and the changed values both stay
     * available.
     */
    private double cLinePos;
    private double tLinePos;
    private double lhTlineLeft;
    private double lhTlineRight;
    private double lhClineLeft;
    private double lhClineRight;
    /**
     * Both fields keep their defaults (0 and null) until a setter is called.
     */
    private int errNo;
    private String errMsg;
    private boolean cancel;
    /**
     * Test against UNCHANGED_PAPER_VALUE rather than 0 to learn whether the user changed the
     * value. Setting the field back to that constant marks the value as unchanged again.
     */
    private int changedPaperValue = UNCHANGED_PAPER_VALUE;
    private double changedCLinePos;
    private double changedTLinePos;
    /**
     * Passed to the SaaS update unchanged.
     */
    private int dirty;

    /**
     * Returns a random (type 4) UUID in its 36-character hyphenated text form, and each call gives
     * a different value.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcodeInfo() {
        return barcodeInfo;
    }

    public void setBarcodeInfo(String barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public String getArUcoCode() {
        return arUcoCode;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    /**
     * Stores the caller's array as is; null is accepted.
     */
    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public Bitmap getPaperBitmap() {
        return paperBitmap;
    }

    public void setPaperBitmap(Bitmap paperBitmap) {
        this.paperBitmap = paperBitmap;
    }

    public Bitmap getNoMarginBitmap() {
        return noMarginBitmap;
    }

    public void setNoMarginBitmap(Bitmap noMarginBitmap) {
        this.noMarginBitmap = noMarginBitmap;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperValue() {
        return paperValue;
    }

    public void setPaperValue(int paperValue) {
        this.paperValue = paperValue;
    }

    public double getRatioValue() {
        return ratioValue;
    }

    public void setRatioValue(double ratioValue) {
        this.ratioValue = ratioValue;
    }

    public int getShowyc() {
        return showyc;
    }

    public void setShowyc(int showyc) {
        this.showyc = showyc;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public double getcLinePos() {
        return cLinePos;
    }

    public void setcLinePos(double cLinePos) {
        this.cLinePos = cLinePos;
    }

    public double gettLinePos() {
        return tLinePos;
    }

    public void settLinePos(double tLinePos) {
        this.tLinePos = tLinePos;
    }

    public double getLhTlineLeft() {
        return lhTlineLeft;
    }

    public void setLhTlineLeft(double lhTlineLeft) {
        this.lhTlineLeft = lhTlineLeft;
    }

    public double getLhTlineRight() {
        return lhTlineRight;
    }

    public void setLhTlineRight(double lhTlineRight) {
        this.lhTlineRight = lhTlineRight;
    }

    public double getLhClineLeft() {
        return lhClineLeft;
    }

    public void setLhClineLeft(double lhClineLeft) {
        this.lhClineLeft = lhClineLeft;
    }

    public double getLhClineRight() {
        return lhClineRight;
    }

    public void setLhClineRight(double lhClineRight) {
        this.lhClineRight = lhClineRight;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Returns UNCHANGED_PAPER_VALUE until setChangedPaperValue is called with another value.
     */
    public int getChangedPaperValue() {
        return changedPaperValue;
    }

    public void setChangedPaperValue(int changedPaperValue) {
        this.changedPaperValue = changedPaperValue;
    }

    public double getChangedCLinePos() {
        return changedCLinePos;
    }

    public double getChangedTLinePos() {
        return changedTLinePos;
    }

    public int getDirty() {
        return dirty;
    }
}
