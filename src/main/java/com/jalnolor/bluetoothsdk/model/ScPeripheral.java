/*
 * A plain holder filled through setters after the no-argument constructor; no field is checked or
 * derived here.
 */
package com.jalnolor.bluetoothsdk.model;

/**
 * A thermometer found by a scan. deviceType is one of the BleTools.TYPE_* values derived from the
 * advertised name; version is the firmware version, used by the firmware check.
 */
public class ScPeripheral {
    private String deviceName;
    private int deviceType;
    private String macAddress;
    /**
     * This is a boxed Integer, so it stays null until set, unlike deviceType, which starts at 0.
     */
    private Integer rssi;
    private String version;

    /**
     * Every field starts unset: the strings and rssi are null and deviceType is 0.
     */
    public ScPeripheral() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
