/*
 * Immutable holder for one connected flag, fixed at construction and read through isConnect.
 */
package com.jalnolor.shecare.base.event;

public class ConnectState {
    private boolean connected;

    public boolean isConnect() {
        return connected;
    }

    public ConnectState(boolean connected) {
        this.connected = connected;
    }
}
