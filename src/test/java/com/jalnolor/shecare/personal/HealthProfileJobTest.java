/*
 * Fills in the sign-up profile through StateActivity and three HealthRecordsMore steps, then edits
 * the same values from the personal screen, the memo editor and HealthInfoActivity. Every picker
 * is a dialog, reached as ShadowDialog's latest dialog and set with Screens.pick or pickDate. Each
 * confirm is followed by idle, so the dialog's result reaches the screen before the next click.
 * Values are checked under the user's keys in the DAO and as JSON fragments in
 * StubServer.storedData, and every server check waits because the uploads finish later.
 */
package com.jalnolor.shecare.personal;

import static com.jalnolor.shecare.Screens.click;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.next;
import static com.jalnolor.shecare.Screens.pick;
import static com.jalnolor.shecare.Screens.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.main.PersonalActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The three profile steps after sign-up (birthday, trying time, last period, period and
 * cycle length, devices; "next" stays off until the trying time is given), then from "me" the
 * period length and a memo typed past its 500 characters, and the cycle length on the health-info
 * screen; read back from user_preference and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthProfileJobTest {

    @Test
    public void profileStepsAndEdits() {
        String user = SignedIn.as("profile@example.com", "secret12");
        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        StateActivity state = Robolectric.buildActivity(StateActivity.class).setup().get();
        click(state, R.id.state_conceive);
        // Choosing the conceive state moves on to the first profile step.
        HealthRecordsMoreActivity step1 = next(HealthRecordsMoreActivity.class);
        click(step1, R.id.tv_health_more_birthday);
        pickDate("1992-06-10");
        // With only the birthday set, next stays disabled; it turns on once the trying time is
        // saved.
        assertFalse(step1.findViewById(R.id.button_health_more_next).isEnabled());
        click(step1, R.id.tv_health_more_conceive);
        // Pickers are set by the label they show, so a change in label text breaks these steps.
        pick(dialog().findViewById(R.id.np_health_picker1), "6 months");
        save();
        click(step1, R.id.button_health_more_next);

        HealthRecordsMoreBActivity step2 = next(HealthRecordsMoreBActivity.class);
        click(step2, R.id.tv_health_more_menstrual);
        // SignedIn.day(-10) gives the date ten days back, in the text form pickDate takes.
        pickDate(SignedIn.day(-10));
        click(step2, R.id.tv_health_more_periods);
        pick(dialog().findViewById(R.id.np_health_picker1), "6 days");
        save();
        click(step2, R.id.tv_health_more_cycle);
        pick(dialog().findViewById(R.id.np_health_picker1), "30 days");
        save();
        click(step2, R.id.button_health_more_done);
        HealthRecordsMoreCActivity step3 = next(HealthRecordsMoreCActivity.class);
        click(step3, R.id.personal_health_use_device_test_strip);
        click(step3, R.id.personal_health_use_device_temp);
        click(step3, R.id.button_health_more_done);
        // Finishing step three starts LoadingMainActivity.
        next(LoadingMainActivity.class);
        // The loading screen hands on to the main screen (a timer on its own thread) before "me".
        Screens.nextIntent(MainActivity.class);
        // Waits until the server data holds the device field before the other values are read.
        Screens.waitFor(() -> StubServer.storedData(user).contains("\"device\":\"2\""));
        assertEquals("1992-06-10", dao.getSqliteKeyValue(user, "birthday"));
        // The keys cross over: the 6-day period length is stored as mensesLen and the 30-day cycle
        // length as periodLen.
        assertEquals("6", dao.getSqliteKeyValue(user, "mensesLen"));
        assertEquals("30", dao.getSqliteKeyValue(user, "periodLen"));
        // On the server the period length is shecareMenstrualLen written as a bare number, while
        // the DAO holds it as the string "6".
        assertTrue(StubServer.storedData(user).contains("\"shecareMenstrualLen\":6"));

        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        idle();
        click(personal, R.id.healthLayout);
        HealthRecordsActivity records = next(HealthRecordsActivity.class);
        // Each row is a compound item view, and the click goes to its inner rl_item_view rather
        // than to the row itself.
        row(records, R.id.health_menstrual_periods);
        pick(dialog().findViewById(R.id.np_health_picker1), "5 days");
        dialog().findViewById(R.id.tv_health_save).performClick();
        Screens.waitFor(() -> StubServer.storedData(user).contains("\"shecareMenstrualLen\":5"));
        assertEquals("5", dao.getSqliteKeyValue(user, "mensesLen"));

        row(records, R.id.health_memo);
        HealthRecordsMemoActivity memo = next(HealthRecordsMemoActivity.class);
        EditText memoText = memo.findViewById(R.id.et_health_memo);
        // Builds 500 'a' characters by replacing every zero char of a fresh 500-char array.
        memoText.setText(new String(new char[500]).replace('\0', 'a'));
        memoText.setSelection(500);
        // The field refuses a 501st character at the end, so its length stays 500.
        memoText.getText().insert(500, "b");
        assertEquals(500, memoText.length());
        click(memo, R.id.tv_health_memo_save);
        Screens.waitFor(memo::isFinishing);
        assertEquals(500, dao.getSqliteKeyValue(user, "user_memo").length());
        // Only the start of the 500-character memo is matched.
        assertTrue(StubServer.storedData(user).contains("\"userMemo\":\"aaaa"));

        HealthInfoActivity info = Robolectric.buildActivity(HealthInfoActivity.class).setup().get();
        click(info, R.id.mensesPeriod);
        // This screen uses a different picker, myinfo_picker, with plain numeric labels, and
        // confirms with btn_pos instead of tv_health_save.
        pick(dialog().findViewById(R.id.myinfo_picker), "32");
        dialog().findViewById(R.id.btn_pos).performClick();
        // The picked cycle is committed with the screen's own save button after the dialog closes.
        click(info, R.id.healthInfo_save_button);
        Screens.waitFor(() -> StubServer.storedData(user).contains("\"shecarePeriodLen\":32"));
        assertEquals("32", dao.getSqliteKeyValue(user, "periodLen"));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Confirms the latest picker dialog and lets its result settle before the next step.
     */
    private static void save() {
        dialog().findViewById(R.id.tv_health_save).performClick();
        idle();
    }

    /**
     * Clicks the clickable inner part of a row and lets the queued work run.
     */
    private static void row(Activity activity, int id) {
        activity.findViewById(id).findViewById(R.id.rl_item_view).performClick();
        idle();
    }
}
