/*
 * Mutable request model for a paper-recognition call, filled through setters and read through
 * getters. getDefault pre-fills the identity and device fields, a fresh Config whose source is 1,
 * and the ".jpg" extension. Callers then add the image data, session and geometry fields. Boxed
 * fields (Double, Integer) stay null until set, so they can be told apart from zero, while
 * primitive fields default to 0. toString prints only a subset of the fields.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * Recognize paper parameters
 */
public class PaperAnalysisReq {
    private String lhPaperId;
    private String lhTime;
    private String sdkVersion;
    private String appId;
    private String unionId;
    private String phoneModel;
    private String arUcoCode;
    /**
     * Image content as raw bytes, kept separate from fileWhole, which is held as a String.
     */
    private byte[] file;
    private String fileWhole;
    /**
     * Nested settings object; getDefault always supplies one, but a request built with new has
     * none until setConfig is called.
     */
    private Config config;

    /**
     * Boxed, so it stays null when no value is measured, unlike the primitive fields.
     */
    private Double cLocation;
    private Double tLocation;
    private String fileExtension;
    private String sessionId;
    private int red;
    private int reverse;
    private double blurValue;
    /**
     * Two-dimensional coordinate array; nothing here checks its shape or length.
     */
    private int[][] points;
    private int isCut;
    private String barcode;
    private int paperWidth;
    /**
     * The only field with a non-zero initializer. getDefault leaves it at 1.
     */
    private int paperType = 1;
    private int operation;
    /**
     * Together with boxXStart and boxXEnd, stays null until set.
     */
    private Integer type;
    private Integer boxXStart;
    private Integer boxXEnd;
    private int isDirty;

    /**
     * Coordinate array like points, with no shape check.
     */
    private int[][] arUcoPoints;

    /**
     * The sdkPrefix is appended after an underscore, giving "<version>_<sdkPrefix>". A null prefix
     * yields the text "_null" through string concatenation.
     */
    public static PaperAnalysisReq getDefault(String sdkPrefix) {
        PaperAnalysisReq req = new PaperAnalysisReq();
        req.setUnionId(ScApp.unionId);
        req.setAppId(ScApp.appId);
        // Reads the version through the application context, so ScApp must already hold a context.
        req.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + sdkPrefix);
        req.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        // Builds a new Config for every call, so requests never share settings. upView stays 0.
        Config config = new Config();
        config.setSource(1);
        req.setConfig(config);
        req.setFileExtension(".jpg");
        return req;
    }

    public String getAppId() {
        return appId;
    }

    public String getArUcoCode() {
        return arUcoCode;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public String getBarcode() {
        return barcode;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public Integer getBoxXEnd() {
        return boxXEnd;
    }

    public Integer getBoxXStart() {
        return boxXStart;
    }

    public Config getConfig() {
        return config;
    }

    public byte[] getFile() {
        return file;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileWhole() {
        return fileWhole;
    }

    public int getIsCut() {
        return isCut;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    public int getOperation() {
        return operation;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public int[][] getPoints() {
        return points;
    }

    public int getRed() {
        return red;
    }

    public int getReverse() {
        return reverse;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Integer getType() {
        return type;
    }

    public String getUnionId() {
        return unionId;
    }

    public Double getcLocation() {
        return cLocation;
    }

    public Double gettLocation() {
        return tLocation;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public void setBoxXEnd(Integer boxXEnd) {
        this.boxXEnd = boxXEnd;
    }

    public void setBoxXStart(Integer boxXStart) {
        this.boxXStart = boxXStart;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileWhole(String fileWhole) {
        this.fileWhole = fileWhole;
    }

    public void setIsCut(int isCut) {
        this.isCut = isCut;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPoints(int[][] points) {
        this.points = points;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setReverse(int reverse) {
        this.reverse = reverse;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setcLocation(Double cLocation) {
        this.cLocation = cLocation;
    }

    public void settLocation(Double tLocation) {
        this.tLocation = tLocation;
    }

    @Override
    public String toString() {
        // Leaves out points, barcode, paperType and several other fields. The byte array is
        // printed by its default toString (type and hash), not its contents, while fileWhole is
        // printed in full.
        return "PaperAnalysisReq{" +
                "lhPaperId='" + lhPaperId + '\'' +
                ", lhTime='" + lhTime + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", file='" + file + '\'' +
                ", fileWhole='" + fileWhole + '\'' +
                ", config=" + config +
                ", cLocation=" + cLocation +
                ", tLocation=" + tLocation +
                ", reverse=" + reverse +
                ", isDirty=" + isDirty +
                '}';
    }

    /**
     * Static nested holder with two int settings, both 0 until set.
     */
    public static class Config {

        /**
         * Not set by getDefault, so it stays 0 there.
         */
        private int upView;

        /**
         * getDefault sets this to 1.
         */
        private int source;

        public int getSource() {
            return source;
        }

        public int getUpView() {
            return upView;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setUpView(int upView) {
            this.upView = upView;
        }
    }

}
