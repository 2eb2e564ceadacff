/*
 * Declares a class with no members at all, giving only a distinct type.
 */
package com.jalnolor.shecare.common.bean;

public class EmptyBeanT0 {

}
