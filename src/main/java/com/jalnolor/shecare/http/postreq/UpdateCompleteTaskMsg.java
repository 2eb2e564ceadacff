/*
 * One completed-task entry, used as the element type of UpdateCompleteTaskReq's comTasks list. It
 * holds a completion date as a string plus int task id, type and delete flag, all with plain
 * get/set pairs and 0 as the default for the ints.
 */
package com.jalnolor.shecare.http.postreq;

public class UpdateCompleteTaskMsg {
    private String completeDate;// 任务完成日期
    private int taskDelete;// 任务是否删除
    private int taskID;// 任务ID
    private int taskType;// 任务类型

    public String getCompleteDate() {
        return completeDate;
    }

    public int getTaskDelete() {
        return taskDelete;
    }

    public int getTaskID() {
        return taskID;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void setTaskDelete(int taskDelete) {
        this.taskDelete = taskDelete;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
