/*
 * Holds visibility as an int, not a boolean, 0 until set.
 */
package com.jalnolor.shecare.common.bean;

public class VisibleBean {

    private int visible;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

}
