package com.jalnolor.shecare.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Database helpers for user data (messages, temperatures and cycle records).
public class UserDataDao {
    private final int startStamp = 1420041600; // 北京时间2015/1/1 0:0:0秒
    private final int utcStartStamp = 1420070400; // UTC 2015/1/1 0:0:0秒
    private SQLiteDatabase database;

    private UserDataDao() {
    }

    private void logDayOutput(DayUnitDSOutput dayUnitDSOutput) {
        // The text is assembled for one day of output, one labelled value per field.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("date:").append(DateUtils.getSimpleCircleCalendarTopDate(dayUnitDSOutput.date));
        stringBuilder.append("  AchieveForecast：" + dayUnitDSOutput.periodAchieveForecast);
        stringBuilder.append("  AchieveConfirm：" + dayUnitDSOutput.periodAchieveConfirm);
        stringBuilder.append("  AvoidForecast：" + dayUnitDSOutput.periodAvoidForecast);
        stringBuilder.append("  AvoidConfirm：" + dayUnitDSOutput.periodAvoidConfirm);
        stringBuilder.append("  dayOfCycle：" + dayUnitDSOutput.dayOfCycle);
        stringBuilder.append("  homePageOvulation：" + dayUnitDSOutput.homePageOvulation);
        stringBuilder.append("  homePageNextMenstruation：" + dayUnitDSOutput.homePageNextMenstruation);
        stringBuilder.append("  homePageMenstruationEnd：" + dayUnitDSOutput.homePageMenstruationEnd);
    }

    // Returns bitNumber bits of data, starting at bit lowStartBits.
    private int extractBits(int data, int bitNumber, int lowStartBits) {
        // Shift binds tighter than the mask, so data is shifted first and then masked. For
        // example, data 44 (101100), bitNumber 3 and lowStartBits 2 gives 44 >> 2 = 11 (1011), and
        // 11 & 7 = 3.
        return data >> lowStartBits & (int) (Math.pow(2, bitNumber) - 1);
    }

    /**
     * This returns the local times absent from the server set, and local times only. Times that
     * exist only on the server are ignored, and an empty result means every local time was found.
     */
    private Set<Long> findMissedRecords(Set<Long> serverTimes, Set<Long> localTimes) {
        Set<Long> missedRecords = new HashSet<>();
        for (long measureTime : localTimes) {
            if (!serverTimes.contains(measureTime)) {
                missedRecords.add(measureTime);
                AppLogger.error("Find Missed Record Set! measureTime = " + DateUtils.getDateStr2bit(measureTime));
            }
        }
        if (missedRecords.isEmpty()) {
            AppLogger.info("Did NOT Find Missed Record Set!");
        }
        return missedRecords;
    }

    /**
     * Platforms other than these four yield null.
     */
    private String getSharePlatformId(SHARE_MEDIA share_media) {
        String platForm = null;
        if (share_media == SHARE_MEDIA.WEIXIN) {
            platForm = "wxID";
        } else if (share_media == SHARE_MEDIA.SINA) {
            platForm = "wbID";
        } else if (share_media == SHARE_MEDIA.QQ) {
            platForm = "qqID";
        } else if (share_media == SHARE_MEDIA.FACEBOOK) {
            platForm = "fbID";
        }
        return platForm;
    }

