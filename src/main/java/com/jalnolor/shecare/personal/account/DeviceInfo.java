/*
 * Holds a device's MAC address, name and OAD version string, filled through setters after the
 * no-argument constructor; every field starts as null and no value is checked.
 */
package com.jalnolor.shecare.personal.account;

public class DeviceInfo {
    private String deviceMacAddress;
    private String deviceName;
    private String deviceOadVersion;

    public DeviceInfo() {
    }

    public String getDeviceMacAddress() {
        return this.deviceMacAddress;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceOadVersion() {
        return this.deviceOadVersion;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOadVersion(String deviceOadVersion) {
        this.deviceOadVersion = deviceOadVersion;
    }
}
