/*
 * Builds day inputs for Algorithm.g1FirstLoginG2 and records for Fam.inputAl from day offsets
 * relative to today, each stamped at local noon in seconds. Outputs are checked by turning their
 * timestamps back into offsets with dayOf. records and input share one TreeMap keyed by offset, so
 * each day has a single input and the inputs come out in date order. cycleStartingOn and dayOn
 * find an output by its confirmed start or by its formatted date.
 */
package com.jalnolor.shecare.common.al;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.jalnolor.fam.Fam;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Three recorded 5-day periods 28 days apart (the last one began 30 days ago), run through
 * Algorithm.g1FirstLoginG2 as the app does after a record change, with and without a month of
 * temperatures in the current cycle; a period recorded from three days ago up to today; and a
 * pregnancy that ended in a loss.
 */
@RunWith(RobolectricTestRunner.class)
public class AlgorithmTest {

    /**
     * Offset of the last recorded period start; records puts the two earlier starts at P3 - 56 and
     * P3 - 28.
     */
    private static final int P3 = -30;

    @Test
    public void temperatureRiseConfirmsOvulationAndNextPeriod() {
        Algorithm algorithm = run(true);
        ALCycleOutputBean current = cycleStartingOn(algorithm.getCycleOutput(), P3);
        // Five days starting on P3 end on P3 + 4, with the start counted as the first day.
        assertEquals(P3 + 4, dayOf(current.getMenstruationEndConfirm()));
        // Temperatures rise from index 18 in records, which is day P3 + 18; ovulation is confirmed
        // the day before, P3 + 17.
        assertEquals(P3 + 18, dayOf(current.getBBTRiseDay()));
        assertEquals(P3 + 17, dayOf(current.getOvulationDayConfirm()));
        // The confirmed fertile window runs from five days before ovulation (17 - 5 = 12) to the
        // rise day, 18.
        assertEquals(P3 + 12, dayOf(current.getFertileStartConfirm()));
        assertEquals(P3 + 18, dayOf(current.getFertileEndConfirm()));
        // P3 + 31 is fourteen days after the confirmed ovulation on P3 + 17.
        assertEquals(P3 + 31, dayOf(current.getNextMenstruationStartForecast()));
        // The day flags are compared as strings.
        assertEquals("4", dayOn(algorithm, P3 + 17).getPeriodAchieveConfirm());
        assertEquals("3", dayOn(algorithm, P3 + 12).getPeriodAchieveConfirm());
        assertEquals("1", dayOn(algorithm, P3 + 31).getPeriodAchieveForecast());
    }

    @Test
    public void withoutTemperaturesOvulationIsForecast() {
        Algorithm algorithm = run(false);
        ALCycleOutputBean current = cycleStartingOn(algorithm.getCycleOutput(), P3);
        // Nothing is confirmed without temperatures, and the date field holds "0", the same value
        // cycleStartingOn skips as an unset start.
        assertEquals("0", current.getOvulationDayConfirm());
        // The forecast follows the recorded 28-day spacing rather than the 30 set in run:
        // ovulation on P3 + 14, the window from 14 - 5 = 9 to 14 + 1 = 15, and the next start on
        // P3 + 28.
        assertEquals(P3 + 14, dayOf(current.getOvulationDayForecast()));
        assertEquals(P3 + 9, dayOf(current.getFertileStartForecast()));
        assertEquals(P3 + 15, dayOf(current.getFertileEndForecast()));
        assertEquals(P3 + 28, dayOf(current.getNextMenstruationStartForecast()));
        assertEquals("4", dayOn(algorithm, P3 + 14).getPeriodAchieveForecast());
        assertEquals("1", dayOn(algorithm, P3 + 28).getPeriodAchieveForecast());

        // The family build reaches the same rules through Fam.
        ALRecord record = new ALRecord();
        List<ALRecord.DaysInputBean> days = new ArrayList<>();
        // Only the dates are taken from records(false); every day is sent with menstruationRecord
        // 10.
        for (DayUnitDSInput input : records(false)) {
            ALRecord.DaysInputBean bean = new ALRecord.DaysInputBean();
            bean.setTimestamp(input.date);
            bean.setMenstruationRecord(10);
            days.add(bean);
        }
        record.setDaysInput(days);
        // Fam takes and returns JSON strings, so the record is serialised with Gson and the answer
        // parsed as ALCycle.
        ALCycle fam = new Gson().fromJson(Fam.inputAl(new Gson().toJson(record)), ALCycle.class);
        assertEquals(0, fam.getFamCode());
        // Index 2 is the third cycle in the three-period history, expected to forecast ovulation
        // on P3 + 14 as Algorithm does.
        assertEquals(P3 + 14, dayOf(String.valueOf(fam.getCycles().get(2).getOvulationDayForecast())));
    }

    @Test
    public void periodGoingOnIsConfirmedUpToItsLastRecordedDay() {
        Map<Integer, DayUnitDSInput> days = new TreeMap<>();
        for (int k = -3; k <= 0; k++) {
            // Four period days, from three days ago up to today.
            input(days, k).menstruationRecord = 1;
        }
        Algorithm algorithm = new Algorithm(RuntimeEnvironment.getApplication());
        // A default UserUnitDS, with no averages set.
        algorithm.g1FirstLoginG2(new UserUnitDS(), days.values().toArray(new DayUnitDSInput[0]), 0);
        assertEquals("1", dayOn(algorithm, 0).getPeriodAchieveConfirm());
    }

