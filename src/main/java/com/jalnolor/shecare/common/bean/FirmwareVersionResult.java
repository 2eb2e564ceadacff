/*
 * Carries a response code fixed at construction, plus two version strings and an int hardware
 * version that callers fill in later. There is no no-argument constructor, so a code must always
 * be supplied.
 */
package com.jalnolor.shecare.common.bean;

public class FirmwareVersionResult {

    private String firmVer;
    private String latestVer;
    /**
     * An int, unlike the two string versions, and 0 until setHardwareVer runs.
     */
    private int hardwareVer;
    private int respCode;

    public FirmwareVersionResult(int respCode) {
        this.respCode = respCode;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public int getHardwareVer() {
        return hardwareVer;
    }

    public String getLatestVer() {
        return latestVer;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setFirmVer(String firmVer) {
        this.firmVer = firmVer;
    }

    public void setHardwareVer(int hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public void setLatestVer(String latestVer) {
        this.latestVer = latestVer;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
