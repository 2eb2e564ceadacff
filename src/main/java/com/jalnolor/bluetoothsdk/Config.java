/*
 * Holds the SDK's settings: a Builder collects them through chainable setters, build() copies each
 * Builder field into a new Config, and setters can change values afterwards. debug and testServer
 * are static, so they are shared process-wide, are not set through the Builder, and change for all
 * instances at once.
 */
package com.jalnolor.bluetoothsdk;

import java.io.Serializable;
import java.io.Writer;

public class Config {
    private Writer writer;
    /**
     * The default of 5 is also the upper bound that Builder.maxConnectCount accepts.
     */
    private int maxConnectCount = 5;
    private boolean forceOutsideSendAck = false;
    private String logFilePath;
    private int scanMode = Builder.SCAN_MODE_BALANCED;
    private String baseUrl;
    private static boolean debug = true;
    private static boolean testServer;

    /**
     * The builder must be non-null. Because the fields are assigned here, later Builder calls do
     * not change this Config.
     */
    public Config(Builder builder) {
        this.logFilePath = builder.logFilePath;
        this.writer = builder.writer;
        this.maxConnectCount = builder.maxConnectCount;
        this.forceOutsideSendAck = builder.forceOutsideSendAck;
        this.scanMode = builder.scanMode;
        this.baseUrl = builder.baseUrl;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Config.debug = debug;
    }

    public static boolean isTestServer() {
        return testServer;
    }

    public static void setTestServer(boolean testServer) {
        Config.testServer = testServer;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public int getMaxConnectCount() {
        return maxConnectCount;
    }

    /**
     * Unlike Builder.maxConnectCount, this setter stores any value without checking the 1 to 5
     * range.
     */
    public void setMaxConnectCount(int maxConnectCount) {
        this.maxConnectCount = maxConnectCount;
    }

    /**
     * 获取设置扫描模式
     * SCAN_MODE_LOW_POWER = 0;
     * SCAN_MODE_BALANCED = 1;
     * SCAN_MODE_LOW_LATENCY = 2;
     * SCAN_MODE_OPPORTUNISTIC = -1;
     * @return 见上{@link Builder}说明
     */
    public int getScanMode() {
        return scanMode;
    }

    /**
     * Any int is stored here, with no check against the four SCAN_MODE constants.
     */
    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public Writer getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    public boolean isForceOutsideSendAck() {
        return forceOutsideSendAck;
    }

    public void setForceOutsideSendAck(boolean forceOutsideSendAck) {
        this.forceOutsideSendAck = forceOutsideSendAck;
    }

    public static class Builder implements Serializable {
        private int maxConnectCount = 5;
        private boolean forceOutsideSendAck = false;
        private String logFilePath;
        private int scanMode = SCAN_MODE_BALANCED;
        private String baseUrl;
        private Writer writer;

        /**
         * These constants carry the numbers listed in getScanMode's comment, and
         * SCAN_MODE_BALANCED is the default in both Builder and Config.
         */
        public static final int SCAN_MODE_OPPORTUNISTIC =
            -1;
        public static final int SCAN_MODE_LOW_POWER = 0;
        public static final int SCAN_MODE_BALANCED= 1;
        public static final int SCAN_MODE_LOW_LATENCY = 2;

        public Builder() {

        }

        public Builder forceOutsideSendAck(boolean forceOutsideSendAck) {
            this.forceOutsideSendAck = forceOutsideSendAck;
            return this;
        }

        public Builder maxConnectCount(int maxConnectCount) {
            // Values outside 1 to 5 are ignored and the previous value is kept: maxConnectCount(0)
            // or maxConnectCount(6) leaves the default 5, while maxConnectCount(3) stores 3.
            if (maxConnectCount < 1 || maxConnectCount > 5) {
                return this;
            } else {
                this.maxConnectCount = maxConnectCount;
            }
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder logFilePath(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }

        /**
         * 设置日志输出的Writer
         * @param writer {@link Writer}
         * @return 本身Builder
         */
        public Builder logWriter(Writer writer) {
            // ScPeripheralManager.applyConfig prefers this writer and uses logFilePath only when
            // no writer is set.
            this.writer = writer;
            return this;
        }

        /**
         * 设置扫描模式
         * @param scanMode scanMode
         * @return 本身
         */
        public Builder scanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        /**
         * Each call creates a new Config from the current Builder values, so one Builder can
         * produce several independent Configs.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