    @Test
    public void lossEndsThePregnancyWithARecoveryThenCycles() {
        // As CycleAlgorithm sends them to Fam: a period, the day of the loss (17), the day after (20).
        List<ALRecord.DaysInputBean> days = new ArrayList<>();
        for (int k : new int[]{-100, -99, -98, -97, -96, -40, -39}) {
            ALRecord.DaysInputBean bean = new ALRecord.DaysInputBean();
            bean.setTimestamp(noon(k));
            // Day -40 gets 17, day -39 gets 20 and every other day 10.
            bean.setMenstruationRecord(k == -40 ? 17 : k == -39 ? 20 : 10);
            days.add(bean);
        }
        ALRecord record = new ALRecord();
        record.setDaysInput(days);
        List<ALCycle.CyclesBean> cycles = new Gson().fromJson(Fam.inputAl(new Gson().toJson(record)), ALCycle.class).getCycles();
        // Cycle types are expected in order: 2 ending on the loss day, 4 starting the day after,
        // then 1.
        assertEquals(2, cycles.get(0).getType());
        assertEquals(-40, dayOf(String.valueOf(cycles.get(0).getCycleEnd())));
        assertEquals(4, cycles.get(1).getType());
        assertEquals(-39, dayOf(String.valueOf(cycles.get(1).getMenstruationStartConfirm())));
        assertEquals(1, cycles.get(2).getType());
    }

    private static Algorithm run(boolean temperatures) {
        Algorithm algorithm = new Algorithm(RuntimeEnvironment.getApplication());
        UserUnitDS userData = new UserUnitDS();
        userData.averageCycleLength = 30; // the setting; the recorded history (28 days) wins
        userData.averageMenstruationLength = 6;
        algorithm.g1FirstLoginG2(userData, records(temperatures), 0);
        return algorithm;
    }

    /** One input per recorded day, as UserDataDao.getDayInputListFromG1Record builds them. */
    private static DayUnitDSInput[] records(boolean temperatures) {
        Map<Integer, DayUnitDSInput> days = new TreeMap<>();
        // Period starts fall at -86, -58 and -30, 28 days apart, each spanning five days.
        for (int start : new int[]{P3 - 56, P3 - 28, P3}) {
            for (int k = 0; k < 5; k++) {
                input(days, start + k).menstruationRecord = 1;
            }
        }
        if (temperatures) {
            for (int k = 0; k < 30; k++) {
                // 36.30 for the first 18 days (P3 to P3 + 17) and 36.80 from P3 + 18 on, a step of
                // 0.5 on the day the first test expects as the rise day.
                input(days, P3 + k).BBT = k < 18 ? 36.30f : 36.80f;
            }
        }
        // TreeMap values come out by ascending offset, so the array is in date order.
        return days.values().toArray(new DayUnitDSInput[0]);
    }

    private static DayUnitDSInput input(Map<Integer, DayUnitDSInput> days, int offset) {
        // Reuses the day's input if one exists, so a temperature and a period mark on the same day
        // share one object.
        DayUnitDSInput day = days.get(offset);
        if (day == null) {
            day = new DayUnitDSInput();
            day.date = noon(offset);
            days.put(offset, day);
        }
        return day;
    }

    /** Noon of the day offset days from today, in seconds. */
    private static long noon(int offset) {
        // Uses the default time zone, so offsets are calendar days where the test runs.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /** The day offset from today of a date in seconds. */
    private static int dayOf(String seconds) {
        // Rounds the gap from noon(0) in days: midnight at the start of day 3 is 2.5 days after
        // noon and rounds to 3, and midnight at the start of day -2 is -2.5, which Math.round
        // takes to -2, so either side lands on its own day.
        return (int) Math.round((Long.parseLong(seconds) - noon(0)) / 86400.0);
    }

    private static ALCycleOutputBean cycleStartingOn(List<ALCycleOutputBean> cycles, int offset) {
        for (ALCycleOutputBean cycle : cycles) {
            // An unset start of "0" is skipped before dayOf would read it as a real date.
            if (Long.parseLong(cycle.getMenstruationStartConfirm()) > 0 && dayOf(cycle.getMenstruationStartConfirm()) == offset) {
                return cycle;
            }
        }
        throw new AssertionError("no cycle starting on day " + offset);
    }

    private static ALDayOutputBean dayOn(Algorithm algorithm, int offset) {
        // Days are matched by the formatted date of that day's noon, compared with getInfoDate.
        String date = DateUtils.getDateTimeStr2bit(noon(offset));
        for (ALDayOutputBean day : algorithm.getDayOutputLists()) {
            if (date.equals(day.getInfoDate())) {
                return day;
            }
        }
        // assertNotNull on null always throws, failing with the missing date, so the return after
        // it is never reached.
        assertNotNull("no day output for " + date, null);
        return null;
    }
}
