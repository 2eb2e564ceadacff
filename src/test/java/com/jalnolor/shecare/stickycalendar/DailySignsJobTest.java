/*
 * Records a day's signs through RecordMoreActivity, two days back, and checks the stored bit
 * fields, the server copy and a restore after sign-in. Each row opens a record dialog as a view
 * inside the activity content, and choose() clicks options in it by their text, then saves and
 * idles. Every save uploads the day's record. So the test waits until nothing is left unsynced
 * before adding a note through NoteCalendarActivity and today's weight through
 * HealthRecordsWeightActivity. Afterwards the local record table is wiped and a new sign-in must
 * bring the intercourse value back from the server.
 */
package com.jalnolor.shecare.stickycalendar;

import static com.jalnolor.shecare.Screens.clickRow;
import static com.jalnolor.shecare.Screens.find;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.idleFor;
import static com.jalnolor.shecare.Screens.layout;
import static com.jalnolor.shecare.Screens.next;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.pick;
import static com.jalnolor.shecare.Screens.topBarRight;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.HealthRecordsWeightActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * On a day's records, intercourse, cervical mucus, symptoms and the ultrasound ovulation
 * mark (once saved with no method chosen, which is not kept), a note, and today's weight; the
 * record row and the upload are read back, and the intercourse again after a fresh sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySignsJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    /**
     * Set at the start of the test, before any of the helpers below read it.
     */
    private RecordMoreActivity more;

    @Test
    public void recordSignsNoteAndWeight() {
        String user = SignedIn.withProfile("records.signs@example.com");
        SignedIn.periods(5, 40, 12);
        String day = SignedIn.day(-2);
        more = open(RecordMoreActivity.class, new Intent().putExtra("date", day)).get();
        idle();

        openRow(R.string.intercourse);
        choose(R.string.male_condom);
        openRow(R.string.cm);
        choose(R.string.eggwhite, R.string.record_option_amount_lots, R.string.record_option_mucus_clear);
        openRow(R.string.life_and_health);
        choose(R.string.headache);
        toggleRow(R.string.ultrasound);
        // With no option chosen, this only presses save, so the ultrasound mark is saved without a
        // method.
        choose();
        toggleRow(R.string.ultrasound);
        choose(R.string.ovu_bbt);
        // Each save above uploads the day's record; their answers land before the note is saved.
        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        // The ovulation field must equal 1 | 1 << 6 = 65, the value kept from the second save.
        waitFor(() -> dao.getUnSyncedRecordDataList(user).isEmpty()
                && dao.getSelectedDayRecordData(user, day).getOvulationInfo() == (1 | 1 << 6));

        openRow(R.string.notes);
        NoteCalendarActivity note = next(NoteCalendarActivity.class);
        ((EditText) note.findViewById(R.id.content_edit)).setText("Felt fine");
        topBarRight(note);
        waitFor(note::isFinishing);

        openRow(R.string.weight);
        HealthRecordsWeightActivity weight = next(HealthRecordsWeightActivity.class);
        topBarRight(weight);
        Dialog weighed = ShadowDialog.getLatestDialog();
        pick(weighed.findViewById(R.id.np_health_picker1), "58");
        pick(weighed.findViewById(R.id.np_health_picker2), ".5 kg");
        weighed.findViewById(R.id.tv_health_save).performClick();
        idle();

        UserRecordData record = dao.getSelectedDayRecordData(user, day);
        assertEquals(1 | 1 << 1, record.getCopulationInfo());
        // 4 << 1 | 4 << 4 | 1 << 7 = 8 + 64 + 128 = 200.
        assertEquals(4 << 1 | 4 << 4 | 1 << 7, record.getMucusInfo());
        // 1 << 13 = 8192.
        assertEquals(1 << 13, record.getSymptomInfo());
        assertEquals(1 | 1 << 6, record.getOvulationInfo());
        assertEquals("Felt fine", record.getMemoInfo());
        // The weight goes to today's record, not to the day the records screen was opened on.
        String todayWeight = dao.getSelectedDayRecordData(user, DateUtils.getSimpleDate()).getWeightsInfo();
        assertTrue(todayWeight, todayWeight.contains("58.5"));
        // The server copy must hold the note, the weight and btrSex 3, which is the same number
        // the copulation field holds, 1 | 1 << 1 = 3.
        waitFor(() -> StubServer.storedData(user).contains("Felt fine") && StubServer.storedData(user).contains("58.5")
                && StubServer.storedData(user).contains("\"btrSex\":3"));

        // After a fresh install, sign-in brings the day's intercourse back from the server.
        dao.getSQLiteDatabase().delete("record_info", null, null);
        SignedIn.as(user, "123456");
        waitFor(() -> dao.getSelectedDayRecordData(user, day).getCopulationInfo() == (1 | 1 << 1));
    }

    /** Opens a row of the day's list. */
    private void openRow(int label) {
        // Clicks the view with the given id in the list row whose text is the label.
        clickRow(more.findViewById(R.id.list_record_more), more.getString(label), R.id.itemLayout);
    }

    /** Switches a row's toggle. */
    private void toggleRow(int label) {
        clickRow(more.findViewById(R.id.list_record_more), more.getString(label), R.id.title_switch);
    }

    /** Picks the options in the open record dialog and saves it. */
    private void choose(int... options) {
        // Lays out the activity, so the dialog view added over its content can be found and
        // clicked.
        layout(more);
        ViewGroup content = more.findViewById(android.R.id.content);
        // The record dialog is the last child added to the content view.
        View dialog = content.getChildAt(content.getChildCount() - 1);
        for (int option : options) {
            find(dialog, more.getString(option)).performClick();
        }
        find(dialog, more.getString(R.string.save)).performClick();
        // Gives the save's work 1000 ms to run before the next row is opened.
        idleFor(1000);
    }
}
