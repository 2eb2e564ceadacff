package com.jalnolor.shecare.home;

/**
 * An entry of the home screen's system task list (UserDataHolder.homeSysTaskList).
 */
public class ScheduleTask {
}