    public void addMessageToCenter(List<MessageResp.DataBean> messageList) {
        // A null or empty list writes nothing and opens no transaction.
        if (messageList != null && !messageList.isEmpty()) {
            try {
                // All rows of the list are written in one transaction. If any row throws,
                // setTransactionSuccessful is skipped, and endTransaction rolls back every row of
                // this call.
                database.beginTransaction();
                for (int i = 0; i < messageList.size(); i++) {
                    MessageResp.DataBean dataBean = messageList.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("message_id", dataBean.getId());
                    contentValues.put("userName", AppSession.getInstance().getUserName());
                    contentValues.put("title", dataBean.getTitle());
                    contentValues.put("summary", dataBean.getSummary());
                    contentValues.put("type", Integer.valueOf(dataBean.getType()));
                    contentValues.put("recalled", Boolean.valueOf(dataBean.isRecalled()));
                    MessageResp.DataBean.ExtrasBean extrasBean = dataBean.getExtras();
                    // Without extras, the expire_time, image_url, switchToView, url and activity
                    // columns are left out of the values. The activity column is also left out
                    // when extras carry no activity.
                    if (extrasBean != null) {
                        contentValues.put("expire_time", extrasBean.getExpireTime());
                        contentValues.put("image_url", extrasBean.getImageUrl());
                        contentValues.put("switchToView", extrasBean.getSwitchToView());
                        contentValues.put("url", extrasBean.getUrl());
                        MessageResp.ActivityBean activityBean = extrasBean.getActivity();
                        if (activityBean != null) {
                            contentValues.put("activity", new Gson().toJson(activityBean));
                        }
                    }
                    contentValues.put("read_count", Integer.valueOf(dataBean.getRead_count()));
                    contentValues.put("read_duration", Long.valueOf(dataBean.getRead_duration()));
                    contentValues.put("create_time", DateUtils.getDate());
                    // Each stored message starts as not synced (0), and create_time is the local
                    // write time rather than a server value.
                    contentValues.put("is_synced", Integer.valueOf(0));
                    // replace inserts the row, or, on a unique-constraint conflict, deletes the
                    // old row and inserts this one. Columns not put here are then not carried over
                    // from the old row.
                    database.replace("message_center", null, contentValues);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.info("出现异常:" + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public boolean checkTemperatureIsUploaded(String userName, long measureTimeStamp, int deviceType) {
        // Only rows not marked deleted and of the given device type count as uploaded.
        String sql = "SELECT * FROM temperature_table WHERE userName = ? AND measureTime = " + measureTimeStamp + " AND " + "isDelete = 0  AND type = " + deviceType;
        // String.valueOf on a null userName binds the text "null".
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        int cursor_count = cursor.getCount();
        cursor.close();
        // The method returns true when at least one matching row exists, duplicates included.
        return cursor_count != 0;
    }

    // Returns 1 if measureTime lies between two consecutive valid menstruation starts, else 0.
    public int checkSelectedDayInCycleUnitDSMenses(long measureTime) {
        // A null cycleNumber loads every valid cycle of the current user, already deduplicated and
        // in ascending order.
        CycleUnitDS[] cycleUnitDSs = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] menstruStartTimeStampList = new long[cycleUnitDSs.length];
        for (int i = 0; i < cycleUnitDSs.length; i++) {
            // A confirmed start above 0 takes precedence over the forecast. With no confirmed
            // value, the forecast is used, which may itself be 0.
            if (cycleUnitDSs[i].menstruationStartConfirm > 0L) {
                menstruStartTimeStampList[i] = cycleUnitDSs[i].menstruationStartConfirm;
            } else {
                menstruStartTimeStampList[i] = cycleUnitDSs[i].menstruationStartForecast;
            }
        }
        // The loop stops one before the end because each cycle needs a following start. With fewer
        // than two cycles it returns 0.
        for (int i = 0; i < cycleUnitDSs.length - 1; i++) {
            // The interval is half-open, so a day equal to the next start counts as part of the
            // next cycle. Both bounding starts must be above the threshold, so a pair with an
            // unset (0) start never matches.
            if (measureTime >= menstruStartTimeStampList[i] && measureTime < menstruStartTimeStampList[i + 1] && menstruStartTimeStampList[i] > 946699200L && menstruStartTimeStampList[i + 1] > 946699200L) {
                return 1;
            }
        }
        return 0;
    }

    public void closeDB() {
        AppLogger.info("DBManager --> closeDB");
        // After this, every query method here fails until a new database is set, since they all
        // use this same field.
        database.close();
    }

    public List<CycleUnitDS> getALCycleList(String userName) {
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();
        String s = "SELECT * FROM al_cycleOutput WHERE userName = ?";
        Cursor cursor = database.rawQuery(s, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            CycleUnitDS cycleUnitDS = new CycleUnitDS();
            // getColumnIndex is looked up per row and per column. A missing column name yields -1,
            // and the getter then fails.
            cycleUnitDS.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            cycleUnitDS.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            // Only these two columns are read before the check, so skipped rows cost no further
            // column lookups. Rows marked -10 or -99 never reach the list.
            if (cycleUnitDS.cycleNumber == -10L || cycleUnitDS.ovulationDayUserRecordBasis == -99L) {
                continue;
            }
            cycleUnitDS.menstruationStartForecast = cursor.getLong(cursor.getColumnIndex("menstruationStartForecast"));
            cycleUnitDS.menstruationEndForecast = cursor.getLong(cursor.getColumnIndex("menstruationEndForecast"));
            cycleUnitDS.menstruationStartConfirm = cursor.getLong(cursor.getColumnIndex("menstruationStartConfirm"));

            cycleUnitDS.menstruationEndConfirm = cursor.getLong(cursor.getColumnIndex("menstruationEndConfirm"));
            cycleUnitDS.BBTRiseDay = cursor.getLong(cursor.getColumnIndex("BBTRiseDay"));
            cycleUnitDS.peakDay = cursor.getLong(cursor.getColumnIndex("peakDay"));
            cycleUnitDS.ovulationDayForecast = cursor.getLong(cursor.getColumnIndex("ovulationDayForecast"));
            cycleUnitDS.ovulationDayConfirm = cursor.getLong(cursor.getColumnIndex("ovulationDayConfirm"));

            cycleUnitDS.ovulationDayUserRecord = cursor.getLong(cursor.getColumnIndex("ovulationDayUserRecord"));
            cycleUnitDS.ovulationDayBBTRise = cursor.getLong(cursor.getColumnIndex("ovulationDayBBTRise"));
            cycleUnitDS.ovulationDayNextMenstruation = cursor.getLong(cursor.getColumnIndex("ovulationDayNextMenstruation"));
            cycleUnitDS.fertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowStartForecast"));
            cycleUnitDS.fertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowEndForecast"));

            cycleUnitDS.fertileWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowStartConfirm"));
            cycleUnitDS.fertileWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowEndConfirm"));
            cycleUnitDS.dangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowStartForecast"));
            cycleUnitDS.dangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowEndForecast"));
            cycleUnitDS.dangerWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowStartConfirm"));

            cycleUnitDS.dangerWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowEndConfirm"));
            cycleUnitDS.nextMenstruationStartForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationStartForecast"));
            cycleUnitDS.nextMenstruationEndForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationEndForecast"));
            cycleUnitDS.nextOvulationDayForecast = cursor.getLong(cursor.getColumnIndex("nextOvulationDayForecast"));
            cycleUnitDS.nextFertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowStartForecast"));

            cycleUnitDS.nextFertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowEndForecast"));
            cycleUnitDS.nextDangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowStartForecast"));
            cycleUnitDS.nextDangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowEndForecast"));
            cycleUnitDS.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
            cycleUnitDS.cycleEnd = cursor.getInt(cursor.getColumnIndex("cycleEnd"));
            // The table column "type" maps to cycleType.
            cycleUnitDS.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycleUnitDSList.add(cycleUnitDS);
        }
        cursor.close();
        return cycleUnitDSList;
    }

    public CycleUnitDS[] getALCycleOutput(String userName, String cycleNumber) {
        AppLogger.info("start getALCycleOutput!");
        List<Long> menstruationStartConfirmUnduplicatedList = new ArrayList<>();
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();

        // Rows marked -99 are excluded here. getALCycleOutput2LH does not apply this filter.
        String basicSql = "SELECT * FROM al_cycleOutput WHERE userName = ?  AND ovulationDayUserRecordBasis != -99 ";
        String sql = basicSql;
        String[] selectionArgs = {String.valueOf(userName)};
        if (cycleNumber != null) {
            // The cycle number is bound as a selection argument, so it is matched as a value
            // rather than spliced into the SQL.
            sql = basicSql + "and cycleNumber=?";
            selectionArgs = new String[]{String.valueOf(userName), cycleNumber};
        }
        // Ascending cycleNumber order is what makes the dedup keep the earliest cycle. It also
        // lets callers treat consecutive array entries as consecutive cycles.
        String s = sql + " ORDER BY cycleNumber ASC";

        Cursor cursor = database.rawQuery(s, selectionArgs);
        while (cursor.moveToNext()) {
            CycleUnitDS cycleUnitDS = new CycleUnitDS();
            cycleUnitDS.menstruationStartForecast = cursor.getLong(cursor.getColumnIndex("menstruationStartForecast"));
            cycleUnitDS.menstruationEndForecast = cursor.getLong(cursor.getColumnIndex("menstruationEndForecast"));
            cycleUnitDS.menstruationStartConfirm = cursor.getLong(cursor.getColumnIndex("menstruationStartConfirm"));

            cycleUnitDS.menstruationEndConfirm = cursor.getLong(cursor.getColumnIndex("menstruationEndConfirm"));
            cycleUnitDS.BBTRiseDay = cursor.getLong(cursor.getColumnIndex("BBTRiseDay"));
            cycleUnitDS.peakDay = cursor.getLong(cursor.getColumnIndex("peakDay"));
            cycleUnitDS.ovulationDayForecast = cursor.getLong(cursor.getColumnIndex("ovulationDayForecast"));
            cycleUnitDS.ovulationDayConfirm = cursor.getLong(cursor.getColumnIndex("ovulationDayConfirm"));

            cycleUnitDS.ovulationDayUserRecord = cursor.getLong(cursor.getColumnIndex("ovulationDayUserRecord"));
            cycleUnitDS.ovulationDayBBTRise = cursor.getLong(cursor.getColumnIndex("ovulationDayBBTRise"));
            cycleUnitDS.ovulationDayNextMenstruation = cursor.getLong(cursor.getColumnIndex("ovulationDayNextMenstruation"));
            cycleUnitDS.fertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowStartForecast"));
            cycleUnitDS.fertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowEndForecast"));

            cycleUnitDS.fertileWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowStartConfirm"));
            cycleUnitDS.fertileWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowEndConfirm"));
            cycleUnitDS.dangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowStartForecast"));
            cycleUnitDS.dangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowEndForecast"));
            cycleUnitDS.dangerWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowStartConfirm"));

            cycleUnitDS.dangerWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowEndConfirm"));
            cycleUnitDS.nextMenstruationStartForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationStartForecast"));
            cycleUnitDS.nextMenstruationEndForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationEndForecast"));
            cycleUnitDS.nextOvulationDayForecast = cursor.getLong(cursor.getColumnIndex("nextOvulationDayForecast"));
            cycleUnitDS.nextFertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowStartForecast"));

            cycleUnitDS.nextFertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowEndForecast"));
            cycleUnitDS.nextDangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowStartForecast"));
            cycleUnitDS.nextDangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowEndForecast"));

            cycleUnitDS.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            cycleUnitDS.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            cycleUnitDS.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
            // The table column "type" maps to cycleType.
            cycleUnitDS.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycleUnitDS.showLog();

            // Rows arrive in ascending cycleNumber, so the first row with a given
            // menstruationStartConfirm is kept and later ones with the same value are dropped.
            // Rows whose value is 0 are always kept, even when several share 0.
            if (!menstruationStartConfirmUnduplicatedList.contains(cycleUnitDS.menstruationStartConfirm)
                    || cycleUnitDS.menstruationStartConfirm == 0L) {
                menstruationStartConfirmUnduplicatedList.add(cycleUnitDS.menstruationStartConfirm);
                cycleUnitDSList.add(cycleUnitDS);
            }
        }
        cursor.close();

        // The result is an empty array, never null, when no row matches.
        CycleUnitDS[] cycleUnitDSArray = cycleUnitDSList.toArray(new CycleUnitDS[cycleUnitDSList.size()]);
        AppLogger.info("cycleOutput length = " + cycleUnitDSArray.length);
        return cycleUnitDSArray;
    }

    public synchronized CycleUnitDS[] getALCycleOutput2LH(String userName, String cycleNumber) {
        AppLogger.info("start getALCycleOutput!");
        List<Long> menstruationStartConfirmUnduplicatedList = new ArrayList<>();
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();

        // Unlike getALCycleOutput, this query keeps rows whose ovulationDayUserRecordBasis is -99.
        // The method is synchronized on this instance.
        String basicSql = "SELECT * FROM al_cycleOutput WHERE userName = ? ";
        String sql = basicSql;
        String[] selectionArgs = {String.valueOf(userName)};
        if (cycleNumber != null) {
            // The cycle number is bound as a selection argument, as in getALCycleOutput.
            sql = basicSql + "and cycleNumber=?";
            selectionArgs = new String[]{String.valueOf(userName), cycleNumber};
        }
        String s = sql + " ORDER BY cycleNumber ASC";

        Cursor cursor = database.rawQuery(s, selectionArgs);
        while (cursor.moveToNext()) {
            CycleUnitDS cycleUnitDS = new CycleUnitDS();
            cycleUnitDS.menstruationStartForecast = cursor.getLong(cursor.getColumnIndex("menstruationStartForecast"));
            cycleUnitDS.menstruationEndForecast = cursor.getLong(cursor.getColumnIndex("menstruationEndForecast"));
            cycleUnitDS.menstruationStartConfirm = cursor.getLong(cursor.getColumnIndex("menstruationStartConfirm"));

            cycleUnitDS.menstruationEndConfirm = cursor.getLong(cursor.getColumnIndex("menstruationEndConfirm"));
            cycleUnitDS.BBTRiseDay = cursor.getLong(cursor.getColumnIndex("BBTRiseDay"));
            cycleUnitDS.peakDay = cursor.getLong(cursor.getColumnIndex("peakDay"));
            cycleUnitDS.ovulationDayForecast = cursor.getLong(cursor.getColumnIndex("ovulationDayForecast"));
            cycleUnitDS.ovulationDayConfirm = cursor.getLong(cursor.getColumnIndex("ovulationDayConfirm"));

            cycleUnitDS.ovulationDayUserRecord = cursor.getLong(cursor.getColumnIndex("ovulationDayUserRecord"));
            cycleUnitDS.ovulationDayBBTRise = cursor.getLong(cursor.getColumnIndex("ovulationDayBBTRise"));
            cycleUnitDS.ovulationDayNextMenstruation = cursor.getLong(cursor.getColumnIndex("ovulationDayNextMenstruation"));
            cycleUnitDS.fertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowStartForecast"));
            cycleUnitDS.fertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("fertileWindowEndForecast"));

            cycleUnitDS.fertileWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowStartConfirm"));
            cycleUnitDS.fertileWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("fertileWindowEndConfirm"));
            cycleUnitDS.dangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowStartForecast"));
            cycleUnitDS.dangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("dangerWindowEndForecast"));
            cycleUnitDS.dangerWindowStartConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowStartConfirm"));

            cycleUnitDS.dangerWindowEndConfirm = cursor.getLong(cursor.getColumnIndex("dangerWindowEndConfirm"));
            cycleUnitDS.nextMenstruationStartForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationStartForecast"));
            cycleUnitDS.nextMenstruationEndForecast = cursor.getLong(cursor.getColumnIndex("nextMenstruationEndForecast"));
            cycleUnitDS.nextOvulationDayForecast = cursor.getLong(cursor.getColumnIndex("nextOvulationDayForecast"));
            cycleUnitDS.nextFertileWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowStartForecast"));

            cycleUnitDS.nextFertileWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextFertileWindowEndForecast"));
            cycleUnitDS.nextDangerWindowStartForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowStartForecast"));
            cycleUnitDS.nextDangerWindowEndForecast = cursor.getLong(cursor.getColumnIndex("nextDangerWindowEndForecast"));

            cycleUnitDS.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            cycleUnitDS.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            cycleUnitDS.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
            // The table column "type" maps to cycleType.
            cycleUnitDS.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycleUnitDS.showLog();

            // The same dedup rule applies: the first row per nonzero menstruationStartConfirm is
            // kept, and rows with 0 are always kept.
            if (!menstruationStartConfirmUnduplicatedList.contains(cycleUnitDS.menstruationStartConfirm)
                    || cycleUnitDS.menstruationStartConfirm == 0L) {
                menstruationStartConfirmUnduplicatedList.add(cycleUnitDS.menstruationStartConfirm);
                cycleUnitDSList.add(cycleUnitDS);
            }
        }
        cursor.close();

        CycleUnitDS[] cycleUnitDSArray = cycleUnitDSList.toArray(new CycleUnitDS[cycleUnitDSList.size()]);
        AppLogger.info("cycleOutput length = " + cycleUnitDSArray.length);

        return cycleUnitDSArray;
    }
}
