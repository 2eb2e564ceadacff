package com.jalnolor.shecare.stickycalendar;

import static com.jalnolor.shecare.stickycalendar.Screens.closeAll;
import static com.jalnolor.shecare.stickycalendar.Screens.find;
import static com.jalnolor.shecare.stickycalendar.Screens.idle;
import static com.jalnolor.shecare.stickycalendar.Screens.layout;
import static com.jalnolor.shecare.stickycalendar.Screens.open;
import static com.jalnolor.shecare.stickycalendar.Screens.row;
import static com.jalnolor.shecare.stickycalendar.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.HealthRecordsWeightActivity;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Job 15: on a day's records, intercourse, cervical mucus, symptoms and the ultrasound ovulation
 * mark (once saved with no method chosen, which is not kept), a note, and today's weight; the
 * record row and the upload are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySignsJobTest {

    private RecordMoreActivity more;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void recordSignsNoteAndWeight() {
        String user = SignedInUser.signIn("records.signs@example.com", 0, 5, 28);
        SignedInUser.periods(5, 40, 12);
        String day = SignedInUser.day(-2);
        more = open(RecordMoreActivity.class, new Intent().putExtra("date", day)).get();
        idle();

        openRow(R.string.intercourse);
        choose(R.string.male_condom);
        openRow(R.string.cm);
        choose(R.string.eggwhite, R.string.record_option_amount_lots, R.string.record_option_mucus_clear);
        openRow(R.string.life_and_health);
        choose(R.string.headache);
        toggleRow(R.string.ultrasound);
        choose();
        toggleRow(R.string.ultrasound);
        choose(R.string.ovu_bbt);

        openRow(R.string.notes);
        NoteCalendarActivity note = next(NoteCalendarActivity.class);
        ((EditText) note.findViewById(R.id.content_edit)).setText("Felt fine");
        rightOfTopBar(note);
        assertTrue(note.isFinishing());

        openRow(R.string.weight);
        HealthRecordsWeightActivity weight = next(HealthRecordsWeightActivity.class);
        rightOfTopBar(weight);
        scroll(ShadowDialog.getLatestDialog().findViewById(R.id.np_health_picker1), 28);
        scroll(ShadowDialog.getLatestDialog().findViewById(R.id.np_health_picker2), 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_health_save).performClick();
        idle();

        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        UserRecordData record = dao.getSelectedDayRecordData(user, day);
        assertEquals(1 | 1 << 1, record.getCopulationInfo());
        assertEquals(4 << 1 | 4 << 4 | 1 << 7, record.getMucusInfo());
        assertEquals(1 << 13, record.getSymptomInfo());
        assertEquals(1 | 1 << 6, record.getOvulationInfo());
        assertEquals("Felt fine", record.getMemoInfo());
        String todayWeight = dao.getSelectedDayRecordData(user, DateUtils.getSimpleDate()).getWeightsInfo();
        assertTrue(todayWeight, todayWeight.contains("58.5"));
        waitFor(() -> StubServer.storedData(user).contains("Felt fine") && StubServer.storedData(user).contains("58.5"));
    }

    /** Opens a row of the day's list. */
    private void openRow(int label) {
        ListView items = more.findViewById(R.id.list_record_more);
        row(items.getAdapter(), items, more.getString(label)).findViewById(R.id.itemLayout).performClick();
        idle();
    }

    /** Switches a row's toggle. */
    private void toggleRow(int label) {
        ListView items = more.findViewById(R.id.list_record_more);
        row(items.getAdapter(), items, more.getString(label)).findViewById(R.id.title_switch).performClick();
        idle();
    }

    /** Picks the options in the open record dialog and saves it. */
    private void choose(int... options) {
        layout(more);
        ViewGroup content = more.findViewById(android.R.id.content);
        View dialog = content.getChildAt(content.getChildCount() - 1);
        for (int option : options) {
            find(dialog, more.getString(option)).performClick();
        }
        find(dialog, more.getString(R.string.save)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = open(type, intent).get();
        idle();
        return activity;
    }

    private static void rightOfTopBar(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.topBar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
    }

    /** Turns a picker to index as a finger would. */
    private static void scroll(NumberPicker picker, int index) {
        int old = picker.getValue();
        picker.setValue(index);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }
}
