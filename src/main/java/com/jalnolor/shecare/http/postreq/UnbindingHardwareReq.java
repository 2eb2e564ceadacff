/*
 * Describes one hardware device as a mutable bean: three long timestamps plus the device's
 * platform, type, version, binding flag and MAC id. Each value is reached through a plain get/set
 * pair, with no checks between fields.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * 解绑设备
 */

public class UnbindingHardwareReq {
    /**
     * The three timestamps are plain longs with no default, so any left unset read as 0; the class
     * does not relate them to each other.
     */
    private long datetime;
    private long gmtCreateDatetime;
    private long gmtModifiedDatetime;

    /**
     * The string fields start null, so getHardBindingPlatform, getHardHardwareVersion and
     * getHardMacId return null until their setters run.
     */
    private String hardBindingPlatform;
    private int hardHardwareType;// 硬件类型
    private String hardHardwareVersion;// 硬件版本号
    /**
     * Stored as an int rather than a boolean, so the encoding of the flag is left to callers; it
     * defaults to 0.
     */
    private int hardIsBinded;// 是否绑定
    private String hardMacId;// 硬件Mac地址

    public long getDatetime() {
        return datetime;
    }

    public long getGmtCreateDatetime() {
        return gmtCreateDatetime;
    }

    public long getGmtModifiedDatetime() {
        return gmtModifiedDatetime;
    }

    public String getHardBindingPlatform() {
        return hardBindingPlatform;
    }

    public int getHardHardwareType() {
        return hardHardwareType;
    }

    public String getHardHardwareVersion() {
        return hardHardwareVersion;
    }

    public int getHardIsBinded() {
        return hardIsBinded;
    }

    public String getHardMacId() {
        return hardMacId;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setGmtCreateDatetime(long gmtCreateDatetime) {
        this.gmtCreateDatetime = gmtCreateDatetime;
    }

    public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
        this.gmtModifiedDatetime = gmtModifiedDatetime;
    }

    public void setHardBindingPlatform(String hardBindingPlatform) {
        this.hardBindingPlatform = hardBindingPlatform;
    }

    public void setHardHardwareType(int hardHardwareType) {
        this.hardHardwareType = hardHardwareType;
    }

    public void setHardHardwareVersion(String hardHardwareVersion) {
        this.hardHardwareVersion = hardHardwareVersion;
    }

    public void setHardIsBinded(int hardIsBinded) {
        this.hardIsBinded = hardIsBinded;
    }

    public void setHardMacId(String hardMacId) {
        this.hardMacId = hardMacId;
    }
}
