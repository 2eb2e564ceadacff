/*
 * Pairs an int synced marker with a single string of task ids.
 */
package com.jalnolor.shecare.common.sync2;

/**
 * Id同步
 */

public class TaskIdSyncBean {

    private int isTaskIdSynced;
    /**
     * All ids live in one string; splitting it is left to the caller.
     */
    private String taskIds;

    public int getIsTaskIDSynced() {
        return isTaskIdSynced;
    }

    public String getTaskIDs() {
        return taskIds;
    }

    public void setIsTaskIDSynced(int isTaskIDSynced) {
        this.isTaskIdSynced = isTaskIDSynced;
    }

    public void setTaskIDs(String taskIDs) {
        this.taskIds = taskIDs;
    }
}
