/*
 * Runs the daily-task picker for a signed-in user. It checks the preset selection and toggles some
 * tasks, then submits twice: once online and once with no active network. The subscriber method
 * records each TaskIdSyncBean's id string in synced. The test registers itself on the default
 * EventBus only around each submit, so the list counts sync requests and nothing else. The DAO's
 * unsynced-task entry links the offline submit to the reopened picker. That picker must start from
 * the saved choice and must send no new request while those ids wait.
 */
package com.jalnolor.shecare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync2.TaskIdSyncBean;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking the daily tasks (no screen of the app opens this one; it is built directly): the default
 * tasks are shown, the temperature task cannot be removed, an online submit hands the choice to
 * the task syncer, and an offline submit keeps it in user_preference as not yet synced.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksJobTest {

    /**
     * Shared by the subscriber and the assertions. It grows by one for each TaskIdSyncBean posted
     * while this object is registered.
     */
    private final List<String> synced = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation. It fires only between a register and its
     * matching unregister.
     */
    @Subscribe
    public void taskSync(TaskIdSyncBean bean) {
        synced.add(bean.getTaskIDs());
    }

    @Test
    public void tasksPickedAndKeptUntilSynced() {
        SignedIn.as("tasks@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        String user = AppSession.getInstance().getUserName();
        UserDataDao dao = new UserDataDao(app);

        ModifyTaskListActivity tasks = Robolectric.buildActivity(ModifyTaskListActivity.class).setup().get();
        assertTrue(tasks.findViewById(R.id.taskBBT).isSelected());
        assertTrue(tasks.findViewById(R.id.taskWater).isSelected());
        assertTrue(tasks.findViewById(R.id.taskMedicine).isSelected());
        assertFalse(tasks.findViewById(R.id.taskSport).isSelected());

        // The temperature task cannot be turned off. Clicking it shows the modify toast, and it
        // stays selected.
        tasks.findViewById(R.id.taskBBT).performClick();
        assertEquals(app.getString(R.string.ModifyToast), ShadowToast.getTextOfLatestToast());
        assertTrue(tasks.findViewById(R.id.taskBBT).isSelected());
        // Medicine goes off, and sport and fruit go on. The ids then sent are "1,2,4,5".
        tasks.findViewById(R.id.taskMedicine).performClick();
        tasks.findViewById(R.id.taskSport).performClick();
        tasks.findViewById(R.id.taskFruit).performClick();

        // Registering only around the submit keeps events from setup out of the count.
        EventBus.getDefault().register(this);
        Screens.topBarRight(tasks);
        EventBus.getDefault().unregister(this);
        assertEquals(1, synced.size());
        assertEquals("1,2,4,5", synced.get(0));
        // After a successful online handoff nothing is held back, so the DAO returns null rather
        // than an empty string.
        assertNull(dao.getUnSyncedTaskItems(user));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored. A null active network reads as offline to the app.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.topBarRight(tasks);
        // Restored before the assertions so the later steps run online again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertTrue(tasks.isFinishing());
        assertEquals(app.getString(R.string.network_anomalies), ShadowToast.getTextOfLatestToast());
        // The offline submit stored exactly the ids the online submit had sent.
        assertEquals("1,2,4,5", dao.getUnSyncedTaskItems(user));

        // A fresh picker reads its selection back from the stored preference, not from the
        // defaults.
        ModifyTaskListActivity again = Robolectric.buildActivity(ModifyTaskListActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.taskSport).isSelected());
        assertTrue(again.findViewById(R.id.taskFruit).isSelected());
        assertFalse(again.findViewById(R.id.taskMedicine).isSelected());
        // With ids waiting to be synced the syncer holds back the choice.
        EventBus.getDefault().register(this);
        Screens.topBarRight(again);
        EventBus.getDefault().unregister(this);
        // Still one: the held ids block a second sync request, so no new bean reached the
        // subscriber.
        assertEquals(1, synced.size());
    }
}
