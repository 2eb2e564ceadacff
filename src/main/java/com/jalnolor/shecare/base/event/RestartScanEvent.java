package com.jalnolor.shecare.base.event;

/**
 * Asks the main screen to stop and restart scanning for the bound thermometer (reconnect).
 */
public class RestartScanEvent {
}
