/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnolor.shecare.common.net;

public class Placeholder {}
