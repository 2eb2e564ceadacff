/*
 * Groups a string code with two lists: sysTask of TaskItemBean entries and userTask of
 * EmptyTaskBean entries.
 */
package com.jalnolor.shecare.common.task;

import java.util.List;

public class TaskListBean {

    /**
     * A string here, unlike the int response codes held by the other beans.
     */
    private String code;

    private List<TaskItemBean> sysTask;
    /**
     * Entries are EmptyTaskBean, which has no fields, so each element carries no data.
     */
    private List<EmptyTaskBean> userTask;

    public String getCode() {
        return code;
    }

    public List<TaskItemBean> getSysTask() {
        return sysTask;
    }

    public List<EmptyTaskBean> getUserTask() {
        return userTask;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Keeps the caller's list reference; it is null until set, so callers must check before use.
     */
    public void setSysTask(List<TaskItemBean> sysTask) {
        this.sysTask = sysTask;
    }

    public void setUserTask(List<EmptyTaskBean> userTasks) {
        this.userTask = userTasks;
    }

}
