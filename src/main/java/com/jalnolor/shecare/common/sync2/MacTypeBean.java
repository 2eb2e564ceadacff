package com.jalnolor.shecare.common.sync2;

/**
 * MAC地址 + type
 */

public class MacTypeBean {

    /**
     * Stored unchanged; no validation of the address text happens here.
     */
    private String macAddress;
    /**
     * Int sync marker, 0 until set, exposed as IsMACAddressSynced.
     */
    private int isMacAddressSynced;
    private String version;
    /**
     * Int type in place of the OS type that MacDeviceInfoBean holds.
     */
    private int type;

    public int getIsMACAddressSynced() {
        return isMacAddressSynced;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
