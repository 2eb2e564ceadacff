/*
 * Declares an empty class; instances hold no data at all.
 */
package com.jalnolor.shecare.common.sync2;

public class EmptySyncBeanH {

}
