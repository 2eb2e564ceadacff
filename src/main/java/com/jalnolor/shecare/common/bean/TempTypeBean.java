/*
 * Wraps a single int temperature type, set through either the constructor or the setter.
 */
package com.jalnolor.shecare.common.bean;

public class TempTypeBean {
    private int tempType;

    /**
     * Leaves tempType at 0.
     */
    public TempTypeBean() {
    }

    public TempTypeBean(int tempType) {
        this.tempType = tempType;
    }

    public int getTempType() {
        return tempType;
    }

    public void setTempType(int tempType) {
        this.tempType = tempType;
    }
}
