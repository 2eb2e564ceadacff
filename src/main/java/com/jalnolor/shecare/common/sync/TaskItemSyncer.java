package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync2.TaskIdSyncBean;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;


/**
 * Looks up the current user's unsynced task items and reports through EventBus.
 */
public class TaskItemSyncer {

    private Context    context;
    private TaskIdSyncBean syncEvent;
    private UserDataDao taskDao;

    public TaskItemSyncer(Context c, TaskIdSyncBean event) {
        context = c;
        syncEvent = event;
    }

    /**
     * The event is posted only when the DAO finds no unsynced task ids (null). Any stored ids, even
     * an empty string, post nothing here.
     */
    public void syncTaskItemWithNetwork() {
        taskDao = new UserDataDao(context);
        // Opens a new DAO on every call, bound to the context given at construction.
        String taskIds = taskDao.getUnSyncedTaskItems(AppSession.getInstance()
                .getUserName());
        if(taskIds == null) {
            EventBus.getDefault().post(syncEvent);
        }
    }
}
