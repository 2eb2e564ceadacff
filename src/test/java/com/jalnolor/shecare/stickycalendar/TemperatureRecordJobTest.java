/*
 * Drives the temperature list screen under Robolectric. Readings are added through a group row's
 * add button, whose input sheet is fed key presses and saved. Existing readings are edited or
 * deleted through the sheet a child row opens. The helpers always take the latest dialog from
 * ShadowDialog, so each step must have opened its dialog before the next read. The tests then read
 * back the list rows, the stored temperatures, the session's cycle parameters and the stub
 * server's upload; the second test repeats the edit with the unit stored for °F.
 */
package com.jalnolor.shecare.stickycalendar;

import static com.jalnolor.shecare.Screens.find;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.press;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Readings typed into the day list's input sheet, one out of range, one edited and one
 * deleted; the rows, the list, the rerun cycle and the upload are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureRecordJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void enterEditAndDeleteReadings() {
        String user = SignedIn.withProfile("records.bbt@example.com");
        SignedIn.periods(5, 40, 12);
        // Opened with no extras; group positions count days back from today, so 1 is yesterday.
        TemperatureListActivity activity = open(TemperatureListActivity.class, null).get();
        idle();
        ExpandableListView list = activity.findViewById(R.id.expand_listview);

        // Yesterday: 45.00 is refused, then 36.45 is kept; two days ago: 36.20.
        addReading(list, 1, "4500");
        // addReading has already pressed save; a sheet still showing proves 45.00 was refused, and
        // its error hint names the value.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(((TextView) sheet.findViewById(R.id.errorHint)).getText().toString().contains("45"));
        // Four presses of the first key clear the four digits typed before, then 3, 6, 4, 5 give
        // 36.45 on the same sheet.
        press(sheet, "\u232B", "\u232B", "\u232B", "\u232B", "3", "6", "4", "5");
        save(sheet);
        addReading(list, 2, "3620");
        // bbtOf keeps only digits and dots, so any unit shown next to a reading does not affect
        // these checks.
        assertEquals("36.45", bbtOf(list, 1));
        assertEquals("36.20", bbtOf(list, 2));

        // Edit yesterday's reading to 36.55, then delete the one of two days ago.
        chooseOnChild(list, 1, R.string.record_bbt_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Two erase presses drop the last two digits, and 5, 5 turn 36.45 into 36.55.
        press(edit, "\u232B", "\u232B", "5", "5");
        save(edit);
        chooseOnChild(list, 2, R.string.record_bbt_delete);
        // Confirms the delete in the dialog the delete action opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        idle();

        assertEquals("36.55", bbtOf(list, 1));
        // Empty: the group for two days ago no longer shows any reading.
        assertEquals("", bbtOf(list, 2));
        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        List<UserTemperatureInfo> kept = dao.obtainUserTemperatures(user);
        // One stored reading remains, so the edit replaced the row rather than adding another.
        assertEquals(1, kept.size());
        assertEquals(36.55, kept.get(0).getTemperature(), 0.001);
        // The cycle was computed again over the readings, and the server holds them.
        assertTrue(AppSession.getInstance().getRecordToCycleParams().contains("36.55"));
        // Both conditions must hold: the new value arrived and the old one is gone from the
        // server's stored data.
        waitFor(() -> StubServer.storedData(user).contains("36.55") && !StubServer.storedData(user).contains("36.45"));
    }

    @Test
    public void editReadingInFahrenheit() {
        String user = SignedIn.withProfile("records.bbt.fahrenheit@example.com");
        SignedIn.periods(5, 40, 12);
        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        // The unit is stored before the screen opens, so the list and the input sheet start in °F.
        TemperatureUtils.saveTempUnit(dao, 2);
        TemperatureListActivity activity = open(TemperatureListActivity.class, null).get();
        idle();
        ExpandableListView list = activity.findViewById(R.id.expand_listview);

        // In °F mode, yesterday: 97.70, edited to 98.10.
        addReading(list, 1, "9770");
        // Shown as 97.7, without the trailing zero the typed 9770 had.
        assertEquals("97.7", bbtOf(list, 1));
        chooseOnChild(list, 1, R.string.record_bbt_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Two erase presses and 8, 1 turn 97.70 into 98.10.
        press(edit, "\u232B", "\u232B", "8", "1");
        save(edit);

        // The edited reading is kept in °F with the °F type code (9), so the cycle gets it in °C.
        assertEquals("98.1", bbtOf(list, 1));
        UserTemperatureInfo kept = dao.obtainUserTemperatures(user).get(0);
        assertEquals(98.1, kept.getTemperature(), 0.001);
        assertEquals(9, kept.getType());
        // 98.1 °F is (98.1 - 32) × 5 / 9 = 36.72 °C to two places, the value the cycle parameters
        // must carry.
        assertTrue(AppSession.getInstance().getRecordToCycleParams().contains("\"BBT\":36.72"));
    }

    private static String bbtOf(ExpandableListView list, int day) {
        // A null convertView makes the adapter build a fresh row from its current data, so it
        // reflects saves and deletes already done.
        View group = list.getExpandableListAdapter().getGroupView(day, false, null, list);
        return ((TextView) group.findViewById(R.id.parent_bbt_tv)).getText().toString().replaceAll("[^0-9.]", "");
    }

    /** Taps the day's first reading and picks an action from the sheet. */
    private static void chooseOnChild(ExpandableListView list, int day, int action) {
        // Child 0 is the day's first reading; clicking it opens the action sheet, whose option is
        // then found by its label.
        list.getExpandableListAdapter().getChildView(day, 0, true, null, list).performClick();
        idle();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, RuntimeEnvironment.getApplication().getString(action)).performClick();
        idle();
    }

    private static void addReading(ExpandableListView list, int day, String digits) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View group = adapter.getGroupView(day, false, null, list);
        group.findViewById(R.id.addTemperature).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // split("") breaks the digits into single characters, e.g. "3620" into 3, 6, 2, 0, each
        // pressed as one key.
        press(dialog, digits.split(""));
        save(dialog);
    }

    private static void save(Dialog dialog) {
        // idle lets the save and its follow-up work run before the caller checks state.
        dialog.findViewById(R.id.operator).performClick();
        idle();
    }
}
