/*
 * Mutable pair of integers, index and realIndex, stored and returned through plain getters and
 * setters without checks.
 */
package com.jalnolor.shecare.common.net;

public class PositionInfo {
    int index;
    int realIndex;

    public int getIndex() {
        return index;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }
}
