package com.jalnolor.shecare.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.net.CalendarDay;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.List;

// Queries that read cycle, day and user summary data from the local database.
public class UserDataDao {

    private SQLiteDatabase database;

    /**
     * 获取ovulationDayUserRecordBasis不为-99的周期信息，按cycleNumber升序
     */
    public synchronized CycleUnitDS[] getALCycleOutput2LHWithout99(String userName, String cycleNumber) {
        AppLogger.info("start getALCycleOutput!");
        List<Long> mensesStartDateStamps = new ArrayList<>();
        List<CycleUnitDS> cycleList = new ArrayList<>();
        String sql = "SELECT * FROM al_cycleOutput WHERE userName = ? " +
                " AND ovulationDayUserRecordBasis != -99 ";
        String[] args = new String[]{String.valueOf(userName)};
        // The condition and its argument are added together so the placeholders and the args array
        // stay in step.
        if (cycleNumber != null) {
            sql += "and cycleNumber=?";
            args = new String[]{String.valueOf(userName), cycleNumber};
        }
        // The ORDER BY must be appended after the optional filter so that it ends the SQL
        // statement.
        sql += " ORDER BY cycleNumber ASC";
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            CycleUnitDS cycle = new CycleUnitDS();
            cycle.menstruationStartForecast = cursor.getLong(cursor.getColumnIndex("menstruationStartForecast"));
            cycle.menstruationEndForecast = cursor.getLong(cursor.getColumnIndex("menstruationEndForecast"));
            cycle.menstruationStartConfirm = cursor.getLong(cursor.getColumnIndex("menstruationStartConfirm"));
            cycle.menstruationEndConfirm = cursor.getLong(cursor.getColumnIndex("menstruationEndConfirm"));
            cycle.BBTRiseDay = cursor.getLong(cursor.getColumnIndex("BBTRiseDay"));
            cycle.peakDay = cursor.getLong(cursor.getColumnIndex("peakDay"));
            cycle.ovulationDayForecast = cursor.getLong(cursor.getColumnIndex("ovulationDayForecast"));
            cycle.ovulationDayConfirm = cursor.getLong(cursor.getColumnIndex("ovulationDayConfirm"));
            cycle.ovulationDayUserRecord = cursor.getLong(cursor.getColumnIndex("ovulationDayUserRecord"));
            cycle.ovulationDayBBTRise = cursor.getLong(cursor.getColumnIndex("ovulationDayBBTRise"));
            cycle.ovulationDayNextMenstruation = cursor.getLong(cursor.getColumnIndex("ovulationDayNextMenstruation"));
            cycle.fertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowStartForecast"));
            cycle.fertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowEndForecast"));
            cycle.fertileWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowStartConfirm"));
            cycle.fertileWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowEndConfirm"));
            cycle.dangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowStartForecast"));
            cycle.dangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowEndForecast"));
            cycle.dangerWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowStartConfirm"));
            cycle.dangerWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowEndConfirm"));
            cycle.nextMenstruationStartForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationStartForecast"));
            cycle.nextMenstruationEndForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationEndForecast"));
            cycle.nextOvulationDayForecast = cursor.getLong(cursor.getColumnIndex("nextOvulationDayForecast"));
            cycle.nextFertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowStartForecast"));
            cycle.nextFertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowEndForecast"));
            cycle.nextDangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowStartForecast"));
            cycle.nextDangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowEndForecast"));
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            cycle.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            cycle.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
            cycle.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycle.showLog();
            // Rows are deduplicated by confirmed menses start, and the first row wins because of
            // the ascending cycleNumber order. A zero start is exempt, so every cycle without a
            // confirmed start is kept. For example, rows with starts 0, 0, 500 and 500 yield three
            // cycles.
            if (!mensesStartDateStamps.contains(cycle.menstruationStartConfirm) || cycle.menstruationStartConfirm == 0) {
                mensesStartDateStamps.add(cycle.menstruationStartConfirm);
                cycleList.add(cycle);
            }
        }
        cursor.close();
        CycleUnitDS[] cycleOutput = new CycleUnitDS[cycleList.size()];
        cycleOutput = cycleList.toArray(cycleOutput);
        AppLogger.info("cycleOutput length = " + cycleOutput.length);
        return cycleOutput;
    }

    /**
     * 获取全部周期(cycleNumber为-10的除外)并转换为ALCycleOutputBean
     */
    public List<ALCycleOutputBean> getALCycleOutputList(String userName) {
        List<ALCycleOutputBean> list = new ArrayList<>();
        String sql = "SELECT * FROM al_cycleOutput WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            CycleUnitDS cycle = new CycleUnitDS();
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            // Rows with cycleNumber -10 are skipped before any other column is read, so they never
            // reach the returned list.
            if (cycle.cycleNumber == -10) {
                continue;
            }
            cycle.menstruationStartForecast = cursor.getLong(cursor.getColumnIndex("menstruationStartForecast"));
            cycle.menstruationEndForecast = cursor.getLong(cursor.getColumnIndex("menstruationEndForecast"));
            cycle.menstruationStartConfirm = cursor.getLong(cursor.getColumnIndex("menstruationStartConfirm"));
            cycle.menstruationEndConfirm = cursor.getLong(cursor.getColumnIndex("menstruationEndConfirm"));
            cycle.BBTRiseDay = cursor.getLong(cursor.getColumnIndex("BBTRiseDay"));
            cycle.peakDay = cursor.getLong(cursor.getColumnIndex("peakDay"));
            cycle.ovulationDayForecast = cursor.getLong(cursor.getColumnIndex("ovulationDayForecast"));
            cycle.ovulationDayConfirm = cursor.getLong(cursor.getColumnIndex("ovulationDayConfirm"));
            cycle.ovulationDayUserRecord = cursor.getLong(cursor.getColumnIndex("ovulationDayUserRecord"));
            cycle.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            cycle.ovulationDayBBTRise = cursor.getLong(cursor.getColumnIndex("ovulationDayBBTRise"));
            cycle.ovulationDayNextMenstruation = cursor.getLong(cursor.getColumnIndex("ovulationDayNextMenstruation"));
            cycle.fertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowStartForecast"));
            cycle.fertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowEndForecast"));
            cycle.fertileWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowStartConfirm"));
            cycle.fertileWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowEndConfirm"));
            cycle.dangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowStartForecast"));
            cycle.dangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowEndForecast"));
            cycle.dangerWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowStartConfirm"));
            cycle.dangerWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowEndConfirm"));
            cycle.nextMenstruationStartForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationStartForecast"));
            cycle.nextMenstruationEndForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationEndForecast"));
            cycle.nextOvulationDayForecast = cursor.getLong(cursor.getColumnIndex("nextOvulationDayForecast"));
            cycle.nextFertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowStartForecast"));
            cycle.nextFertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowEndForecast"));
            cycle.nextDangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowStartForecast"));
            cycle.nextDangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowEndForecast"));
            cycle.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
            // cycleEnd is read only in this method. The other cycle readers leave it at its
            // default value.
            cycle.cycleEnd = cursor.getInt(cursor.getColumnIndex("cycleEnd"));
            cycle.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            ALCycleOutputBean bean = new ALCycleOutputBean();
            // Every numeric field is sent as its decimal string, so a 0 timestamp becomes "0"
            // rather than an empty or null value.
            bean.setCycleNumber(String.valueOf(cycle.cycleNumber));
            bean.setMenstruationStartForecast(String.valueOf(cycle.menstruationStartForecast));
            bean.setMenstruationEndForecast(String.valueOf(cycle.menstruationEndForecast));
            bean.setMenstruationStartConfirm(String.valueOf(cycle.menstruationStartConfirm));
            bean.setMenstruationEndConfirm(String.valueOf(cycle.menstruationEndConfirm));
            bean.setBBTRiseDay(String.valueOf(cycle.BBTRiseDay));
            bean.setPeakDay(String.valueOf(cycle.peakDay));
            bean.setOvulationDayForecast(String.valueOf(cycle.ovulationDayForecast));
            bean.setOvulationDayConfirm(String.valueOf(cycle.ovulationDayConfirm));
            bean.setOvulationDayUserRecord(String.valueOf(cycle.ovulationDayUserRecord));
            bean.setOvulationDayUserRecordBasis(String.valueOf(cycle.ovulationDayUserRecordBasis));
            bean.setOvulationDayBBTRiseDay(String.valueOf(cycle.ovulationDayBBTRise));
            bean.setOvulationDayNextMenstruation(String.valueOf(cycle.ovulationDayNextMenstruation));
            bean.setFertileStartForecast(String.valueOf(cycle.fertileWindowStartForecast));
            bean.setFertileEndForecast(String.valueOf(cycle.fertileWindowEndForecast));
            bean.setFertileStartConfirm(String.valueOf(cycle.fertileWindowStartConfirm));
            bean.setFertileEndConfirm(String.valueOf(cycle.fertileWindowEndConfirm));
            bean.setDangerStartForecast(String.valueOf(cycle.dangerWindowStartForecast));
            bean.setDangerEndForecast(String.valueOf(cycle.dangerWindowEndForecast));
            bean.setDangerStartConfirm(String.valueOf(cycle.dangerWindowStartConfirm));
            bean.setDangerEndConfirm(String.valueOf(cycle.dangerWindowEndConfirm));
            bean.setNextMenstruationStartForecast(String.valueOf(cycle.nextMenstruationStartForecast));
            bean.setNextMenstruationEndForecast(String.valueOf(cycle.nextMenstruationEndForecast));
            bean.setNextOvulateForecast(String.valueOf(cycle.nextOvulationDayForecast));
            bean.setNextFertileStartForecast(String.valueOf(cycle.nextFertileWindowStartForecast));
            bean.setNextFertileEndForecast(String.valueOf(cycle.nextFertileWindowEndForecast));
            bean.setNextDangerStartForecast(String.valueOf(cycle.nextDangerWindowStartForecast));
            bean.setNextDangerEndForecast(String.valueOf(cycle.nextDangerWindowEndForecast));
            bean.setOvulationDayLhPeak(String.valueOf(cycle.ovulationDayLhPeak));
            bean.setCycleEnd(String.valueOf(cycle.cycleEnd));
            bean.setCycleType(String.valueOf(cycle.cycleType));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public synchronized DayUnitDSOutput[] getALDayOutput(String userName) {
        AppLogger.info("start getALDayOutput!");
        // This reads the in-memory list on App, not the database, and userName is not used. It
        // returns null rather than an empty array when the list is empty.
        int count = App.dayUnitDSOutputsList.size();
        if (count > 0) {
            DayUnitDSOutput[] dayUnitDSOutputs = App.dayUnitDSOutputsList.toArray(new DayUnitDSOutput[count]);
            return dayUnitDSOutputs;
        }
        return null;
    }

    public synchronized List<DayUnitDSOutput> getALDayUnitDSOutputList(String userName, long startTimeStamp, long endTimeStamp) {
        List<DayUnitDSOutput> list = new ArrayList<>();
        return list;
    }

    /**
     * Returns a UserUnitDS that is never null. If several rows match, the last one read wins; if
     * none match, the fields keep their defaults.
     */
    public UserUnitDS getALUserData(String userName) {
        AppLogger.info("start getALUserData!");
        UserUnitDS userData = new UserUnitDS();
        String sql = "SELECT * FROM al_userData WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        // An exception while reading columns is logged and swallowed. Fields already set are kept,
        // and the partially filled object is still returned.
        try {
            while (cursor.moveToNext()) {
                userData.validCycleCount = cursor.getInt(cursor.getColumnIndex("validCycleCount"));
                userData.averageMenstruationLength = cursor.getFloat(cursor.getColumnIndex("avgMensesLen"));
                userData.menstruationLengthError = cursor.getFloat(cursor.getColumnIndex("mensesLenError"));
                userData.averageCycleLength = cursor.getFloat(cursor.getColumnIndex("avgCycleLen"));
                userData.cycleLengthError = cursor.getFloat(cursor.getColumnIndex("cycleLenError"));
                userData.averageLuteumPhaseLength = cursor.getFloat(cursor.getColumnIndex("avgLuteumLen"));
                userData.averageOvulationDay = cursor.getFloat(cursor.getColumnIndex("avgOvulationDay"));
                userData.abnormalCaseAlert = cursor.getInt(cursor.getColumnIndex("abCaseAlert"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("出现异常:" + e.getMessage());
        }
        cursor.close();
        return userData;
    }

    /**
     * 获取所有周期的经期开始日(优先confirm，其次forecast)
     */
    public synchronized List<Long> getAllCycleStartConfirm() {
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LHWithout99(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            // A start counts only if it is above the 1262318400 threshold. Confirm takes
            // precedence over forecast. If neither passes, the slot stays 0 and the second loop
            // drops it.
            if (cycleUnitDSes[i].menstruationStartConfirm > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else if (cycleUnitDSes[i].menstruationStartForecast > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }
        List<Long> cycleStartList = new ArrayList<>();
        // This removes duplicate starts while keeping first-seen order, which follows cycleNumber
        // order. Values at or below the threshold are never added, so an empty cycle array gives
        // an empty list.
        for (int i = 0; i < starts.length; i++) {
            if (!cycleStartList.contains(starts[i])) {
                if (starts[i] > 1262318400) cycleStartList.add(starts[i]);
            }
        }
        return cycleStartList;
    }

    /**
     * 获取所有周期的经期开始日，并加上最后一个周期预测的下次经期开始日
     */
    public synchronized List<Long> getAllCycleStart() {
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LHWithout99(AppSession.getInstance().getUserName(), null);
        // There is one extra slot for the next predicted start. It is filled only when at least
        // one cycle exists, because the write happens inside the loop on its last pass.
        long[] starts = new long[cycleUnitDSes.length + 1];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else if (cycleUnitDSes[i].menstruationStartForecast > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }

            // On the last cycle, its nextMenstruationStartForecast goes in the final slot. It is
            // taken without the threshold check; the filter below applies the threshold and also
            // drops it if it equals an earlier start. For example, starts {A, B} with next
            // forecast C give [A, B, C].
            if (i == cycleUnitDSes.length - 1) {
                starts[i + 1] = cycleUnitDSes[i].nextMenstruationStartForecast;
            }
        }
        List<Long> cycleStartList = new ArrayList<>();
        for (int i = 0; i < starts.length; i++) {
            if (!cycleStartList.contains(starts[i])) {
                if (starts[i] > 1262318400) cycleStartList.add(starts[i]);
            }
        }
        return cycleStartList;
    }

    /**
     * 获取数据库中所有已确认的经期开始日
     */
    public synchronized List<CalendarDay> getAllCycleUnitDSMensesStartConfirm(String userName) {
        List<CalendarDay> calendarDayList = new ArrayList<CalendarDay>();
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        // temp counts only the confirmed cycles, so the filled part of starts is packed at the
        // front.
        for (int i = 0,temp = 0; i < cycleUnitDSes.length; i++) {
            CalendarDay day = new CalendarDay();
            // Only cycles with a confirmed start above 0 produce a CalendarDay. The list keeps the
            // order of the returned cycles.
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                day.setDate(DateUtils.getSimpleCircleCalendarTopDate(cycleUnitDSes[i].menstruationStartConfirm));
                calendarDayList.add(day);
                starts[temp] = cycleUnitDSes[i].menstruationStartConfirm;
                temp++;
            }
        }
        return calendarDayList;
    }

    /**
     * Returns cycles of userName with a confirmed start above 0 and ovulationDayUserRecordBasis
     * not -99. There is one cycle per distinct confirmed start.
     */
    public synchronized CycleUnitDS[] getAllMensesConfirmStartHaveALCycleOutput(String userName) {
        AppLogger.info("start getALCycleOutput!");
        List<Long> mensesStartDateStamps = new ArrayList<>();
        List<CycleUnitDS> cycleList = new ArrayList<>();
        String sql = "SELECT * FROM al_cycleOutput WHERE userName = ?" +
                " AND menstruationStartConfirm > 0 AND ovulationDayUserRecordBasis != -99 ";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            CycleUnitDS cycle = new CycleUnitDS();
            cycle.menstruationStartForecast = cursor.getLong(cursor.getColumnIndex("menstruationStartForecast"));
            cycle.menstruationEndForecast = cursor.getLong(cursor.getColumnIndex("menstruationEndForecast"));
            cycle.menstruationStartConfirm = cursor.getLong(cursor.getColumnIndex("menstruationStartConfirm"));
            cycle.menstruationEndConfirm = cursor.getLong(cursor.getColumnIndex("menstruationEndConfirm"));
            cycle.BBTRiseDay = cursor.getLong(cursor.getColumnIndex("BBTRiseDay"));
            cycle.peakDay = cursor.getLong(cursor.getColumnIndex("peakDay"));
            cycle.ovulationDayForecast = cursor.getLong(cursor.getColumnIndex("ovulationDayForecast"));
            cycle.ovulationDayConfirm = cursor.getLong(cursor.getColumnIndex("ovulationDayConfirm"));
            cycle.ovulationDayUserRecord = cursor.getLong(cursor.getColumnIndex("ovulationDayUserRecord"));
            cycle.ovulationDayBBTRise = cursor.getLong(cursor.getColumnIndex("ovulationDayBBTRise"));
            cycle.ovulationDayNextMenstruation = cursor.getLong(cursor.getColumnIndex("ovulationDayNextMenstruation"));
            cycle.fertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowStartForecast"));
            cycle.fertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowEndForecast"));
            cycle.fertileWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowStartConfirm"));
            cycle.fertileWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowEndConfirm"));
            cycle.dangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowStartForecast"));
            cycle.dangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowEndForecast"));
            cycle.dangerWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowStartConfirm"));
            cycle.dangerWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowEndConfirm"));
            cycle.nextMenstruationStartForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationStartForecast"));
            cycle.nextMenstruationEndForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationEndForecast"));
            cycle.nextOvulationDayForecast = cursor.getLong(cursor.getColumnIndex("nextOvulationDayForecast"));
            cycle.nextFertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowStartForecast"));
            cycle.nextFertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowEndForecast"));
            cycle.nextDangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowStartForecast"));
            cycle.nextDangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowEndForecast"));
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            cycle.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            cycle.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
            cycle.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            // There is no zero exemption here, unlike the cycle query above. The SQL already
            // requires menstruationStartConfirm > 0, so each confirmed start appears at most once.
            // With no ORDER BY, which duplicate is kept depends on the database's row order.
            if (!mensesStartDateStamps.contains(cycle.menstruationStartConfirm)) {
                mensesStartDateStamps.add(cycle.menstruationStartConfirm);
                cycleList.add(cycle);
            }
        }
        cursor.close();
        CycleUnitDS[] cycleOutput = new CycleUnitDS[cycleList.size()];
        cycleOutput = cycleList.toArray(cycleOutput);
        AppLogger.info("cycleOutput length = " + cycleOutput.length);
        return cycleOutput;
    }

}
