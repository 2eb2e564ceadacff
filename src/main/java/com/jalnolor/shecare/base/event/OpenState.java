/*
 * Immutable holder for one open flag set at construction.
 */
package com.jalnolor.shecare.base.event;

public class OpenState {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public OpenState(boolean open) {
        this.open = open;
    }
}
