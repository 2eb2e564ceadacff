/*
 * Mutable holder for an int type with constants 0 and 1; the no-argument constructor leaves type
 * at 0, the same value as TYPE_FIRST.
 */
package com.jalnolor.shecare.base.event;

public class TypeInfo {

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    private int type;

    public TypeInfo() {

    }

    public TypeInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
