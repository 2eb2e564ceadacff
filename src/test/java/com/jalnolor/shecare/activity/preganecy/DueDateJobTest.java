package com.jalnolor.shecare.activity.preganecy;

import static com.jalnolor.shecare.stickycalendar.Screens.closeAll;
import static com.jalnolor.shecare.stickycalendar.Screens.idle;
import static com.jalnolor.shecare.stickycalendar.Screens.open;
import static com.jalnolor.shecare.stickycalendar.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.HomeCalendarFragment;
import com.jalnolor.shecare.stickycalendar.SignedInUser;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Job 22: the due date is set (saving first without one is refused), which switches to pregnancy
 * mode; then the home tab's "baby born" ends it. Preferences, records and the server's state are
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DueDateJobTest {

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
    public void dueDateThenBabyBorn() {
        String user = SignedInUser.signIn("records.due@example.com", 0, 5, 28);
        SignedInUser.periods(5, 300, 272);
        ExpectedDateActivity expected = open(ExpectedDateActivity.class, null).get();
        idle();
        assertEquals(SignedInUser.day(-272), ((TextView) expected.findViewById(R.id.lastMenstart)).getText().toString());
        expected.findViewById(R.id.save).performClick();
        assertEquals(expected.getString(R.string.input_expected_date), ShadowToast.getTextOfLatestToast());

        // Due date 10 days from now, picked in the date dialog.
        String due = SignedInUser.day(10);
        expected.findViewById(R.id.expectedDateSetLayout).performClick();
        idle();
        pickDate(due);
        assertEquals(due, ((TextView) expected.findViewById(R.id.expecteDate)).getText().toString());
        expected.findViewById(R.id.save).performClick();
        waitFor(expected::isFinishing);

        UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());
        assertEquals("3", preference(dao, user, "state"));
        assertEquals(due, preference(dao, user, "confinementEnd"));
        assertTrue(MensesStatusChecker.isExpectedForecast(dao.getSelectedDayRecordData(user, due).getMensesInfo()));
        assertTrue(StubServer.storedData(user).contains("\"shecarePhysiologyStatus\":3"));

        // The home tab offers "baby born"; the birth three days ago ends pregnancy mode.
        FragmentActivity main = open(FragmentActivity.class, null).get();
        HomeCalendarFragment home = new HomeCalendarFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.setUserVisibleHint(true);
        idle();
        TextView babyBorn = home.getView().findViewById(R.id.recordPeriod);
        assertEquals(main.getString(R.string.baby_born), babyBorn.getText().toString());
        home.getView().findViewById(R.id.recordPeriodView).performClick();
        idle();
        String born = SignedInUser.day(-3);
        pickDate(born);
        waitFor(() -> AppSession.getInstance().getStatus() == 1);
        assertEquals("1", preference(dao, user, "state"));
        assertTrue(MensesStatusChecker.isExpectedBabyBorn(dao.getSelectedDayRecordData(user, born).getMensesInfo()));
        waitFor(() -> StubServer.storedData(user).contains("\"shecarePhysiologyStatus\":1"));
    }

    /** Sets the date dialog to date (yyyy-MM-dd) and saves it. */
    private static void pickDate(String date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.date_picker);
        String[] parts = date.split("-");
        picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        dialog.findViewById(R.id.tv_health_save).performClick();
        idle();
    }

    private static String preference(UserDataDao dao, String user, String column) {
        try (Cursor c = dao.getSQLiteDatabase().rawQuery("SELECT " + column + " FROM user_preference WHERE userName = ?",
                new String[]{user})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }
}
