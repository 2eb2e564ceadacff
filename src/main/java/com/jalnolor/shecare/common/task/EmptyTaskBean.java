/*
 * Declares a class with no members; TaskListBean uses it as the element type of userTask.
 */
package com.jalnolor.shecare.common.task;

public class EmptyTaskBean {

}
