/*
 * Bundles what one paper analysis hands back to a caller: an int code, a result string, two
 * Bitmaps and the PaperCoordinatesData behind them; it is a plain holder whose setters store
 * references as given and whose getters return them unchanged.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;

public class PaperAnalysisResult {
    private int code;
    private String result;
    private Bitmap originSquareBitmap;
    private Bitmap clipBitmap;
    /**
     * Null until setPaperCoordinatesData is called; nothing here builds it.
     */
    private PaperCoordinatesData paperCoordinatesData;

    public Bitmap getClipBitmap() {
        return clipBitmap;
    }

    public int getCode() {
        return code;
    }

    public Bitmap getOriginSquareBitmap() {
        return originSquareBitmap;
    }

    public PaperCoordinatesData getPaperCoordinatesData() {
        return paperCoordinatesData;
    }

    public String getResult() {
        return result;
    }

    public void setClipBitmap(Bitmap clipBitmap) {
        this.clipBitmap = clipBitmap;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setOriginSquareBitmap(Bitmap originSquareBitmap) {
        this.originSquareBitmap = originSquareBitmap;
    }

    public void setPaperCoordinatesData(PaperCoordinatesData paperCoordinatesData) {
        this.paperCoordinatesData = paperCoordinatesData;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
