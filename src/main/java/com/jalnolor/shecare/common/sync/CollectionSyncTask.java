/*
 * Completes the collection sync step without a network call. It creates a DAO for the context and
 * checks a pending list that starts empty, so it returns right after posting the listener bean on
 * EventBus for subscribers waiting on this step.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.sync2.ArticleViewBean;
import com.jalnolor.shecare.common.database.UserDataDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionSyncTask {

    private Context         context;

    private ArticleViewBean listener;

    public CollectionSyncTask(Context context, ArticleViewBean listener) {
        this.context = context;
        this.listener = listener;
    }

    public void syncCollectionWithNetwork() {

        final UserDataDao syncer = new UserDataDao(context);
        // nothing is collected for upload, so the event is always posted
        final List<Map<String, String>> unSynceAuthToken = new ArrayList<Map<String, String>>();
        if (unSynceAuthToken.size() == 0) {
            EventBus.getDefault().post(listener);
            return;
        }
    }
}
