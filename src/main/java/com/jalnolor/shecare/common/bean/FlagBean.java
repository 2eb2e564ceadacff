/*
 * Holds a public int and an on/off switch, read and written directly without accessors.
 */
package com.jalnolor.shecare.common.bean;

public class FlagBean {
    public static final int FLAG_DEFAULT = 1;

    public int value;
    /**
     * Starts false, so a new instance is off until a caller sets it.
     */
    public boolean enabled = false;
}
