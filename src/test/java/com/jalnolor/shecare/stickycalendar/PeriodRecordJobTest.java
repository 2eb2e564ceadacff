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

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;
import com.jalnolor.shecare.base.widget.calendar.model.MonthBean;
import com.jalnolor.shecare.base.widget.calendar.view.MonthView;
import com.jalnolor.shecare.base.widget.calendar.view.MultiCalendarView;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.stickycalendar.fragment.CalendarFragment;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.user.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Job 14: from a day's records the period screen is opened, a future day is tapped (refused),
 * a period is marked and its last day taken back, then the flow of its first day is recorded;
 * the days, the new cycle and the upload are read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodRecordJobTest {

    private final UserDataDao dao = new UserDataDao(RuntimeEnvironment.getApplication());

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
    public void markPeriodAndRecordFlow() {
        String user = SignedInUser.signIn("records.period@example.com", 0, 5, 28);
        SignedInUser.periods(5, 68, 40);
        String start = SignedInUser.day(-12);
        // The calendar tab is shown (as in the main screen); its sheet opens a day's records.
        FragmentActivity main = open(FragmentActivity.class, null).get();
        CalendarFragment calendar = new CalendarFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        calendar.setUserVisibleHint(true);
        idle();
        ActivityController<RecordMoreActivity> more = open(RecordMoreActivity.class, new Intent().putExtra("date", start));
        idle();
        ListView items = more.get().findViewById(R.id.list_record_more);
        row(items.getAdapter(), items, more.get().getString(R.string.record_mens_title)).findViewById(R.id.itemLayout).performClick();
        idle();
        Intent opened = shadowOf(more.get()).getNextStartedActivity();
        assertEquals(RecordMensActivity.class.getName(), opened.getComponent().getClassName());
        more.pause().stop();

        RecordMensActivity mens = open(RecordMensActivity.class, opened).get();
        idle();
        tap(mens, start, SignedInUser.day(3));
        tap(mens, start, start);
        tap(mens, start, SignedInUser.day(-8));
        find(mens.findViewById(R.id.topBar), mens.getString(R.string.save)).performClick();
        idle();
        assertTrue(mens.isFinishing());
        for (int day = -12; day <= -9; day++) {
            assertTrue(SignedInUser.day(day), isPeriodDay(SignedInUser.day(day)));
        }
        assertTrue(!isPeriodDay(SignedInUser.day(-8)) && !isPeriodDay(SignedInUser.day(3)));

        // Back on the day's records: its period details, flow "Heavy".
        more.restart().start().resume();
        idle();
        row(items.getAdapter(), items, more.get().getString(R.string.menstruation_detail)).findViewById(R.id.itemLayout).performClick();
        idle();
        layout(more.get());
        View decor = more.get().getWindow().getDecorView();
        find(decor, more.get().getString(R.string.record_option_flow_heavy)).performClick();
        find(decor, more.get().getString(R.string.save)).performClick();
        idle();

        int mensesInfo = dao.getSelectedDayRecordData(user, start).getMensesInfo();
        assertTrue(MensesStatusChecker.isBlood(mensesInfo));
        assertEquals(4, (mensesInfo >> 2) & 7);
        // The calendar shows the days as period days, a cycle now starts on that day, and the
        // server holds the days.
        assertEquals(1, calendarCell(calendar, start).getDisplayState());
        try (Cursor c = dao.getSQLiteDatabase().rawQuery("SELECT menstruationStartConfirm FROM al_cycleOutput"
                + " WHERE userName = ? AND menstruationStartConfirm > 0 ORDER BY menstruationStartConfirm DESC", new String[]{user})) {
            assertTrue(c.moveToFirst());
            assertEquals(start, DateUtils.getDateTimeStr2bitYMD(c.getLong(0)));
        }
        String lastDayId = dao.getSelectedDayRecordData(user, SignedInUser.day(-9)).getId();
        waitFor(() -> StubServer.storedData(user).contains(lastDayId));
    }

    private boolean isPeriodDay(String date) {
        return MensesStatusChecker.isBlood(dao.getSelectedDayRecordData(
                AppSession.getInstance().getUserName(), date).getMensesInfo());
    }

    /**
     * Taps the date on the period screen, which opened on the month of opened: that month is the
     * first one shown, the following one is below it.
     */
    private static void tap(RecordMensActivity activity, String opened, String date) {
        layout(activity);
        RecyclerView months = activity.findViewById(R.id.list_record_mens);
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        Calendar first = calendarOf(opened);
        Calendar day = calendarOf(date);
        int position = months.getChildAdapterPosition(months.getChildAt(0))
                + (day.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - first.get(Calendar.MONTH);
        MonthView month = (MonthView) months.getLayoutManager().findViewByPosition(position);
        // A month shows a header, then weeks from Sunday of cells width/7 square.
        int cell = month.getWidth() / 7;
        int header = (int) (36 * activity.getResources().getDisplayMetrics().density + 0.5f);
        Calendar firstOfMonth = (Calendar) day.clone();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        int index = firstOfMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (index % 7) * cell + cell / 2f;
        float y = header + (index / 7) * cell + cell / 2f;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The cell the calendar tab shows for the date. */
    private static DayCellBean calendarCell(CalendarFragment calendar, String date) {
        RecyclerView monthList = calendar.getView().findViewById(R.id.recycler_view_calendar);
        Calendar day = calendarOf(date);
        for (MonthBean month : ((MultiCalendarView.CalendarAdapter) monthList.getAdapter()).getDatas()) {
            for (DayCellBean cell : month.getDayCellBeanList()) {
                if (month.getYear() == day.get(Calendar.YEAR) && month.getMonth() == day.get(Calendar.MONTH) + 1
                        && cell.getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no calendar cell for " + date);
    }

    private static Calendar calendarOf(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getStringToDate(date) * 1000);
        return calendar;
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }
}
