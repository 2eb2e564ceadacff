/*
 * Holds the values of one binding record as a plain mutable bean: two int codes and six strings,
 * each read and written through its own getter and setter with no checks or conversion.
 */
package com.jalnolor.shecare.http.postreq;

public class BindingThermometerReq {
    /**
     * type and bound are plain ints, so an instance that never had them set reports 0 for both.
     */
    private int type;
    private int bound;
    /**
     * The date and every identifier below are kept as raw strings; no format is enforced, and each
     * stays null until its setter is called.
     */
    private String bindingDate;
    private String macId;
    private String version;
    private String uuid;
    private String bindingLocation;
    private String bindingPlatform;

    public String getBindingDate() {
        return bindingDate;
    }

    public String getBindingLocation() {
        return bindingLocation;
    }

    public String getBindingPlatform() {
        return bindingPlatform;
    }

    public int getBound() {
        return bound;
    }

    public String getMacId() {
        return macId;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setBindingDate(String bindingDate) {
        this.bindingDate = bindingDate;
    }

    public void setBindingLocation(String bindingLocation) {
        this.bindingLocation = bindingLocation;
    }

    public void setBindingPlatform(String bindingPlatform) {
        this.bindingPlatform = bindingPlatform;
    }

    public void setBound(int bound) {
        this.bound = bound;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
