/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.jalnolor.shecare.common.baseview;

public class BaseViewPlaceholder {
}
