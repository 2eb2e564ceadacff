/*
 * Holds the paper SDK's settings: a Builder sets the log writer and base URL, and every other
 * instance value keeps its field default and is only read through getters. Three settings are
 * static and shared by all instances, while the rest belong to one Config.
 */
package com.jalnolor.papersdk;

import java.io.Writer;

/**
 * Settings of the paper SDK, made with the Builder. The analysis values keep their defaults:
 * <ul>
 * <li>paperBrand 0 (no brand, so no barcode is required), paperType 1 (LH strip; 2 is HCG);</li>
 * <li>a camera scan ends after analysisTime (15) seconds; a result needs analysisSuccessCount (3)
 * successes in a row, an error analysisErrorCount (3) equal failures in a row;</li>
 * <li>blur threshold blurLimitValue (9), lowered step by step on blurry frames down to
 * minBlurLimitValue (5), which also applies to album pictures;</li>
 * <li>requests time out after getNetTimeOut() (15) seconds and are retried netTimeOutRetryCount
 * (2) times.</li>
 * </ul>
 * debug and testServer are static, shared by every Config.
 */
public class Config {

    /**
     * No setter exists for debug or netTimeOut, so isDebug returns true and getNetTimeOut returns
     * 15 for the life of the process; only testServer can change, through setTestServer.
     */
    private static boolean debug = true;
    private static boolean testServer;
    private static int netTimeOut = 15;

    /**
     * writer and baseUrl are the only fields the Builder fills; logFilePath and filePath have no
     * setter and stay null.
     */
    private Writer writer;
    private String logFilePath;
    private String filePath;
    private String baseUrl;

    private int paperBrand = 0;
    private int paperType = 1;
    private int analysisTime = 15;
    private int analysisSuccessCount = 3;
    private int analysisErrorCount = 3;
    /**
     * Limit for one barcode scan, in seconds, kept separate from the 15-second analysisTime of a
     * strip scan.
     */
    private int scanBarcodeTime = 10;
    private boolean scanYcBarcode = false;
    /**
     * Starting threshold; it is lowered on blurry frames but never below minBlurLimitValue, so it
     * must stay at or above that floor.
     */
    private int blurLimitValue = 9;
    private int minBlurLimitValue = 5;
    private int netTimeOutRetryCount = 2;
    private boolean pixelOfdExtended = false;
    private int margin = 0;
    private int red = 0;

    /**
     * Copies only the two Builder values, so a Builder used twice gives two Configs that hold the
     * same Writer object.
     */
    private Config(Builder builder) {
        this.writer = builder.writer;
        this.baseUrl = builder.baseUrl;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTestServer() {
        return testServer;
    }

    /**
     * Static, so switching to the test server affects every Config at once, including ones already
     * built.
     */
    public static void setTestServer(boolean testServer) {
        Config.testServer = testServer;
    }

    /**
     * Connect, read and write timeout of the SaaS requests, in seconds.
     */
    public static int getNetTimeOut() {
        return netTimeOut;
    }

    public Writer getWriter() {
        return writer;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    /**
     * Directory for the model files; null keeps the default.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * SaaS base URL; null or empty means Urls.getBaseUrlPath().
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPaperBrand() {
        return paperBrand;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getAnalysisTime() {
        return analysisTime;
    }

    public int getAnalysisSuccessCount() {
        return analysisSuccessCount;
    }

    public int getAnalysisErrorCount() {
        return analysisErrorCount;
    }

    /**
     * Seconds a barcode scan may take.
     */
    public int getScanBarcodeTime() {
        return scanBarcodeTime;
    }

    public boolean isScanYcBarcode() {
        return scanYcBarcode;
    }

    public int getBlurLimitValue() {
        return blurLimitValue;
    }

    public int getMinBlurLimitValue() {
        return minBlurLimitValue;
    }

    public int getNetTimeOutRetryCount() {
        return netTimeOutRetryCount;
    }

    public boolean isPixelOfdExtended() {
        return pixelOfdExtended;
    }

    public int getMargin() {
        return margin;
    }

    public int getRed() {
        return red;
    }

    /**
     * Each setter returns the same Builder so that calls chain, e.g. new
     * Builder().logWriter(w).baseUrl(url).build(); unset values stay null.
     */
    public static class Builder {
        private Writer writer;
        private String baseUrl;

        public Builder() {
        }

        /**
         * 设置日志输出的Writer
         */
        public Builder logWriter(Writer writer) {
            this.writer = writer;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * May be called repeatedly; each call makes a new Config from the Builder's current writer
         * and baseUrl.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
