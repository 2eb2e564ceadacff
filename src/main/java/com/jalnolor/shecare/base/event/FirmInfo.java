/*
 * Immutable holder for a single firmVersion string set at construction and never changed.
 */
package com.jalnolor.shecare.base.event;

public class FirmInfo {
    private String firmVersion;

    public FirmInfo(String firmVersion) {
        this.firmVersion = firmVersion;
    }

    public String getFirmVersion() {
        return firmVersion;
    }
}
