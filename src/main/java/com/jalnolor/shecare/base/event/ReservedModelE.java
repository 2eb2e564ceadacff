/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.jalnolor.shecare.base.event;

public class ReservedModelE {
}
