/*
 * Describes a hardware binding: a MAC id, hardware type and version, the binding platform, a bound
 * flag and three timestamps, all stored exactly as set.
 */
package com.jalnolor.shecare.http.postreq;

public class BindingHardwareReq {
    /**
     * datetime, gmtCreateDatetime and gmtModifiedDatetime are independent longs that start at 0,
     * so nothing keeps the modified time at or after the creation time.
     */
    private long datetime;
    private long gmtCreateDatetime;
    private long gmtModifiedDatetime;
    private String hardBindingLocation;
    private String hardBindingPlatform;
    private int hardHardwareType;
    private String hardHardwareVersion;
    /**
     * hardIsBinded is an int, not a boolean, so the caller chooses its coded values. Like
     * hardHardwareType it defaults to 0, which cannot be told apart from an explicit 0.
     */
    private int hardIsBinded;
    /**
     * hardMacId is stored as given, without any normalisation of format or letter case.
     */
    private String hardMacId;

    public long getDatetime() {
        return this.datetime;
    }

    public long getGmtCreateDatetime() {
        return this.gmtCreateDatetime;
    }

    public long getGmtModifiedDatetime() {
        return this.gmtModifiedDatetime;
    }

    public String getHardBindingPlatform() {
        return this.hardBindingPlatform;
    }

    public int getHardHardwareType() {
        return this.hardHardwareType;
    }

    public String getHardHardwareVersion() {
        return this.hardHardwareVersion;
    }

    public int getHardIsBinded() {
        return this.hardIsBinded;
    }

    public String getHardMacId() {
        return this.hardMacId;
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
