/*
 * Walks pregnancy mode end to end with the Screens.inline rule applied. After SignedIn seeds a
 * profile and period records, ExpectedDateActivity refuses the empty save with a toast; a date
 * picked in the dialog then saves. The state key, confinementEnd, the due day's menses info and
 * the server copy are checked. HomeCalendarFragment, attached through tab, then drives the loss
 * dialog and the birth date, after which the session, the database and the server must all show
 * status 1.
 */
package com.jalnolor.shecare.activity.preganecy;

import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.pickDate;
import static com.jalnolor.shecare.Screens.tab;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.HomeCalendarFragment;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The due date is set (saving first without one is refused), which switches to pregnancy
 * mode and the home tab to the pregnancy's weeks; then the home tab's "baby born" (a loss can be
 * recorded beside it) ends it and the recovery follows. Preferences, records and the server's
 * state are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DueDateJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    @Test
    public void dueDateThenBabyBorn() {
        String user = SignedIn.withProfile("records.due@example.com");
        // The last argument, 272, matches the lastMenstart date checked below.
        SignedIn.periods(5, 300, 272);
        ExpectedDateActivity expected = open(ExpectedDateActivity.class, null).get();
        idle();
        // day gives the same text the screen shows, so dates are compared as strings.
        assertEquals(SignedIn.day(-272), ((TextView) expected.findViewById(R.id.lastMenstart)).getText().toString());
        expected.findViewById(R.id.save).performClick();
        // Saving without a due date shows the input_expected_date toast and keeps the screen open.
        assertEquals(expected.getString(R.string.input_expected_date), ShadowToast.getTextOfLatestToast());

        // Due date 10 days from now, picked in the date dialog.
        String due = SignedIn.day(10);
        expected.findViewById(R.id.expectedDateSetLayout).performClick();
        idle();
        pickDate(due);
        assertEquals(due, ((TextView) expected.findViewById(R.id.expecteDate)).getText().toString());
        expected.findViewById(R.id.save).performClick();
        waitFor(expected::isFinishing);

        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        // The state is stored as the text "3" in the key-value table, while the server JSON holds
        // it as the number 3.
        assertEquals("3", dao.getSqliteKeyValue(user, "state"));
        assertEquals(due, dao.getSqliteKeyValue(user, "confinementEnd"));
        assertTrue(MensesStatusChecker.isExpectedForecast(dao.getSelectedDayRecordData(user, due).getMensesInfo()));
        assertTrue(StubServer.storedData(user).contains("\"shecarePhysiologyStatus\":3"));

        // The home tab shows the pregnancy's weeks and days, the days to the due date and offers
        // "baby born"; the birth three days ago ends pregnancy mode and starts the recovery.
        HomeCalendarFragment home = tab(new HomeCalendarFragment());
        // 38 weeks and 6 days is 38 × 7 + 6 = 272 days, the gap since the last period start seeded
        // above.
        assertEquals(home.getString(R.string.pregnancy_week_day, 38, 6), text(home, R.id.healthHead));
        // The due date was picked as day(10), so 10 days remain.
        assertEquals("10 days", text(home, R.id.healthDate));
        TextView babyBorn = home.getView().findViewById(R.id.recordPeriod);
        assertEquals(home.getString(R.string.baby_born), babyBorn.getText().toString());
        assertTrue(babyBorn.isShown());
        // Beside it a pregnancy loss can be recorded (its date dialog is left unsaved here).
        home.getView().findViewById(R.id.recordLoss).performClick();
        idle();
        Dialog loss = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.pregnancy_loss), ((TextView) loss.findViewById(R.id.tv_health_title)).getText().toString());
        // Cancelled, so no loss is recorded and the birth path that follows runs on an unchanged
        // pregnancy.
        loss.findViewById(R.id.tv_health_cancel).performClick();
        // The click goes to recordPeriodView, not to the babyBorn text view read above.
        home.getView().findViewById(R.id.recordPeriodView).performClick();
        idle();
        String born = SignedIn.day(-3);
        pickDate(born);
        // Waiting on the session status first keeps the database checks from running ahead of the
        // save.
        waitFor(() -> AppSession.getInstance().getStatus() == 1);
        assertEquals("1", dao.getSqliteKeyValue(user, "state"));
        assertTrue(MensesStatusChecker.isExpectedBabyBorn(dao.getSelectedDayRecordData(user, born).getMensesInfo()));
        waitFor(() -> StubServer.storedData(user).contains("\"shecarePhysiologyStatus\":1"));
        // A birth three days back must read Day 3; the title is trimmed before the comparison.
        waitFor(() -> "Day 3".equals(text(home, R.id.healthDate))
                && home.getString(R.string.postpartum_recovery_period).equals(text(home, R.id.healthTitle).trim()));
        // The recovery no longer offers "baby born".
        assertFalse(babyBorn.isShown());
    }

    private static String text(HomeCalendarFragment home, int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }
}
