/*
 * Wraps a single int chosen by the caller. The no-argument constructor leaves it at 0, and the
 * other constructor stores the given value as is.
 */
package com.jalnolor.shecare.common.bean;

/**
 * Firmware a/b images mode.
 */

public class FirmwareImage {
    private int firmwareImgAB;

    public FirmwareImage() {
    }

    public int getFirmwareImgAB() {
        return firmwareImgAB;
    }

    public void setFirmwareImgAB(int firmwareImgAB) {
        this.firmwareImgAB = firmwareImgAB;
    }

    public FirmwareImage(int firmwareImgAB) {
        this.firmwareImgAB = firmwareImgAB;
    }
}
