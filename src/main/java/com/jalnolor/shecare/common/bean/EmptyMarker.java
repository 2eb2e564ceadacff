/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnolor.shecare.common.bean;

public class EmptyMarker {}
