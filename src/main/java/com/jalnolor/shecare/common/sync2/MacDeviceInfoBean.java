package com.jalnolor.shecare.common.sync2;

/**
 * MAC地址
 */

public class MacDeviceInfoBean {

    /**
     * Plain string, stored as given with no format check.
     */
    private String macAddress;
    /**
     * Sync state kept as an int; its accessors use the spelling IsMACAddressSynced.
     */
    private int isMacAddressSynced;
    private String version;
    /**
     * Int code read and written as OSType through its accessors; 0 until set.
     */
    private int osType;

    public int getIsMACAddressSynced() {
        return isMacAddressSynced;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getOSType() {
        return osType;
    }

    public String getVersion() {
        return version;
    }

    public void setIsMACAddressSynced(int isMACAddressSynced) {
        this.isMacAddressSynced = isMACAddressSynced;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setOSType(int osType) {
        this.osType = osType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
