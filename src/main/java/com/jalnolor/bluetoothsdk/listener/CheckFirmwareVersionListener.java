/*
 * A firmware check ends in one of two calls: checkSuccess receives the reply's data part, and
 * checkFail is given no reason.
 */
package com.jalnolor.bluetoothsdk.listener;

import com.jalnolor.bluetoothsdk.http.respmodel.CheckFirmwareVersionResp;

/**
 * Result of a firmware version check.
 */
public interface CheckFirmwareVersionListener {

    void checkSuccess(CheckFirmwareVersionResp.Data data);

    void checkFail();
}
