package com.jalnolor.shecare.http.model;

/**
 * Firmware version reply as the CheckFirmwareVersion contract names it; it carries the same data
 * as CheckFirmwareVersionResp, so callbacks typed with either class accept it.
 */
public class CheckFirmwareVersionInfo extends CheckFirmwareVersionResp {
}
