/*
 * Declares a class with no fields or methods, so instances carry nothing but their type.
 */
package com.jalnolor.shecare.common.bean;

public class EmptyBeanS {

}
