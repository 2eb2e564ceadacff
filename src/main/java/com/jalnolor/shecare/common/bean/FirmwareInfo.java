/*
 * Holds one firmware version string, null until set, with no parsing or comparison.
 */
package com.jalnolor.shecare.common.bean;

public class FirmwareInfo {

    private String firmwareVersion;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
