/*
 * Mutable holder for the fields of a firmware version check request, filled through setters and
 * read through getters. Until set, the int fields stay 0 and the String fields stay null.
 */
package com.jalnolor.bluetoothsdk.http.reqmodel;

public class CheckFirmwareVersionReq {
    /**
     * Setters store values as given, with no checks for null or empty text.
     */
    private String appId;

    private String bleInfo;

    /**
     * Any int is accepted; this class gives the value no meaning or range.
     */
    private int factory;
    /**
     * 固件平台
     */
    private int firmwareGeneration;
    /**
     * 固件版本
     */
    private String firmwareVersion;
    /**
     * 解析id
     */
    private String unionId;

    public String getAppId() {
        return appId;
    }

    public String getBleInfo() {
        return bleInfo;
    }

    public int getFactory() {
        return factory;
    }

    /**
     * Read back exactly as stored, so an unset platform reads as 0.
     */
    public int getFirmwareGeneration() {
        return firmwareGeneration;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBleInfo(String bleInfo) {
        this.bleInfo = bleInfo;
    }

    public void setFactory(int factory) {
        this.factory = factory;
    }

    public void setFirmwareGeneration(int firmwareGeneration) {
        this.firmwareGeneration = firmwareGeneration;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
