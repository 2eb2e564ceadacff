/*
 * Mutable holder for the result of one test-paper scan. Each field has a plain getter and setter,
 * with no validation and no derived values. Callers fill it piece by piece, so any field never set
 * keeps Java's default: 0, 0.0, false or null. toString prints most fields one per line as
 * name=value, and leaves out both bitmaps, arUcoPoints and showyc.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a field changes that id, and forms written before the
 * change will not read back.
 */
public class PaperResult implements Serializable {

    /**
     * 试纸 id
     */
    private String paperId;
    /**
     * 错误代码
     */
    private int errNo;
    /**
     * 错误消息
     */
    private String errMsg;
    /**
     * 试纸类型
     */
    private int paperType;

    /**
     * paperValue and ratioValue are stored exactly as set, with no range or rounding applied here;
     * toString prints them with Java's default double formatting.
     */
    private double paperValue;

    private double ratioValue;
    /**
     * 图片是否翻转
     */
    private boolean flip;
    /**
     * 试纸测试时间
     */
    private String paperTime;

    /**
     * setPaperBitmap and setNoMarginBitmap store the caller's Bitmap object itself, not a copy, so
     * any change made to that object elsewhere shows through these getters too.
     */
    private Bitmap paperBitmap;

    private Bitmap noMarginBitmap;

    private int source;

    private int operation;

    /**
     * Because the field name starts with "is", its accessors are isChangeTcLine() and
     * setChangeTcLine(), which is the JavaBeans form for a boolean property named changeTcLine.
     */
    private boolean isChangeTcLine;

    private int showyc;

    /**
     * The six position doubles form two groups of three. Their accessors keep each field's own
     * capitalization, such as gettLinePos/settLinePos, getcLinePos/setcLinePos and getTlineLeft,
     * so callers must match those exact names.
     */
    private double tLinePos;
    private double tlineLeft;
    private double tlineRight;
    private double cLinePos;
    private double clineLeft;
    private double clineRight;

    private String barcode;

    private int continuousNum;

    private String arUcoCode;

    /**
     * The shape of this two-dimensional array is not checked. setArUcoPoints stores the reference
     * it is given and getArUcoPoints returns that same reference, so an element edited through
     * either side changes the stored value.
     */
    private int[][] arUcoPoints;

    private double blurValue;

    private int scanTime;

    private String barcodeInfo;

    public String getArUcoCode() {
        return arUcoCode;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeInfo() {
        return barcodeInfo;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public double getClineLeft() {
        return clineLeft;
    }

    public double getClineRight() {
        return clineRight;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrNo() {
        return errNo;
    }

    public Bitmap getNoMarginBitmap() {
        return noMarginBitmap;
    }

    public int getOperation() {
        return operation;
    }

    public Bitmap getPaperBitmap() {
        return paperBitmap;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public int getPaperType() {
        return paperType;
    }

    public double getPaperValue() {
        return paperValue;
    }

    public double getRatioValue() {
        return ratioValue;
    }

    public int getScanTime() {
        return scanTime;
    }

    public int getShowyc() {
        return showyc;
    }

    public int getSource() {
        return source;
    }

    public double getTlineLeft() {
        return tlineLeft;
    }

    public double getTlineRight() {
        return tlineRight;
    }

    public double getcLinePos() {
        return cLinePos;
    }

    public double gettLinePos() {
        return tLinePos;
    }

    public boolean isChangeTcLine() {
        return isChangeTcLine;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeInfo(String barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public void setChangeTcLine(boolean changeTcLine) {
        isChangeTcLine = changeTcLine;
    }

    public void setClineLeft(double clineLeft) {
        this.clineLeft = clineLeft;
    }

    public void setClineRight(double clineRight) {
        this.clineRight = clineRight;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public void setNoMarginBitmap(Bitmap noMarginBitmap) {
        this.noMarginBitmap = noMarginBitmap;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPaperBitmap(Bitmap paperBitmap) {
        this.paperBitmap = paperBitmap;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPaperValue(double paperValue) {
        this.paperValue = paperValue;
    }

    public void setRatioValue(double ratioValue) {
        this.ratioValue = ratioValue;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public void setShowyc(int showyc) {
        this.showyc = showyc;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTlineLeft(double tlineLeft) {
        this.tlineLeft = tlineLeft;
    }

    public void setTlineRight(double tlineRight) {
        this.tlineRight = tlineRight;
    }

    public void setcLinePos(double cLinePos) {
        this.cLinePos = cLinePos;
    }

    public void settLinePos(double tLinePos) {
        this.tLinePos = tLinePos;
    }

    @Override
    public String toString() {
        // A "\n" precedes every name except the first, so the text has no trailing newline. Null
        // strings print as "null", and booleans and numbers use Java's string conversion; for
        // example, a blurValue of 0.5 prints as "blurValue=0.5". barcodeInfo comes before
        // blurValue here, which is not the order of the field declarations.
        return  "paperId="           + paperId    +
                "\nerrNo="          + errNo      +
                "\nerrMsg="         + errMsg     +
                "\npaperType="      + paperType  +
                "\npaperValue="     + paperValue +
                "\nratioValue="     + ratioValue +
                "\nflip="           + flip       +
                "\npaperTime="      + paperTime  +
                "\nsource="         + source     +
                "\noperation="      + operation  +
                "\nisChangeTcLine=" + isChangeTcLine +
                "\ntLinePos="      + tLinePos    +
                "\ntlineLeft="     + tlineLeft   +
                "\ntlineRight="    + tlineRight  +
                "\ncLinePos="      + cLinePos    +
                "\nclineLeft="     + clineLeft   +
                "\nclineRight="    + clineRight  +
                "\nbarcode="       + barcode     +
                "\nbarcodeInfo="   + barcodeInfo+
                "\nblurValue="     + blurValue   +
                "\nscanTime="      + scanTime    +
                "\ncontinuousNum=" + continuousNum +
                "\narUcoCode="     + arUcoCode;
    }
}
