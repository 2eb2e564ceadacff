/*
 * Immutable event object carrying the three values given to its constructor; the getters only read
 * them back.
 */
package com.jalnolor.shecare.base.event;

/**
 * A thermometer is connected and its firmware read: address, firmware version and hardware
 * generation of the device.
 */
public class BindEvent {
    private String macAddress;
    private String firmwareVersion;
    /**
     * An integer code whose meaning is set by the sender; this class does not check it.
     */
    private int hardwareType;

    public BindEvent(String macAddress, String firmwareVersion, int hardwareType) {
        this.macAddress = macAddress;
        this.firmwareVersion = firmwareVersion;
        this.hardwareType = hardwareType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getHardwareType() {
        return hardwareType;
    }
}
