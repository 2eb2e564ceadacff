/*
 * Holds one task record: id, type, completion date, a code and a delete marker.
 */
package com.jalnolor.shecare.common.sync2;

public class TaskRecordBean {

    /**
     * Fields are public as well as wrapped by accessors, so writes can bypass the setters.
     */
    public int taskId;
    public int taskType;
    public String completeDate;

    public int code;
    public int taskDelete;

    public int getCode() {
        return code;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public int getTaskDelete() {
        return taskDelete;
    }

    /**
     * Accessor spelling is TaskID, so bean tools see that name rather than taskId.
     */
    public int getTaskID() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void setTaskDelete(int taskDelete) {
        this.taskDelete = taskDelete;
    }

    public void setTaskID(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

}
