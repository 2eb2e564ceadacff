/*
 * Holds the fields of one test-strip barcode lookup request as a plain mutable bean. Callers fill
 * it through the setters and read it back through the getters. There is no validation and no
 * default value, so every field stays null until its setter is called.
 */
package com.jalnolor.papersdk.http.reqmodel;

/**
 * <p>
 * 试纸品牌识别请求参数
 */
public class PaperBarcodeReq {
    /**
     * 试纸编号
     */
    private String lhPaperId;
    /**
     * 接入的三方的应用编号
     */
    private String appId;
    /**
     * 接入的三方应用内部的用户编号
     */
    private String unionId;
    /**
     * 用户编号
     */
    private String sessionId;
    /**
     * 试纸条码数据
     */
    private String barcode;

    public String getAppId() {
        return appId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    @Override
    public String toString() {
        // Prints all five fields, each wrapped in single quotes, so an unset field shows as
        // 'null'. For example, a request with only barcode "A1" set prints lhPaperId='null',
        // appId='null', unionId='null', sessionId='null', barcode='A1'.
        return "PaperBarcodeReq{" +
                "lhPaperId='" + lhPaperId + '\'' +
                ", appId='" + appId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", barcode='" + barcode + '\'' +
                '}';
    }
}
