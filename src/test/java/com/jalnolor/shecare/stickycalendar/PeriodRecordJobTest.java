/*
 * Drives the period flow end to end under Robolectric. A user's cycle history is seeded, and the
 * home tab's late notice is checked and tapped. The day-records screen then opens the period
 * screen, where taps on the month grid mark and unmark days before saving. Afterwards the records
 * screen is brought back through its lifecycle to pick a flow. The test reads back the stored day
 * data, the calendar tab's cells and month height, the cycle table and the stub server's stored
 * upload. Taps are worked out from the month view's grid geometry and sent as raw touch events, so
 * they rely on the header height and the Sunday-first layout that tap assumes.
 */
package com.jalnolor.shecare.stickycalendar;

import static com.jalnolor.shecare.Screens.clickRow;
import static com.jalnolor.shecare.Screens.find;
import static com.jalnolor.shecare.Screens.idle;
import static com.jalnolor.shecare.Screens.layout;
import static com.jalnolor.shecare.Screens.nextIntent;
import static com.jalnolor.shecare.Screens.open;
import static com.jalnolor.shecare.Screens.tab;
import static com.jalnolor.shecare.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.base.widget.calendar.view.MonthView;
import com.jalnolor.shecare.base.widget.calendar.view.MultiCalendarView;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.main.HomeCalendarFragment;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stickycalendar.fragment.CalendarFragment;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/**
 * The home counts the days the period is late; from a day's records the period screen
 * is opened, a future day is tapped (refused), a period is marked and its last day taken back,
 * then the flow of its first day is recorded; the days, the new cycle and the upload are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodRecordJobTest {

    @Rule
    public final TestRule inline = Screens.inline();

    /**
     * One DAO over the Robolectric application, used by the test and by isPeriodDay to read back
     * stored day records and the cycle table.
     */
    private final UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());

    @Test
    public void markPeriodAndRecordFlow() {
        // The returned user name keys every DAO query and stub-server lookup below.
        String user = SignedIn.withProfile("records.period@example.com");
        SignedIn.periods(5, 68, 40);
        // All dates are offsets from today through SignedIn.day, so the checks do not depend on
        // the calendar date the test runs on.
        String start = SignedIn.day(-12);
        // The period was due 12 days ago: the home says it is 12 days late.
        HomeCalendarFragment home = tab(new HomeCalendarFragment());
        assertEquals("12 days", ((TextView) home.getView().findViewById(R.id.healthDate)).getText().toString());
        TextView late = home.getView().findViewById(R.id.recordPeriod);
        assertTrue(late.isShown());
        assertEquals(home.getString(R.string.period_delay_hint), late.getText().toString());
        // A tap on those words opens the period screen.
        layout(home.requireActivity());
        int[] at = new int[2];
        // getLocationInWindow gives window coordinates, and the decor view sits at the window's
        // origin, so this centre can be dispatched to the decor view unchanged and routed down to
        // the text.
        late.getLocationInWindow(at);
        float x = at[0] + late.getWidth() / 2f;
        float y = at[1] + late.getHeight() / 2f;
        touch(home.requireActivity().getWindow().getDecorView(), x, y);
        // Only checks that the tap started the period screen; the returned intent is not used.
        nextIntent(RecordMensActivity.class);
        // The calendar tab is shown (as in the main screen); its sheet opens a day's records.
        CalendarFragment calendar = tab(new CalendarFragment());
        ActivityController<RecordMoreActivity> more = open(RecordMoreActivity.class, new Intent().putExtra("date", start));
        idle();
        ListView items = more.get().findViewById(R.id.list_record_more);
        clickRow(items, more.get().getString(R.string.record_mens_title), R.id.itemLayout);
        // The intent the row started is kept and used to open the period screen, so that screen
        // gets exactly the extras the records screen put in it.
        Intent opened = nextIntent(RecordMensActivity.class);
        // Paused and stopped as when another activity covers it; it is restarted below once the
        // period screen has finished.
        more.pause().stop();

        RecordMensActivity mens = open(RecordMensActivity.class, opened).get();
        idle();
        // Three taps in order: a future day, which must be refused, then the start day, then four
        // days after it. The assertions below show days -12 to -9 as period days, while -8 and the
        // future day are not.
        tap(mens, start, SignedIn.day(3));
        tap(mens, start, start);
        tap(mens, start, SignedIn.day(-8));
        // Save is found by its label inside the top bar; the screen finishing is the sign that the
        // save was accepted.
        find(mens.findViewById(R.id.topBar), mens.getString(R.string.save)).performClick();
        idle();
        assertTrue(mens.isFinishing());
        for (int day = -12; day <= -9; day++) {
            // The date string is the assertion message, so a failure names the missing day.
            assertTrue(SignedIn.day(day), isPeriodDay(SignedIn.day(day)));
        }
        assertTrue(!isPeriodDay(SignedIn.day(-8)) && !isPeriodDay(SignedIn.day(3)));

        // Back on the day's records (rebuilt on a background event): its period details, flow "Heavy".
        more.restart().start().resume();
        clickRow(items, more.get().getString(R.string.menstruation_detail), R.id.itemLayout);
        layout(more.get());
        View decor = more.get().getWindow().getDecorView();
        find(decor, more.get().getString(R.string.record_option_flow_heavy)).performClick();
        find(decor, more.get().getString(R.string.save)).performClick();
        idle();

        int mensesInfo = dao.getSelectedDayRecordData(user, start).getMensesInfo();
        assertTrue(MensesStatusChecker.isBlood(mensesInfo));
        // Bits 2 to 4 of the stored menses info, shifted down and masked with 7, must read 4 after
        // Heavy was chosen. For example, 17 (binary 10001) gives (17 >> 2) & 7 = 4.
        assertEquals(4, (mensesInfo >> 2) & 7);
        // The calendar shows the days as period days, a cycle now starts on that day, and the
        // server holds the days.
        assertEquals(1, calendarCell(calendar, start).getDisplayState());
        // Each month there takes the height of its six weeks, so the last ones can be seen and tapped.
        layout(calendar.getActivity());
        View month = ((RecyclerView) calendar.getView().findViewById(R.id.recycler_view_calendar)).getChildAt(0);
        // Integer division: a 700-pixel-wide month gives 100-pixel cells and needs at least 600
        // pixels of height for six week rows.
        assertTrue(month.getHeight() >= month.getWidth() / 7 * 6);
        // Rows are ordered by confirmed start, newest first, so the first row is the latest cycle
        // start; moveToFirst fails the test if none was confirmed.
        try (Cursor c = dao.getSQLiteDatabase().rawQuery("SELECT menstruationStartConfirm FROM al_cycleOutput"
                + " WHERE userName = ? AND menstruationStartConfirm > 0 ORDER BY menstruationStartConfirm DESC", new String[]{user})) {
            assertTrue(c.moveToFirst());
            assertEquals(start, DateUtils.getDateTimeStr2bitYMD(c.getLong(0)));
        }
        String lastDayId = dao.getSelectedDayRecordData(user, SignedIn.day(-9)).getId();
        // The id of the period's last day record must appear in the stub server's stored data;
        // waitFor allows for the upload finishing after the save returned.
        waitFor(() -> StubServer.storedData(user).contains(lastDayId));
        // The cycle summary went up too: 28-day cycles, the luteal phase its own 14 days.
        waitFor(() -> StubServer.storedData(user).contains("\"dataAverageCycleLength\":\"28\"")
                && StubServer.storedData(user).contains("\"dataAverageLuteumPhaseLength\":\"14\""));
    }

    private boolean isPeriodDay(String date) {
        // Reads through the session's current user name, which is the one the test signed in.
        return MensesStatusChecker.isBlood(dao.getSelectedDayRecordData(
                AppSession.getInstance().getUserName(), date).getMensesInfo());
    }

    /**
     * Taps the date on the period screen, which opened on the month of opened: that month is the
     * first one shown, the following one is below it.
     */
    private static void tap(RecordMensActivity activity, String opened, String date) {
        // Layout must come before drawing, because Bitmap.createBitmap throws for a zero width or
        // height.
        layout(activity);
        RecyclerView months = activity.findViewById(R.id.list_record_mens);
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            // Each attached month is drawn once into a throwaway bitmap of its own size before the
            // tap is computed.
            month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        Calendar first = calendarOf(opened);
        Calendar day = calendarOf(date);
        // The adapter position of the first attached month plus the month difference. Opening on
        // month 11 of a year and tapping a date in month 0 of the next gives 12 + 0 - 11 = 1, the
        // next position. Zero-based Calendar months cancel out in the difference.
        int position = months.getChildAdapterPosition(months.getChildAt(0))
                + (day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        // findViewByPosition returns null when that month is not attached, so the date must lie in
        // a laid-out month.
        MonthView month = (MonthView) months.getLayoutManager().findViewByPosition(position);
        // A month shows a header, then weeks from Sunday of cells width/7 square.
        int cell = month.getWidth() / 7;
        // 36 dp converted to pixels and rounded to the nearest one; for example, density 2.0 gives
        // (int) 72.5 = 72.
        int header = (int) (36 * activity.getResources().getDisplayMetrics().density + 0.5f);
        Calendar firstOfMonth = (Calendar) day.clone();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index counts from the grid's first Sunday cell. A month starting on Wednesday
        // has offset 4 - 1 = 3, so its 10th is index 3 + 9 = 12, which is column 5 of row 1.
        int index = firstOfMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (index % 7) * cell + cell / 2f;
        // With 100-pixel cells and a 72-pixel header, that day is tapped at x = 500 + 50 = 550 and
        // y = 72 + 100 + 50 = 222.
        float y = header + (index / 7) * cell + cell / 2f;
        touch(month, x, y);
    }

    /** A finger put down and lifted at (x, y) of the view. */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and no meta state, and no move comes between them, so
        // the view sees a tap at a single point given in its own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Lets handlers posted by the tap run before the caller checks state.
        idle();
    }

    /** The cell the calendar tab shows for the date. */
    private static DayCellBean calendarCell(CalendarFragment calendar, String date) {
        RecyclerView monthList = calendar.getView().findViewById(R.id.recycler_view_calendar);
        Calendar day = calendarOf(date);
        // Scans every month the calendar adapter holds, not only the visible ones.
        for (MonthBean month : ((MultiCalendarView.CalendarAdapter) monthList.getAdapter()).getDatas()) {
            for (DayCellBean cell : month.getDayCellBeanList()) {
                // MonthBean months are compared with Calendar.MONTH + 1, so they count from 1
                // while Calendar counts from 0.
                if (month.getYear() == day.get(Calendar.YEAR) && month.getMonth() == day.get(Calendar.MONTH) + 1
                        && cell.getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                    return cell;
                }
            }
        }
        // Reached only when no month holds the date, so the failure names the date.
        throw new AssertionError("no calendar cell for " + date);
    }

    private static Calendar calendarOf(String date) {
        Calendar calendar = Calendar.getInstance();
        // getStringToDate yields seconds, hence the multiplication; the Calendar uses the default
        // time zone.
        calendar.setTimeInMillis(DateUtils.getStringToDate(date) * 1000);
        return calendar;
    }
}
