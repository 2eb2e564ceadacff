/*
 * Maps a local SQLite database to the app's beans, request objects and JSON: messages,
 * temperatures, daily records, HCG and LH strips, hormone results, user preferences, and the
 * algorithm's cycle, day and user outputs. Most queries are scoped to a user name. One writable
 * connection, opened in the constructor, serves every method. Cycle readers order al_cycleOutput
 * by cycleNumber, take each cycle's confirmed start or else its forecast, and search consecutive
 * starts for the interval that holds a timestamp. Flags such as isSynced mark rows awaiting upload
 * until the update*Sync* methods set them. initDayUnitDSOutputsList2Memory fills App's shared day
 * list and map, which getALDayOutput then serves.
 */
package com.jalnolor.shecare.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.fam.Fam;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayOutput;
import com.jalnolor.shecare.common.al.DayUnitDSInput;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.net.CalendarDay;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.http.postreq.UserinfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.LogUploader;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

// Database helpers for user data (messages, temperatures and cycle records).
public class UserDataDao {
    private static final String USER_PREFERENCE_TABLE_NAME = "user_preference";
    private static final String AL_DAY_OUTPUT_TABLE_NAME = "al_dayOutput";
    /**
     * Column names in user_preference that hold each login platform's open id. getPlatformIdKey
     * maps platform types 1 to 4 onto WX_ID, WB_ID, QQ_ID and FB_ID in that order.
     * getSharePlatformId returns the same four strings as literals, so renaming a constant without
     * also changing those literals would make the two saveOpenID overloads write to different
     * columns.
     */
    private static final String WB_ID = "wbID";
    private static final String WX_ID = "wxID";
    private static final String QQ_ID = "qqID";
    private static final String FB_ID = "fbID";
    /**
     * The two stamps differ by 1420070400 − 1420041600 = 28800 seconds, which is eight hours. This
     * matches their comments: the same calendar midnight read in Beijing time and in UTC.
     * minTimestamp and maxTimestamp below repeat the same two values. The record and temperature
     * queries further down write these numbers as literals instead of using the fields.
     */
    private final int startStamp = 1420041600; // 北京时间2015/1/1 0:0:0秒
    private final int utcStartStamp = 1420070400; // UTC 2015/1/1 0:0:0秒
    private final int minTimestamp = 1420041600;//2015-01-01 00:00:00
    private final int maxTimestamp = 1420070400;//2015-01-01 08:00:00

    /**
     * The single connection shared by every method. It is opened writable in the public
     * constructor. closeDB closes it and nothing in the class reopens it, so an instance is not
     * usable after closeDB.
     */
    private SQLiteDatabase database;

    /**
     * Private, so callers must use the Context constructor, which is the only path that assigns
     * database.
     */
    private UserDataDao() {
    }

    /**
     * A null context falls back to the session's context. The constructor can therefore run where
     * no Context is at hand, as long as AppSession already holds one.
     */
    public UserDataDao(Context context) {
        if (context == null) {
            context = AppSession.getInstance().getContext();
        }

        // dbDirPath becomes the app's external files directory plus a trailing separator, but only
        // when external storage is mounted. Otherwise, or when reading the directory throws
        // (getExternalFilesDir may return null), it stays an empty string. That value is passed to
        // GlobalDatabaseHelper unchanged, so the helper decides where the file lives in that case.
        String dbDirPath = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dbDirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
        }
        // getWritableDatabase runs here, eagerly. Opening the file and any schema upgrade
        // therefore happen on whatever thread constructs the DAO, not on the first query.
        database = GlobalDatabaseHelper.getInstance(context, dbDirPath).getWritableDatabase();
    }

    private void logDayOutput(DayUnitDSOutput dayUnitDSOutput) {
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
        // The shift binds tighter than &, so this computes (data >> lowStartBits) masked with
        // 2^bitNumber − 1. Example: data 10 (binary 1010), bitNumber 1 and lowStartBits 3 give (10
        // >> 3) & 1 = 1 & 1 = 1; data 2 gives 0. getSelectedDayLatestTemp uses this to read bit 3
        // of a temperature's type.
        return data >> lowStartBits & (int) (Math.pow(2, bitNumber) - 1);
    }

    /**
     * Returns the members of localTimes that are absent from serverTimes, logging each one. The
     * parameter names do not match the caller: getMissRecordDateSet passes the record_info day set
     * first and the temperature day set second. The result is therefore the days that have a
     * temperature but no record. Both sets must hold the same noon-normalised stamps for contains
     * to match.
     */
    private Set<Long> findMissedRecords(Set<Long> serverTimes, Set<Long> localTimes) {
        Set<Long> missedRecords = new HashSet<>();
        for (long measureTime : localTimes) {
            if (!serverTimes.contains(measureTime)) {
                missedRecords.add(measureTime);
                AppLogger.error("Find Missed Record Set! measureTime = " + DateUtils.getDateStr2bit(measureTime));
            }
        }
        // An empty result is logged too, so the log shows that the check ran even when nothing was
        // missing.
        if (missedRecords.isEmpty()) {
            AppLogger.info("Did NOT Find Missed Record Set!");
        }
        return missedRecords;
    }

    /**
     * Translates four SHARE_MEDIA constants into the user_preference column that stores that
     * platform's open id. Any other platform returns null, which saveOpenID(String, SHARE_MEDIA,
     * ...) treats as a reason to write nothing.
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

    /**
     * Stores server messages for the session user in one transaction. A null or empty list returns
     * without opening a transaction.
     */
    public void addMessageToCenter(List<MessageResp.DataBean> messageList) {
        if (messageList != null && !messageList.isEmpty()) {
            try {
                // All rows commit together. An exception on any bean skips
                // setTransactionSuccessful, so endTransaction in finally rolls back every row of
                // the batch, and the failure is only logged.
                database.beginTransaction();
                for (int i = 0; i < messageList.size(); i++) {
                    MessageResp.DataBean dataBean = messageList.get(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("message_id", dataBean.getId());
                    contentValues.put("userName", AppSession.getInstance().getUserName());
                    contentValues.put("title", dataBean.getTitle());
                    contentValues.put("summary", dataBean.getSummary());
                    // type, read_count and read_duration are boxed explicitly so ContentValues
                    // stores them as numbers. recalled is stored through the Boolean overload, and
                    // getMessage reads it back as an int compared with 0.
                    contentValues.put("type", Integer.valueOf(dataBean.getType()));
                    contentValues.put("recalled", Boolean.valueOf(dataBean.isRecalled()));
                    MessageResp.DataBean.ExtrasBean extrasBean = dataBean.getExtras();
                    // With null extras, the expiry, image, view target, url and activity columns
                    // are not put at all. The replaced row then leaves them at their column
                    // defaults.
                    if (extrasBean != null) {
                        contentValues.put("expire_time", extrasBean.getExpireTime());
                        contentValues.put("image_url", extrasBean.getImageUrl());
                        contentValues.put("switchToView", extrasBean.getSwitchToView());
                        contentValues.put("url", extrasBean.getUrl());
                        MessageResp.ActivityBean activityBean = extrasBean.getActivity();
                        if (activityBean != null) {
                            // The activity bean is stored as Gson JSON text. getMessage,
                            // getUnSynMessage and getSingleMessage parse it back only when the
                            // text is non-empty.
                            contentValues.put("activity", new Gson().toJson(activityBean));
                        }
                    }
                    contentValues.put("read_count", Integer.valueOf(dataBean.getRead_count()));
                    contentValues.put("read_duration", Long.valueOf(dataBean.getRead_duration()));
                    // create_time is the local time of storing, not a server timestamp. getMessage
                    // orders the message list by it, newest first.
                    contentValues.put("create_time", DateUtils.getDate());
                    // Every stored message starts as not synced. updateMessageSyncedCompleted
                    // later sets is_synced to 1 after upload.
                    contentValues.put("is_synced", Integer.valueOf(0));
                    // replace inserts the row, or, when it collides with a unique key of
                    // message_center, deletes the old row and inserts this one. Re-downloading a
                    // message therefore replaces its local read counts with the server's values.
                    // The schema decides which columns form that key.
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

    /**
     * Returns true when userName has at least one non-deleted temperature_table row with exactly
     * this measureTime and type. The sync flag plays no part in the check. The timestamp and
     * device type are spliced into the SQL as numbers; only the user name is bound.
     */
    public boolean checkTemperatureIsUploaded(String userName, long measureTimeStamp, int deviceType) {
        String sql = "SELECT * FROM temperature_table WHERE userName = ? AND measureTime = " + measureTimeStamp + " AND " + "isDelete = 0  AND type = " + deviceType;
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        int cursor_count = cursor.getCount();
        cursor.close();
        // Only the row count is needed, so the cursor is closed before the comparison.
        return cursor_count != 0;
    }

    // Returns 1 if measureTime lies between two consecutive valid menstruation starts, else 0.
    public int checkSelectedDayInCycleUnitDSMenses(long measureTime) {
        // Cycles come from getALCycleOutput for the session user. -99 rows are therefore excluded,
        // rows arrive in ascending cycleNumber order, and duplicate confirmed starts are removed.
        CycleUnitDS[] cycleUnitDSs = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] menstruStartTimeStampList = new long[cycleUnitDSs.length];
        for (int i = 0; i < cycleUnitDSs.length; i++) {
            // Each cycle's start is its confirmed date when positive, otherwise its forecast. This
            // gives one start per cycle, in cycle order.
            if (cycleUnitDSs[i].menstruationStartConfirm > 0L) {
                menstruStartTimeStampList[i] = cycleUnitDSs[i].menstruationStartConfirm;
            } else {
                menstruStartTimeStampList[i] = cycleUnitDSs[i].menstruationStartForecast;
            }
        }
        for (int i = 0; i < cycleUnitDSs.length - 1; i++) {
            // Cycle i covers [start i, start i+1). Both bounds must exceed 946699200, so an unset
            // start never opens or closes an interval. Example with starts [A, B, C]: a time in
            // [A, B) or [B, C) returns 1. A time on or after C returns 0, because the last cycle
            // has no closing start.
            if (measureTime >= menstruStartTimeStampList[i] && measureTime < menstruStartTimeStampList[i + 1] && menstruStartTimeStampList[i] > 946699200L && menstruStartTimeStampList[i + 1] > 946699200L) {
                return 1;
            }
        }
        // No cycles, a single cycle, or a time outside every closed interval all give 0.
        return 0;
    }

    /**
     * Closes the shared connection. Every later call on this instance would use a closed database,
     * so this belongs at teardown only.
     */
    public void closeDB() {
        AppLogger.info("DBManager --> closeDB");
        database.close();
    }

    /**
     * Reads every al_cycleOutput row of userName in table order (there is no ORDER BY). Unlike
     * getALCycleOutput, it keeps duplicate confirmed starts and also fills cycleEnd.
     */
    public List<CycleUnitDS> getALCycleList(String userName) {
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();
        String s = "SELECT * FROM al_cycleOutput WHERE userName = ?";
        Cursor cursor = database.rawQuery(s, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            CycleUnitDS cycleUnitDS = new CycleUnitDS();
            cycleUnitDS.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            cycleUnitDS.ovulationDayUserRecordBasis = cursor.getInt(cursor.getColumnIndex("ovulationDayUserRecordBasis"));
            // Rows with cycleNumber -10 or ovulationDayUserRecordBasis -99 are skipped after only
            // those two columns have been read. -99 is the value setAllDayAndCycleInvalid writes.
            // Both saveALCycleOutput overloads drop -10 rows before writing.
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
            // The column named type fills cycleType.
            cycleUnitDS.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycleUnitDSList.add(cycleUnitDS);
        }
        cursor.close();
        return cycleUnitDSList;
    }

    /**
     * Returns the user's cycles excluding -99 rows, ordered by cycleNumber ascending, optionally
     * limited to one cycleNumber passed as a string. cycleEnd is not read, so it keeps
     * CycleUnitDS's default. Most cycle lookups in this class are built on this method: the
     * containing-cycle searches, the first confirmed start and the calendar starts.
     */
    public CycleUnitDS[] getALCycleOutput(String userName, String cycleNumber) {
        AppLogger.info("start getALCycleOutput!");
        List<Long> menstruationStartConfirmUnduplicatedList = new ArrayList<>();
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();

        String basicSql = "SELECT * FROM al_cycleOutput WHERE userName = ?  AND ovulationDayUserRecordBasis != -99 ";
        String sql = basicSql;
        String[] selectionArgs = {String.valueOf(userName)};
        if (cycleNumber != null) {
            // The extra clause is appended after basicSql's trailing space and bound as a second
            // argument. Without cycleNumber the args array holds only the user name, so the clause
            // and the array must change together.
            sql = basicSql + "and cycleNumber=?";
            selectionArgs = new String[]{String.valueOf(userName), cycleNumber};
        }
        // Ascending cycleNumber order is what lets callers treat consecutive array entries as
        // consecutive cycles.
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
            cycleUnitDS.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycleUnitDS.showLog();

            // Keeps the first row for each non-zero menstruationStartConfirm, plus every row whose
            // confirm is 0. Example: confirms [0, 100, 100, 0] in cycle order keep rows 1, 2 and
            // 4. The check uses List.contains on boxed Long values, which compares by value.
            if (!menstruationStartConfirmUnduplicatedList.contains(cycleUnitDS.menstruationStartConfirm)
                    || cycleUnitDS.menstruationStartConfirm == 0L) {
                menstruationStartConfirmUnduplicatedList.add(cycleUnitDS.menstruationStartConfirm);
                cycleUnitDSList.add(cycleUnitDS);
            }
        }
        cursor.close();

        // An empty result is an empty array, not null, so callers loop over its length without
        // null checks.
        CycleUnitDS[] cycleUnitDSArray = cycleUnitDSList.toArray(new CycleUnitDS[cycleUnitDSList.size()]);
        AppLogger.info("cycleOutput length = " + cycleUnitDSArray.length);
        return cycleUnitDSArray;
    }

    /**
     * Same query shape, mapping and dedupe as getALCycleOutput, but synchronized and without the
     * -99 filter, so invalidated rows are still returned.
     * getSelectedDayCycleUnitDSMensesEndConfirm and getSelectedDayCycleUnitDSMensesStartConfirm
     * build their start lists from it.
     */
    public synchronized CycleUnitDS[] getALCycleOutput2LH(String userName, String cycleNumber) {
        AppLogger.info("start getALCycleOutput!");
        List<Long> menstruationStartConfirmUnduplicatedList = new ArrayList<>();
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();

        String basicSql = "SELECT * FROM al_cycleOutput WHERE userName = ? ";
        String sql = basicSql;
        String[] selectionArgs = {String.valueOf(userName)};
        if (cycleNumber != null) {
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
            cycleUnitDS.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            cycleUnitDS.showLog();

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

    // Queries that read cycle, day and user summary data from the local database.

    /**
     * 获取ovulationDayUserRecordBasis不为-99的周期信息，按cycleNumber升序
     */
    public synchronized CycleUnitDS[] getALCycleOutput2LHWithout99(String userName, String cycleNumber) {
        AppLogger.info("start getALCycleOutput!");
        // Same filter as getALCycleOutput (-99 rows excluded, ascending cycleNumber, same dedupe),
        // but synchronized. getAllCycleStartConfirm, getAllCycleStart and
        // getSelectedDayCycleUnitDSMensesStartConfirmWith99 use it.
        List<Long> mensesStartDateStamps = new ArrayList<>();
        List<CycleUnitDS> cycleList = new ArrayList<>();
        String sql = "SELECT * FROM al_cycleOutput WHERE userName = ? " +
                " AND ovulationDayUserRecordBasis != -99 ";
        String[] args = new String[]{String.valueOf(userName)};
        if (cycleNumber != null) {
            sql += "and cycleNumber=?";
            args = new String[]{String.valueOf(userName), cycleNumber};
        }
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
            // All zero confirms are kept. A repeated non-zero confirm keeps only the
            // lowest-numbered cycle, because rows arrive in cycleNumber order.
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
        // Reads all rows of userName in table order and converts each into an ALCycleOutputBean of
        // strings. Only cycleNumber -10 is skipped. Unlike getALCycleList, -99 rows are kept, and
        // no dedupe is applied.
        List<ALCycleOutputBean> list = new ArrayList<>();
        String sql = "SELECT * FROM al_cycleOutput WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            CycleUnitDS cycle = new CycleUnitDS();
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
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
            cycle.cycleEnd = cursor.getInt(cursor.getColumnIndex("cycleEnd"));
            cycle.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            // Every value goes through String.valueOf, so an unset long arrives as the text 0
            // rather than as an empty field.
            ALCycleOutputBean bean = new ALCycleOutputBean();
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

    /**
     * Serves the in-memory day outputs, not the database. userName is not used; the array is
     * copied from App.dayUnitDSOutputsList, which initDayUnitDSOutputsList2Memory fills. An empty
     * list returns null, so callers must handle null and must load the list first. The App list
     * itself has to exist before this call.
     */
    public synchronized DayUnitDSOutput[] getALDayOutput(String userName) {
        AppLogger.info("start getALDayOutput!");
        int count = App.dayUnitDSOutputsList.size();
        if (count > 0) {
            return App.dayUnitDSOutputsList.toArray(new DayUnitDSOutput[count]);
        }
        return null;
    }

    public synchronized List<DayUnitDSOutput> getALDayUnitDSOutputList(String userName, long startTimeStamp, long endTimeStamp) {
        return new ArrayList<>();
    }

    /**
     * Returns a UserUnitDS built from the user's al_userData row. With several rows the last one
     * read wins; with none, every field keeps the UserUnitDS default. A failure while reading is
     * logged and the partly filled object is still returned. The abbreviated column names must
     * match the positions saveALUserData writes.
     */
    public UserUnitDS getALUserData(String userName) {
        AppLogger.info("start getALUserData!");
        UserUnitDS userData = new UserUnitDS();
        String sql = "SELECT * FROM al_userData WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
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
        // Starts come from getALCycleOutput2LHWithout99, so -99 rows are excluded. A confirmed
        // start counts only when above 1262318400; otherwise the forecast counts under the same
        // bound. A cycle with neither leaves 0, which the second loop drops.
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LHWithout99(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else if (cycleUnitDSes[i].menstruationStartForecast > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }
        List<Long> cycleStartList = new ArrayList<>();
        for (int i = 0; i < starts.length; i++) {
            // Removes repeats while keeping first-seen order. For example, starts [A, A, 0, B]
            // give [A, B]. contains boxes each long and compares by value.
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
        // The array has one slot more than the cycle count. On the last iteration, the last cycle
        // writes its nextMenstruationStartForecast into the final slot, so the list ends with the
        // predicted next start. With no cycles the array is [0] and the result is empty.
        long[] starts = new long[cycleUnitDSes.length + 1];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else if (cycleUnitDSes[i].menstruationStartForecast > 1262318400) {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }

            // Runs only on the last iteration. The predicted start passes the same threshold and
            // duplicate checks as the others, so a prediction equal to an existing start appears
            // once.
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
        // userName is not used; the session user's cycles are read through getALCycleOutput.
        List<CalendarDay> calendarDayList = new ArrayList<CalendarDay>();
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0,temp = 0; i < cycleUnitDSes.length; i++) {
            CalendarDay day = new CalendarDay();
            // Only positive confirmed starts become CalendarDay entries, dated by
            // DateUtils.getSimpleCircleCalendarTopDate, in ascending cycle order. Forecasts never
            // appear in this list.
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
     * Returns only cycles that have a positive confirmed start and are not marked -99, in table
     * order (there is no ORDER BY). Every confirm here is non-zero, so the dedupe keeps exactly
     * one row per distinct confirmed start: the first one read.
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

    /**
     * 读取全部行为数据
     */
    public synchronized List<UserRecordData> getAllRecordDataList(String userName) {

        // Returns only records after 1420070400, the stamp utcStartStamp describes as 2015/1/1
        // 00:00 UTC, oldest first.
        String strSql = "SELECT * FROM record_info " +
                "WHERE userName = ? " +
                " AND recordDate" + " >1420070400 " +
                "ORDER BY recordDate ASC";

        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(userName)});

        List<UserRecordData> tempRecordDataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserRecordData userRecord = new UserRecordData();
            userRecord.setId(cursor.getString(cursor.getColumnIndex("id")));
            // The user name on each bean is the session user's, not the userName argument used in
            // the query.
            userRecord.setUserName(AppSession.getInstance().getUserName());
            userRecord.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
            userRecord.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userRecord.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
            userRecord.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
            userRecord.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            userRecord.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
            userRecord.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
            userRecord.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            userRecord.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
            userRecord.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
            tempRecordDataList.add(userRecord);
        }
        cursor.close();
        //为每条记录补充当天的体温数据
        for (int i = 0; i < tempRecordDataList.size(); i++) {
            // Each record then receives that day's non-deleted temperatures through
            // getSelectedDayTemperature, with the BBT reading first. This costs one extra query
            // per record and always uses the session user. Days without temperatures leave the
            // bean's temperature array unset.
            long recordDate = tempRecordDataList.get(i).getRecordDate();
            List<UserTemperatureInfo> dataList = getSelectedDayTemperature(AppSession.getInstance().getUserName(), DateUtils.getDateStr2bit(recordDate));
            if (dataList.size() > 0) {
                UserTemperatureInfo[] userTempArar = new UserTemperatureInfo[dataList.size()];
                for (int j = 0; j < dataList.size(); j++) {
                    userTempArar[j] = dataList.get(j);
                }
                tempRecordDataList.get(i).setUserTemperatureInfos(userTempArar);
            }
        }
        return tempRecordDataList;
    }

    /**
     * 读取全部行为数据，按日期倒序
     */
    public synchronized List<UserRecordData> getAllRecordDataListDESC(String userName) {

        // Same as getAllRecordDataList except newest first, so temperatures are attached in
        // descending date order.
        String strSql = "SELECT * FROM record_info " +
                "WHERE userName = ? " +
                " AND recordDate" + " > 1420070400 "+
                "ORDER BY recordDate DESC";

        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(userName)});

        List<UserRecordData> tempRecordDataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserRecordData userRecord = new UserRecordData();
            userRecord.setId(cursor.getString(cursor.getColumnIndex("id")));
            userRecord.setUserName(AppSession.getInstance().getUserName());
            userRecord.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
            userRecord.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userRecord.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
            userRecord.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
            userRecord.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            userRecord.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
            userRecord.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
            userRecord.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            userRecord.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
            userRecord.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
            tempRecordDataList.add(userRecord);
        }
        cursor.close();
        //为每条记录补充当天的体温数据
        for (int i = 0; i < tempRecordDataList.size(); i++) {
            long recordDate = tempRecordDataList.get(i).getRecordDate();
            List<UserTemperatureInfo> dataList = getSelectedDayTemperature(AppSession.getInstance().getUserName(), DateUtils.getDateStr2bit(recordDate));
            if (dataList.size() > 0) {
                UserTemperatureInfo[] userTempArar = new UserTemperatureInfo[dataList.size()];
                for (int j = 0; j < dataList.size(); j++) {
                    userTempArar[j] = dataList.get(j);
                }
                tempRecordDataList.get(i).setUserTemperatureInfos(userTempArar);
            }
        }
        return tempRecordDataList;
    }

    /**** HCG 测量记录start ****/

    /**
     * 获取HCG测量记录中的周期列表
     */
    public List<MeasurementRecord> getAllRecordHCGCycle(){
        //筛选还未删除的数据
        String strSql = "SELECT * FROM " +
                "record_hcg_table" +
                " WHERE userName = ? " +
                "and isDelete = 0 " +
                "ORDER BY date ASC";
        // Non-deleted HCG strips of the session user, oldest first. HCGPaperID fills both the
        // paper id and the image name. date is turned into a formatted string by
        // DateUtils.getDateTimeStr2bit, while createDate and updateDate stay epoch values.
        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> recordList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord record = new MeasurementRecord();
                record.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                record.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                record.setHCGDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                record.setHCGResult(cursor.getInt(cursor.getColumnIndex("result")));
                record.setHCGIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                record.setHCGIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                record.setHCGBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                record.setHCGImgOriginalPath(cursor.getString(cursor.getColumnIndex("HCGImgOriginalPath")));
                record.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                record.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
                record.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                record.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
                record.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                record.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                record.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                record.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                record.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                record.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                record.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                recordList.add(record);
            }
            cursor.close();
        }
        return recordList;
    }

    /**** HCG 测量记录end ****/

    /**** LH 测量记录start ****/

    /**
     * 获取LH测量记录中的周期列表
     */
    public List<MeasurementRecord> getAllRecordLHCycle(){

        String strSql = "SELECT * FROM " +
                "record_lh_table" +
                " WHERE userName = ? " +
                "and isDelete = 0 " +
                "ORDER BY date ASC";
        // Same as getAllRecordHCGCycle, for LH strips; it additionally reads LHImgOriginalPath. No
        // page grouping is applied, unlike getAllRecordLHCycle(int).
        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> recordList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord record = new MeasurementRecord();
                record.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                record.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                record.setLHDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                record.setLHResult(cursor.getInt(cursor.getColumnIndex("result")));
                record.setLHIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                record.setLHIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                record.setLHImgOriginalPath(cursor.getString(cursor.getColumnIndex("LHImgOriginalPath")));
                record.setLHBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                record.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                record.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
                record.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                record.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
                record.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                record.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                record.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                record.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                record.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                record.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                record.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                recordList.add(record);
            }
            cursor.close();
        }
        return recordList;
    }

    /**** LH 测量记录end ****/


    /**** 读取数据库相关方法  ****/

    /**
     * 读取基础体温数据，从开始日到结束日每天一条，缺失的天数插零补整
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public List<UserTemperatureInfo> getBBTDataList(String userName, long startTime, long endTime) {
        AppLogger.i("查询体温数据开始 " + "startTime:" + startTime + "----endTime:" + endTime);
        // Both ends are pinned to noon of their local day before differencing, so the count
        // ignores the time of day passed in. Example: a start at 23:00 on day 1 and an end at
        // 01:00 on day 3 give (2 × 86400) / 86400 + 1 = 3 days. An end before the start gives zero
        // or fewer days and an empty result.
        long longStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 12:00:00");
        long longEndTIme = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 12:00:00");
        //相差天数
        int daysBetween = (int) ((longEndTIme - longStartTime) / (60 * 60 * 24)) + 1;
        List<UserTemperatureInfo> realTempList = new ArrayList<>();
        List<UserTemperatureInfo> vacancyFillingList = new ArrayList<>();
        //排序规则  时间升序
        long rangeStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 00:00:00");
        // The query covers whole days, from 00:00:00 of the start day to 23:59:59 of the end day.
        // It returns non-deleted BBT readings only, ascending by time.
        long rangeEndTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 23:59:59");
        String strSql = "SELECT * FROM " +
                "temperature_table" +
                " WHERE userName = ? " +
                " AND measureTime" + " >= " + rangeStartTime +
                " AND measureTime" + " <= " + rangeEndTime +
                " AND isDelete" + " = " + "0" +
                " AND isBBT" + " = " + "1" +
                " ORDER BY measureTime ASC";

        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemp = new UserTemperatureInfo();
            userTemp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemp.setUserName(AppSession.getInstance().getUserName());
            userTemp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemp.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
            userTemp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            realTempList.add(userTemp);
        }
        cursor.close();
        //整理缺失的天数
        for (int j = 0; j < daysBetween; j++) {
            // Each day starts as a placeholder bean that holds only that day's noon timestamp. The
            // first real reading whose time falls inside the day replaces it. Because readings are
            // ascending, a day with two BBT rows shows the earlier one. The result has one entry
            // per day in date order, with placeholders filling the gaps.
            UserTemperatureInfo userTemp = new UserTemperatureInfo();
            long tomorrowTime = longStartTime + 24 * 60 * 60 * j;
            //因为比较时候只比对年月日  故这里定为12:00:00
            userTemp.setMeasureTime(tomorrowTime);
            // Each day's bounds are rebuilt from its date string rather than by adding 86400 to
            // the start, so the window follows the local calendar day of that noon stamp.
            long dayStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(tomorrowTime) + " 00:00:00");
            long dayEndTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(tomorrowTime) + " 23:59:59");
            // A linear scan of all fetched readings for every day, so the cost is days × readings.
            for (int k = 0; k < realTempList.size(); k++) {
                if (realTempList.get(k).getMeasureTime() >= dayStartTime && realTempList.get(k).getMeasureTime() <= dayEndTime) {
                    userTemp = realTempList.get(k);
                    break;
                }
            }
            vacancyFillingList.add(userTemp);
        }
        AppLogger.i("查询体温数据结束");
        return vacancyFillingList;
    }

    /**
     * 供图表使用，读取基础体温数据，缺失的天数插零补整
     *
     * @param startTime 图表绘制的开始时间
     * @param endTime   补整的结束时间
     * @param chartEndTime  查询的结束时间
     */
    public List<UserTemperatureInfo> getBBTDataListByChart(String userName, long startTime, long endTime, long chartEndTime) {
        AppLogger.i("查询体温数据开始 " + "startTime:" + startTime + "----endTime:" + endTime);
        // Same as getBBTDataList, except the query's upper bound comes from chartEndTime while the
        // filled days still run from startTime to endTime. Readings after endTime are fetched but
        // never placed into a day.
        long longStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 12:00:00");
        long longEndTIme = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 12:00:00");
        //相差天数
        int daysBetween = (int) ((longEndTIme - longStartTime) / (60 * 60 * 24)) + 1;
        List<UserTemperatureInfo> realTempList = new ArrayList<>();
        List<UserTemperatureInfo> vacancyFillingList = new ArrayList<>();
        //排序规则  时间升序
        long rangeStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 00:00:00");
        long rangeEndTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(chartEndTime) + " 23:59:59");
        String strSql = "SELECT * FROM " +
                "temperature_table" +
                " WHERE userName = ? " +
                " AND measureTime" + " >= " + rangeStartTime +
                " AND measureTime" + " <= " + rangeEndTime +
                " AND isDelete" + " = " + "0" +
                " AND isBBT" + " = " + "1" +
                " ORDER BY measureTime ASC";

        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemp = new UserTemperatureInfo();
            userTemp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemp.setUserName(AppSession.getInstance().getUserName());
            userTemp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemp.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
            userTemp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            realTempList.add(userTemp);
        }
        cursor.close();
        //整理缺失的天数
        for (int j = 0; j < daysBetween; j++) {
            UserTemperatureInfo userTemp = new UserTemperatureInfo();
            long tomorrowTime = longStartTime + 24 * 60 * 60 * j;
            //因为比较时候只比对年月日  故这里定为12:00:00
            userTemp.setMeasureTime(tomorrowTime);
            long dayStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(tomorrowTime) + " 00:00:00");
            long dayEndTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(tomorrowTime) + " 23:59:59");
            for (int k = 0; k < realTempList.size(); k++) {
                if (realTempList.get(k).getMeasureTime() >= dayStartTime && realTempList.get(k).getMeasureTime() <= dayEndTime) {
                    userTemp = realTempList.get(k);
                    break;
                }
            }
            vacancyFillingList.add(userTemp);
        }
        AppLogger.i("查询体温数据结束");
        return vacancyFillingList;
    }

    /**
     * 获取全部未删除的bbt数据，按测量时间倒序
     */
    public synchronized List<UserTemperatureInfo> getBBTGroupByMonths(String userName) {

        // Returns every non-deleted BBT reading of userName, newest first, as one flat list. No
        // grouping by month happens here.
        List<UserTemperatureInfo> tempList = new ArrayList<>();

        String strSql = "SELECT * FROM " +
                "temperature_table" +
                " WHERE userName = ? " +
                " AND isBBT" + "=1" +
                " AND isDelete" + " = " + "0" +
                " ORDER BY measureTime DESC";
        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemp = new UserTemperatureInfo();
            userTemp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemp.setUserName(AppSession.getInstance().getUserName());
            userTemp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemp.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
            userTemp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            tempList.add(userTemp);
        }
        cursor.close();
        //第一个若不是 isBBT=1，将第一个 isBBT=1 的数据换到首位
        if (tempList.size() > 1 && tempList.get(0).getIsBBT() != 1) {
            for (int j = 1; j < tempList.size(); j++) {
                if (tempList.get(j).getIsBBT() == 1) {
                    UserTemperatureInfo tempInfo = tempList.get(0);
                    tempList.set(0, tempList.get(j));
                    tempList.set(j, tempInfo);
                    break;
                }
            }
        }
        return tempList;
    }

    /**
     * 获取当前时间所属的周期
     */
    public synchronized CycleUnitDS[] getCurrentDayCycle(String userName) {
        // The current time in epoch seconds, the same unit as the cycle starts it is compared
        // with.
        long currentTime = System.currentTimeMillis() / 1000;

        // userName is not used. The session user's cycles are read in ascending cycleNumber order,
        // with -99 rows excluded.
        CycleUnitDS[] cycleUnitDSArray = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] currentCycleDayListStart = new long[cycleUnitDSArray.length];
        int currentCycle = -1;
        for (int i = 0; i < cycleUnitDSArray.length; i++) {
            //优先取确认的经来开始
            if (cycleUnitDSArray[i].menstruationStartConfirm > 0) {
                currentCycleDayListStart[i] = cycleUnitDSArray[i].menstruationStartConfirm;
            } else {
                currentCycleDayListStart[i] = cycleUnitDSArray[i].menstruationStartForecast;
            }
        }

        // Finds the first i with start i ≤ now < start i+1 and returns that single cycle in a
        // one-element array. The last cycle cannot match because it has no following start. A time
        // past the last start, an empty table or a single cycle therefore return null.
        for (int j = 0; j < currentCycleDayListStart.length - 1; j++) {
            if (currentTime >= currentCycleDayListStart[j] && currentTime < currentCycleDayListStart[j + 1]) {
                // Logged at error level with the matched cycle number, but it only traces the
                // match and is not a failure.
                AppLogger.e("出现异常:" + cycleUnitDSArray[j].cycleNumber);
                currentCycle = j;
                break;
            }
        }
        if (currentCycle < 0) {
            return null;
        }
        CycleUnitDS[] currentCycleDayArray = new CycleUnitDS[1];
        currentCycleDayArray[0] = cycleUnitDSArray[currentCycle];

        return currentCycleDayArray;
    }

    /**
     * 根据确认的来经开始时间获取对应的周期
     */
    public synchronized CycleUnitDS[] getCurrentDayNowCycle(String userName, long startTime) {
        // Finds the cycle whose confirmed start equals startTime exactly and returns it in a
        // one-element array, or null if none matches. Cycles whose confirm is 100 or less keep 0
        // in the array, so a startTime of 0 would match the first of them.
        CycleUnitDS[] currentCycleDayArray = null;

        CycleUnitDS[] cycleUnitDSArray = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] currentCycleDayListStart = new long[cycleUnitDSArray.length];
        int currentCycle = -1;
        for (int i = 0; i < cycleUnitDSArray.length; i++) {
            //只取确认的经来开始
            if (cycleUnitDSArray[i].menstruationStartConfirm > 100) {
                currentCycleDayListStart[i] = cycleUnitDSArray[i].menstruationStartConfirm;
            }
        }

        // Unlike the interval searches, every index is checked, including the last cycle.
        for (int j = 0; j < currentCycleDayListStart.length; j++) {
            if (startTime == currentCycleDayListStart[j]) {
                AppLogger.e("currentCycle num:" + cycleUnitDSArray[j].cycleNumber);
                currentCycle = j;
                break;
            }
        }
        if (currentCycle < 0) {
            return null;
        }
        currentCycleDayArray = new CycleUnitDS[1];
        currentCycleDayArray[0] = cycleUnitDSArray[currentCycle];

        return currentCycleDayArray;
    }

    /**
     * 第一个已确认的来经开始时间，没有时为0
     */
    public synchronized long getCycleUnitDSMensesFirstStartConfirm(String userName) {
        // Returns the positive confirmed start of the lowest-numbered cycle that has one, because
        // getALCycleOutput orders by cycleNumber. Returns 0 when no cycle is confirmed. userName
        // is not used.
        CycleUnitDS[] cycleUnitDSArray = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long firstMensesFirstStartConfirm = 0;
        for (int i = 0; i < cycleUnitDSArray.length; i++) {
            long startConfirm = cycleUnitDSArray[i].menstruationStartConfirm;
            if (startConfirm > 0) {
                firstMensesFirstStartConfirm = cycleUnitDSArray[i].menstruationStartConfirm;
                break;
            }
        }
        return firstMensesFirstStartConfirm;
    }

    // 用户数据库表的Dao

    /**
     * @return 用户缺测的点
     */
    public synchronized Set<Long> getMissRecordDateSet() {
        // Builds two day sets for the session user: every record_info date and every
        // temperature_table time, deleted readings included. Each is pinned to noon of its local
        // day so the sets compare by day. findMissedRecords then returns the temperature days that
        // have no record row, which insertMissedRecSet can turn into empty records.
        Set<Long> recordSet = new HashSet<>();
        Set<Long> temperatureSet = new HashSet<>();
        try {
            // The transaction wraps only reads. On an exception, the sets keep whatever was added
            // before it, the error is logged, and the comparison still runs.
            database.beginTransaction();

            String userName = AppSession.getInstance().getUserName();

            //获取该用户所有记录的日期
            Cursor cursorInfo = database.rawQuery("SELECT recordDate FROM record_info WHERE userName = ? ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
            //体温表
            Cursor cursorTemperature = database.rawQuery("SELECT measureTime FROM temperature_table WHERE userName = ? ORDER BY measureTime ASC", new String[]{String.valueOf(userName)});

            while (cursorInfo.moveToNext()) {
                recordSet.add(DateUtils.getStringToDate(DateUtils.getDateStr2bit(cursorInfo.getLong(cursorInfo.getColumnIndex("recordDate"))) + " 12:00:00"));
            }
            while (cursorTemperature.moveToNext()) {
                temperatureSet.add(DateUtils.getStringToDate(DateUtils.getDateStr2bit(cursorTemperature.getLong(cursorTemperature.getColumnIndex("measureTime"))) + " 12:00:00"));
            }
            cursorInfo.close();
            cursorTemperature.close();

            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
        return findMissedRecords(recordSet, temperatureSet);
    }

    public String getPIN(){
        // Returns the stored pin for the session user, or an empty string when there is no row.
        // With several rows the last one read wins.
        String pin = "";
        Cursor cursor = database.rawQuery("SELECT pin FROM user_preference WHERE userName = ?", new String[]{String.valueOf(AppSession.getInstance().getUserName())});
        while (cursor.moveToNext()) {
            pin = cursor.getString(cursor.getColumnIndex("pin"));
        }
        cursor.close();
        return pin;
    }

    /**
     * 获取一定范围内有排卵日标记的记录，并把这些记录的排卵日字段重置为0
     *
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public synchronized List<UserRecordData> getRecordDataAndUpdateOvulationInfo(String userName, long startTime, long endTime) {
        // Returns the user's records in the inclusive range that carry a non-zero ovulationInfo,
        // oldest first, and clears that field in the database for each one. The returned beans
        // still hold the original ovulationInfo values, so callers see what was cleared.
        List<UserRecordData> infoList = new ArrayList<>();

        try {

            // startTime and endTime are spliced into the SQL as numbers; only the user name is
            // bound.
            Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND ovulationInfo != 0 AND recordDate >= " + startTime + " AND recordDate <= " + endTime + " ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
            while (cursor.moveToNext()) {
                UserRecordData entity = new UserRecordData();

                entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                entity.setUserName(AppSession.getInstance().getUserName());
                entity.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
                entity.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
                entity.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
                entity.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
                entity.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
                entity.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
                entity.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
                entity.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
                entity.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
                entity.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
                infoList.add(entity);
            }
            cursor.close();

            // The writes run in a transaction begun after the read. A failure on any row rolls
            // back every cleared row and is only logged.
            database.beginTransaction();
            for (int i = 0; i < infoList.size(); i++) {
                // A positional REPLACE with fourteen values in record_info's column order. The
                // edit date fills both the fourth and fifth positions, and 0 takes the tenth (the
                // ovulationInfo slot), exactly as saveRecordData(UserRecordData) lays them out.
                // Adding a column to record_info means updating every positional insert in this
                // class.
                database.execSQL("REPLACE INTO record_info VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)", new Object[]{
                        infoList.get(i).getId(),
                        infoList.get(i).getUserName(),
                        infoList.get(i).getRecordDate(),
                        infoList.get(i).getRecordEditDate(),
                        infoList.get(i).getRecordEditDate(),
                        infoList.get(i).getSymptomInfo(),
                        infoList.get(i).getMucusInfo(),
                        infoList.get(i).getMensesInfo(),
                        infoList.get(i).getCopulationInfo(),
                        0,
                        infoList.get(i).getSexTime(),
                        infoList.get(i).getMemoInfo(),
                        infoList.get(i).getIsSynced(),
                        infoList.get(i).getWeightsInfo()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
        return infoList;
    }


    /**
     * 获取基于G1计算所需输入的DayUnitDSInput[] 数组
     *
     * @param userName
     * @return
     */
    public synchronized DayUnitDSInput[] getDayInputListFromG1Record(String userName) {
        // Builds the cycle algorithm's day input array from every record of userName, oldest
        // first: one DayUnitDSInput per kept record.
        List<DayUnitDSInput> dayUnitDSInputList = new ArrayList<>();
        List<UserRecordData> infoList = new ArrayList<>();


        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {


            long recordDate = cursor.getLong(cursor.getColumnIndex("recordDate"));
            // Records before local 2015-01-01 00:00:00 are skipped. The bound comes from
            // DateUtils.getStringToDate, so it follows the device time zone, unlike the fixed
            // 1420070400 used by other queries.
            if (recordDate < DateUtils.getStringToDate("2015-01-01 00:00:00")) {
                continue;
            }

            UserRecordData entity = new UserRecordData();
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity.setUserName(AppSession.getInstance().getUserName());
            entity.setRecordDate(recordDate);
            entity.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
            entity.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
            entity.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
            entity.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            entity.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
            entity.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
            entity.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            entity.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
            entity.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
            infoList.add(entity);
        }
        cursor.close();

        // All non-deleted BBT readings from time 0, ascending. getTemperatureList also runs one
        // record lookup per reading to set tempFlag.
        List<UserTemperatureInfo> temperatureList = getTemperatureList(AppSession.getInstance().getUserName(), 0L);
        //infoList和temperatureList都是按时间升序排列的
        if (infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                DayUnitDSInput dayUnitDSInput = new DayUnitDSInput();
                // Each record is reduced to its day's zero time via DateUtils.getDateZeroTime2bit,
                // and that value becomes the input's date.
                long infoBaseTime = DateUtils.getDateZeroTime2bit(infoList.get(i).getRecordDate());
                for (int k = 0; k < temperatureList.size(); k++) {
                    // Takes the first BBT reading within ±43200 seconds of that zero time.
                    // Example: with zero time Z, a reading at Z − 3600 (the previous evening) is
                    // taken, but one at Z + 43200 is not, because the upper bound is exclusive.
                    // Without a match, BBT keeps DayUnitDSInput's default. The scan restarts from
                    // the first reading for every record, so the cost is records × readings.
                    long dis = temperatureList.get(k).getMeasureTime() - infoBaseTime;
                    // 体温测量时间在当天零点前后半天(43200秒)之内
                    if ((dis >= -43200L) && (dis < 43200L)) {
                        dayUnitDSInput.BBT = (float) temperatureList.get(k).getTemperature();
                        break;
                    }
                }
                dayUnitDSInput.menstruationRecord = UserRecordData.divideBytes(infoList.get(i).getMensesInfo(), 2, 0);
                dayUnitDSInput.date = infoBaseTime;
                // tempFlag is the record's raw symptomInfo, while menstruationRecord above goes
                // through UserRecordData.divideBytes on mensesInfo.
                dayUnitDSInput.tempFlag = infoList.get(i).getSymptomInfo();
                dayUnitDSInputList.add(dayUnitDSInput);
            }
        }
        return dayUnitDSInputList.toArray(new DayUnitDSInput[dayUnitDSInputList.size()]);
    }


    /**
     * 获取最后一次月经开始记录
     * 1、在所有月经记录中找出日期最新的月经出血记录。
     * 2、在该记录之前9天内的记录中，取最早的月经出血记录作为月经开始记录。
     *
     * @param userName
     * @return
     */
    public synchronized UserRecordData getLastMensesRecordData(String userName) {
        List<UserRecordData> infoList = new ArrayList<>();
        // Only recordDate and mensesInfo are read, in table order. No rows return null; a single
        // row is returned as is, without the blood check.
        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND mensesInfo != 0 ", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserRecordData entity = new UserRecordData();
            entity.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
            entity.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            infoList.add(entity);
        }
        cursor.close();
        AppLogger.i("用户的月经开始记录数：" + infoList.size());
        if (infoList.size() == 0) {
            return null;
        }
        if (infoList.size() == 1) {
            return infoList.get(0);
        }
        // The candidate starts as the first row read. Any later row that is both newer and a blood
        // record according to UserRecordData.isMensesBlood replaces it. The result is the newest
        // blood day, unless row 0 is newer than all of them.
        UserRecordData userRecordData = new UserRecordData();
        userRecordData.setRecordDate(infoList.get(0).getRecordDate());
        userRecordData.setMensesInfo(infoList.get(0).getMensesInfo());
        for (int i = 1; i < infoList.size(); i++) {
            if (infoList.get(i).getRecordDate() > userRecordData.getRecordDate() &&
                    UserRecordData.isMensesBlood(infoList.get(i).getMensesInfo())) {
                userRecordData.setRecordDate(infoList.get(i).getRecordDate());
                userRecordData.setMensesInfo(infoList.get(i).getMensesInfo());
            }
        }
        AppLogger.e("userRecordData1 getRecordDate:" + userRecordData.getRecordDate() + " getMensesInfo:" + userRecordData.getMensesInfo());
        // Start of the candidate's local day. 777600 seconds is 9 × 86400, so getRecordDataList is
        // asked for the window from nine days before that day up to it. That method returns one
        // entry per day, placeholders included.
        long dayStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(userRecordData.getRecordDate()) + " 00:00:00");
        //获取最近9天的记录数据
        List<UserRecordData> list = getRecordDataList(AppSession.getInstance().getUserName(), dayStartTime - 777600L, dayStartTime);
        if (list != null && list.size() != 0) {
            // The candidate's date changes inside the loop. Once the first earlier blood day is
            // taken, every later day compares against it and is skipped, so the earliest blood day
            // in the window wins. Example: blood on days −5 and −2 before the candidate gives day
            // −5. Only the date and mensesInfo are copied into the candidate.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getRecordDate() >= userRecordData.getRecordDate()) {
                    continue;
                }
                if (UserRecordData.isMensesBlood(list.get(i).getMensesInfo())) {
                    userRecordData.setRecordDate(list.get(i).getRecordDate());
                    //取最后的月经开始日期的时候，取最早的月经流量
                    userRecordData.setMensesInfo(list.get(i).getMensesInfo());
                }
            }
        }
        AppLogger.i("用户的月经开始记录：" + userRecordData.getRecordDate());
        return userRecordData;
    }

    /**
     * 获取某日期之后的所有记录
     *
     * @param userName
     * @param startTime
     * @return
     */
    public synchronized List<UserRecordData> getRecordDataList(String userName, long startTime) {
        // All records from startTime on, inclusive, oldest first, with no per-day padding.
        // startTime is spliced into the SQL.
        List<UserRecordData> infoList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND recordDate >= " + startTime + " ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserRecordData entity = new UserRecordData();
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity.setUserName(AppSession.getInstance().getUserName());
            entity.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
            entity.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
            entity.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
            entity.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
            entity.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            entity.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
            entity.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
            entity.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            entity.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
            entity.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
            infoList.add(entity);
        }
        cursor.close();
        return infoList;
    }

    /**
     * 获取一定时间范围内的记录，供算法使用
     *
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public synchronized List<UserRecordData> getRecordDataListForAl(String userName, long startTime, long endTime) {
        // Records of userName with recordDate in [startTime, endTime], inclusive at both ends,
        // oldest first. Unlike getRecordDataList(String, long, long), it returns only existing
        // rows, with no per-day placeholders.
        List<UserRecordData> infoList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND recordDate >= " + startTime + " AND recordDate <= " + endTime + " ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserRecordData entity = new UserRecordData();
            entity.setId(cursor.getString(cursor.getColumnIndex("id")));
            entity.setUserName(AppSession.getInstance().getUserName());
            entity.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
            entity.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
            entity.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
            entity.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
            entity.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            entity.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
            entity.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
            entity.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            entity.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
            entity.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
            infoList.add(entity);
        }
        cursor.close();
        return infoList;
    }

    /**
     * 获取最后一次连接的mac地址
     * @param userName
     * @return
     */
    public synchronized String getMacAddress(String userName) {
        // Null when the user has no preference row; with several rows the last one read wins.
        String macAddress = null;
        Cursor cursor = database.rawQuery("SELECT * FROM user_preference WHERE userName = ?", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            macAddress = cursor.getString(cursor.getColumnIndex("macAddress"));
        }
        cursor.close();
        return macAddress;
    }

    /**
     * 获取最后一次连接的设备类型
     * @param userName
     * @return
     */
    public synchronized int getDeviceType(String userName) {
        // Returns 0 when the user has no preference row.
        int deviceType = 0;
        Cursor cursor = database.rawQuery("SELECT * FROM user_preference WHERE userName = ?", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        }
        cursor.close();
        return deviceType;
    }

    /**
     * 获取激素检测列表
     */
    public List<HormoneListItemBean> getHormoneList(String userName) {

        // Non-deleted hormone results of userName, newest check_time first. This table uses
        // snake_case columns (user_name, is_delete), so updateDBSyncFlag, which expects userName
        // and isSynced, does not apply to it.
        List<HormoneListItemBean> hormoneList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM hormone_table WHERE user_name = ?  AND is_delete = 0 ORDER BY check_time DESC", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            HormoneListItemBean entity = new HormoneListItemBean();

            entity.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
            entity.setDeleted(cursor.getInt(cursor.getColumnIndex("is_delete")));
            entity.setHormoneId(cursor.getString(cursor.getColumnIndex("hormone_id")));
            entity.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
            entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
            entity.setCheckTime(cursor.getLong(cursor.getColumnIndex("check_time")));
            // doctor_advices feeds the note field and img_path the picture URL. updateHormone and
            // insertRecordHormone write the same pairs.
            entity.setNote(cursor.getString(cursor.getColumnIndex("doctor_advices")));
            entity.setPicUrl(cursor.getString(cursor.getColumnIndex("img_path")));
            //    获取fsh结果值
            entity.setFshResult(cursor.getDouble(cursor.getColumnIndex("fsh")));
            entity.setFshUnit(cursor.getString(cursor.getColumnIndex("fsh_unit")));
            //    获取lh结果值
            entity.setLhResult(cursor.getDouble(cursor.getColumnIndex("lh")));
            entity.setLhUnit(cursor.getString(cursor.getColumnIndex("lh_unit")));
            //    获取e2结果值
            entity.setE2Result(cursor.getDouble(cursor.getColumnIndex("e2")));
            entity.setE2Unit(cursor.getString(cursor.getColumnIndex("e2_unit")));
            //    获取p结果值
            entity.setpResult(cursor.getDouble(cursor.getColumnIndex("p")));
            entity.setpUnit(cursor.getString(cursor.getColumnIndex("p_unit")));
            //    获取t结果值
            entity.settResult(cursor.getDouble(cursor.getColumnIndex("t")));
            entity.settUnit(cursor.getString(cursor.getColumnIndex("t_unit")));
            //    获取prl结果值
            entity.setPrlResult(cursor.getDouble(cursor.getColumnIndex("prl")));
            entity.setPrlUnit(cursor.getString(cursor.getColumnIndex("prl_unit")));

            hormoneList.add(entity);
        }
        cursor.close();
        return hormoneList;
    }


    public List<MessageResp.DataBean> getMessage() {
        // Lists the session user's messages that are not recalled, newest create_time first. An
        // extras bean is always created, even when all its columns are null.
        List<MessageResp.DataBean> messageList = new ArrayList<>();

        Cursor cursor = database.rawQuery("SELECT * FROM message_center WHERE userName = ? and recalled =0 order by create_time DESC ", new String[]{String.valueOf(AppSession.getInstance().getUserName())});
        while (cursor.moveToNext()) {
            MessageResp.DataBean entity = new MessageResp.DataBean();
            entity.setId(cursor.getString(cursor.getColumnIndex("message_id")));
            entity.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));

            // recalled was stored through ContentValues' Boolean overload and comes back as a
            // number here; any positive value reads as true.
            entity.setRecalled(cursor.getInt(cursor.getColumnIndex("recalled")) > 0);

            entity.setRead_duration(cursor.getLong(cursor.getColumnIndex("read_duration")));
            entity.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
            entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            entity.setType(cursor.getInt(cursor.getColumnIndex("type")));

            MessageResp.DataBean.ExtrasBean extra = new MessageResp.DataBean.ExtrasBean();
            extra.setMessageId(entity.getId());
            extra.setExpireTime(cursor.getString(cursor.getColumnIndex("expire_time")));
            extra.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
            extra.setSwitchToView(cursor.getString(cursor.getColumnIndex("switchToView")));
            String activityJson = cursor.getString(cursor.getColumnIndex("activity"));

            // The activity column holds the Gson JSON written by addMessageToCenter. It is parsed
            // only when non-empty, so messages without one keep a null activity.
            if(!TextUtils.isEmpty(activityJson)){
                Gson gson = new Gson();
                MessageResp.ActivityBean activity = gson.fromJson(activityJson, MessageResp.ActivityBean.class);
                if(activity!=null){
                    extra.setActivity(activity);
                }
            }

            extra.setUrl(cursor.getString(cursor.getColumnIndex("url")));

            entity.setExtras(extra);

            // create_time, the local storing time, is exposed as the bean's activity time.
            entity.setActivityTime(cursor.getString(cursor.getColumnIndex("create_time")));
            entity.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));

            messageList.add(entity);
        }
        cursor.close();
        return messageList;
    }

    // Local database queries for test-paper records, temperatures and cycle data.

    /**
     * 获取单个Day records
     */
    public List<MeasurementRecord> getRecordHCG(String recordId){
        // recordId is converted to seconds with DateUtils.getDateToSencond and back to a day
        // string. The query therefore covers the whole local day of that record: non-deleted
        // strips of the session user, newest first.
        String second = DateUtils.getDateStr2bit(DateUtils.getDateToSencond(recordId));
        long st = DateUtils.getStringToDate(second + " 00:00:00");
        long end = DateUtils.getStringToDate(second + " 23:59:59");

        // The day bounds are spliced into the SQL as quoted text, while the user name is bound.
        Cursor cursor = database.rawQuery("SELECT * FROM record_hcg_table" +
                " WHERE date >= '" + st + "' and date <= '" + end +
                "' and userName = ? and isDelete = 0 order by date  DESC",
                new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> records = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                MeasurementRecord record = new MeasurementRecord();
                record.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                record.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                record.setHCGDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                record.setHCGResult(cursor.getInt(cursor.getColumnIndex("result")));
                record.setHCGIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                record.setHCGIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                record.setHCGBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                record.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                record.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
                record.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                record.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
                record.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                record.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                record.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                record.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                record.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                record.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                record.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                records.add(record);
            }
            cursor.close();
        }

        return records;
    }

    public List<MeasurementRecord> getRecordHCGCycle(String start, String end, String cycleid){

        // start and end are date-time strings parsed by DateUtils.getStringToDate. The range
        // excludes start and includes end, so a strip dated exactly at start is left out. Results
        // are oldest first. cycleid plays no part in the query.
        long st = DateUtils.getStringToDate(start);
        long ed = DateUtils.getStringToDate(end);

        Cursor cursor = database.rawQuery("SELECT * FROM record_hcg_table" +
                " WHERE date > '" + st + "' and date <='" + ed +
                "' and userName = ? and isDelete = 0 ORDER BY date ASC",
                new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> records = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                MeasurementRecord record = new MeasurementRecord();
                record.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                record.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                record.setHCGDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                record.setHCGResult(cursor.getInt(cursor.getColumnIndex("result")));
                record.setHCGIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                record.setHCGIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                record.setHCGBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                record.setHCGImgOriginalPath(cursor.getString(cursor.getColumnIndex("HCGImgOriginalPath")));
                record.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                record.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
                record.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                record.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
                record.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                record.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                record.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                record.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                record.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                record.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                record.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                records.add(record);
            }
            cursor.close();
        }

        return records;
    }


    /**
     * 获取单个Day records
     */
    public List<MeasurementRecord> getRecordLH(String recordId){
        // Same day window as getRecordHCG, for the session user's non-deleted LH strips, newest
        // first.
        String second = DateUtils.getDateStr2bit(DateUtils.getDateToSencond(recordId));
        long st = DateUtils.getStringToDate(second + " 00:00:00");
        long end = DateUtils.getStringToDate(second + " 23:59:59");

      String   sql = "SELECT * FROM record_lh_table" +
                " WHERE date >= '" + st + "' and date <= '" + end +
                "' and userName = ? and isDelete = 0  order by date DESC";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.getInstance().getUserName())});
        List<MeasurementRecord> records = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                MeasurementRecord record = new MeasurementRecord();
                record.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                record.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                record.setLHDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                record.setLHResult(cursor.getInt(cursor.getColumnIndex("result")));
                record.setLHIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                record.setLHIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                record.setLHBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                record.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                record.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
                record.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                record.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
                record.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                record.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                record.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                record.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                record.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                record.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));

                records.add(record);
            }
            cursor.close();
        }

        return records;
    }
  public List<MeasurementRecord> getRecordLHAsc(String recordId, int page){
        // Same day window as getRecordLH, but oldest first, and only strips of the requested page
        // group are kept.
        String second = DateUtils.getDateStr2bit(DateUtils.getDateToSencond(recordId));
      long st = DateUtils.getStringToDate(second + " 00:00:00");
      long end = DateUtils.getStringToDate(second + " 23:59:59");

      String   sql = "SELECT * FROM record_lh_table" +
              " WHERE date >= '" + st + "' and date <= '" + end +
              "' and userName = ? and isDelete = 0  order by date ASC";


        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(AppSession.getInstance().getUserName())});
        List<MeasurementRecord> records = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                // page and AiAnalysisType are read first, so rows outside the group are skipped
                // before a bean is built. Group 0 takes page 7, or page 0 with type 7; group 1
                // takes page 0 with any other type, and every page other than 0 and 7. Examples:
                // page 0 with type 7 goes to group 0, page 3 to group 1, page 7 with any type to
                // group 0. Any other page argument returns an empty list.
                int pageTmp = cursor.getInt(cursor.getColumnIndex("page"));
                int aiAnalysisType = cursor.getInt(cursor.getColumnIndex("AiAnalysisType"));
                // page 0 takes records on page 7 (or unpaged ones analysed as type 7), page 1 takes all others
                if(page == 0 && (pageTmp == 0 && aiAnalysisType == 7 || pageTmp == 7) || page == 1 &&
                        (pageTmp == 0 && aiAnalysisType != 7 || pageTmp != 0 && pageTmp != 7)) {
                    MeasurementRecord record = new MeasurementRecord();
                    record.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                    record.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                    record.setLHDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                    record.setLHResult(cursor.getInt(cursor.getColumnIndex("result")));
                    record.setLHIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                    record.setLHIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                    record.setLHBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                    record.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                    record.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
                    record.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                    record.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
                    record.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                    record.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                    record.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                    record.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                    record.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                    record.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                    record.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                    record.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                    // The stored page is kept as read, so a page 0 row in group 0 still reports
                    // page 0.
                    record.setPage(pageTmp);
                    records.add(record);
                }
            }
            cursor.close();
        }

        return records;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        // Hands out the shared connection. A caller that closes it, or leaves a transaction open
        // on it, affects every method of this instance.
        return database;
    }

    public synchronized DayUnitDSOutput getSelectedDayALDayUnitDSOutput(String userID, long date){
        return new DayUnitDSOutput();
    }

    /**
     * 获取某天的全部温度数据（包含已删除的），BBT排在第一位.
     */
    public synchronized List<UserTemperatureInfo> getSelectedDayAllTemperatureIncludeDeleted(String userID, String currentDateTimeMillis) {
        List<UserTemperatureInfo> temperatureList = new ArrayList<>();
        
        // currentDateTimeMillis is used as a day string: ' 00:00:00' and ' 23:59:59' are appended
        // and parsed. It must therefore be in the format DateUtils.getStringToDate expects.
        long measureStartTime = DateUtils.getStringToDate(currentDateTimeMillis + " 00:00:00");
        long measureEndTime = DateUtils.getStringToDate(currentDateTimeMillis + " 23:59:59");
        // There is no isDelete or isBBT condition, so deleted readings of the day are included,
        // oldest first.
        String temperatureSql = "SELECT * FROM temperature_table"
                + " WHERE userName = ? AND measureTime >= " + measureStartTime + " AND measureTime <= " + measureEndTime + " "
                + "ORDER BY measureTime ASC";

        Cursor cursor = database.rawQuery(temperatureSql, new String[]{String.valueOf(userID)});

        while(cursor.moveToNext()){
            UserTemperatureInfo temperature = new UserTemperatureInfo();
            // Both the string-based fields (id, basal temperature, formatted dates, deleted flag)
            // and the numeric ones are filled, so callers using either set see the same reading.
            temperature.setTemperatureID(cursor.getString(cursor.getColumnIndex("temperatureId")));
            temperature.setBasalBodyTempreture(cursor.getDouble(cursor.getColumnIndex("temperature")));
            temperature.setTemperatureDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("measureTime"))));
            temperature.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            temperature.setTemperatureEditDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("updateDate"))));
            temperature.setType(cursor.getInt(cursor.getColumnIndex("type")));
            temperature.setDeleted(cursor.getInt(cursor.getColumnIndex("isDelete")));
            temperature.setUserName(AppSession.getInstance().getUserName());
            temperature.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            temperature.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            temperature.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            temperature.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
            temperature.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            temperatureList.add(temperature);
        }
        cursor.close();

        // Moves the first BBT reading to index 0 and returns right after the swap; the displaced
        // reading takes the BBT's former slot.
        if(temperatureList.size() > 1 && temperatureList.get(0).getIsBBT() != 1){
            for (int i = 1; i < temperatureList.size(); i++) {
                if(temperatureList.get(i).getIsBBT() == 1){
                    UserTemperatureInfo temp = temperatureList.get(0);
                    temperatureList.set(0, temperatureList.get(i));
                    temperatureList.set(i, temp);
                    return temperatureList;
                }
            }
        }

        return temperatureList;
    }

    /**
     * 获取当天0点0分0秒到23点59分59秒之间未删除的BBT温度.
     */
    public synchronized UserTemperatureInfo getSelectedDayBBTTemperature(String userID, String currentDateTimeMillis) {
        // Always returns a bean, an empty one when the day has no non-deleted BBT reading. Callers
        // must check its fields rather than compare it with null.
        UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
        
        long measureStartTime = DateUtils.getStringToDate(currentDateTimeMillis + " 00:00:00");
        long measureEndTime = DateUtils.getStringToDate(currentDateTimeMillis + " 23:59:59");

        String temperatureSql = "SELECT * FROM temperature_table"
                + " WHERE userName = ? AND measureTime >= " + measureStartTime + " AND measureTime <= " + measureEndTime + " AND isDelete = 0 "
                + " AND isBBT = 1 ";

        Cursor cursor = database.rawQuery(temperatureSql, new String[]{String.valueOf(userID)});

        // With several BBT readings, each row overwrites the same bean. There is no ORDER BY, so
        // which reading remains depends on the order SQLite returns rows in.
        while (cursor.moveToNext()) {
            userTemperatureInfo.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemperatureInfo.setUserName(AppSession.getInstance().getUserName());
            userTemperatureInfo.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemperatureInfo.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemperatureInfo.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemperatureInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemperatureInfo.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
            userTemperatureInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
        }
        cursor.close();

        return userTemperatureInfo;
    }

    public synchronized List<UserTemperatureInfo> getSelectedDayBBTTemperatureList(String userID, String currentDateTimeMillis) {
        // List form of getSelectedDayBBTTemperature: every non-deleted BBT reading of the day,
        // with no ORDER BY.
        List<UserTemperatureInfo> list = new ArrayList<>();
        
        long measureStartTime = DateUtils.getStringToDate(currentDateTimeMillis + " 00:00:00");
        long measureEndTime = DateUtils.getStringToDate(currentDateTimeMillis + " 23:59:59");

        String temperatureSql = "SELECT * FROM temperature_table"
                + " WHERE userName = ? AND measureTime >= " + measureStartTime + " AND measureTime <= " + measureEndTime + " AND isDelete = 0 "
                + " AND isBBT = 1 ";

        Cursor cursor = database.rawQuery(temperatureSql, new String[]{String.valueOf(userID)});

        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
            userTemperatureInfo.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemperatureInfo.setUserName(AppSession.getInstance().getUserName());
            userTemperatureInfo.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemperatureInfo.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemperatureInfo.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemperatureInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemperatureInfo.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
            userTemperatureInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            list.add(userTemperatureInfo);
        }
        cursor.close();

        return list;
    }

    /**所选日期所在周期的下一次经期开始日期*/
    public synchronized long getSelectedDayCycleUnitDSMensesEndConfirm(String userID, long currentUtcStamp) {
        // Uses getALCycleOutput2LH, so -99 rows are included; userID is not used. Each start is
        // the confirmed date when positive, otherwise the forecast.
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LH(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        // Returns the start after the containing cycle's. With starts [A, B, C], a stamp in [A, B)
        // gives B and one in [B, C) gives C.
        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return starts[i + 1];
            }
        }

        // A stamp before A, or on or after C, falls through to the last start, C. Fewer than two
        // cycles give 0.
        return starts.length > 1 ? starts[starts.length - 1] : 0L;
    }

    /**所选日期所在周期的经期开始日期*/
    public synchronized long getSelectedDayCycleUnitDSMensesStartConfirm(String userID, long currentUtcStamp) {

        // Same start list as the EndConfirm variant (-99 rows included), but returns the
        // containing cycle's own start. With [A, B, C], [A, B) gives A and [B, C) gives B.
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LH(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return starts[i];
            }
        }

        // Outside every interval, the last start is returned, the same fallback as the EndConfirm
        // variant. Fewer than two cycles give 0.
        return starts.length > 1 ? starts[starts.length - 1] : 0L;
    }

    /**所选日期所在周期的经期开始日期，只查找剔除带99的周期*/
    public synchronized long getSelectedDayCycleUnitDSMensesStartConfirmWith99(String userID, long currentUtcStamp) {

        // Same search as getSelectedDayCycleUnitDSMensesStartConfirm, but over
        // getALCycleOutput2LHWithout99, so cycles marked -99 are left out of the start list.
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LHWithout99(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return starts[i];
            }
        }

        return starts.length > 1 ? starts[starts.length - 1] : 0L;
    }

    /**所选日期所在周期的周期序号*/
    public synchronized long getSelectedDayCycleUnitDSNum(String userID, long currentUtcStamp) {
        // Same interval search over getALCycleOutput (duplicate confirms removed, -99 excluded),
        // but returns the containing cycle's cycleNumber. Outside every interval it returns the
        // last cycle's number; with fewer than two cycles it returns 0.
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if(cycleUnitDSes[i].menstruationStartConfirm > 0){
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return cycleUnitDSes[i].cycleNumber;
            }
        }

        return starts.length > 1 ? cycleUnitDSes[starts.length -1].cycleNumber : 0L;
    }

	/**
	 * @param userName
	 * @param selectedTime
	 * @return
	 * 根据选择日期，获取当天最新的一个温度，按用户设置的温度单位返回
	 */
	public synchronized String getSelectedDayLatestTemp(String userName, long selectedTime){

		try{
			// The sentinel text stands for "no reading". It survives only when the day has no
			// non-deleted reading, and then the localized R.string.today_unmeasured is returned
			// instead.
			String tempString = "今天\n未测温";
			int temperatureTagInfo = 0;
			// The day is formatted with DateUtils.getSimpleCircleCalendarTopDate and then bounded
			// to 00:00:00 and 23:59:59, so that format must be one getStringToDate parses.
			String dateSting = DateUtils.getSimpleCircleCalendarTopDate(selectedTime);
			long startTime = DateUtils.getStringToDate(dateSting + " 00:00:00");
			long endTime = DateUtils.getStringToDate(dateSting + " 23:59:59");
			Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ? AND "
					+"measureTime >= " + startTime
					+" AND measureTime <= " + endTime
					+" AND isDelete = 0 "
					+"ORDER BY measureTime ASC", new String[]{String.valueOf(userName)});
			// Rows are ascending by time, so the loop ends holding the day's latest reading of any
			// type, together with that reading's type flags.
			while(cursor.moveToNext()){
				tempString = cursor.getString(cursor.getColumnIndex("temperature"));
				temperatureTagInfo = cursor.getInt(cursor.getColumnIndex("type"));
			}
			cursor.close();
			
			if(tempString.equals("今天\n未测温")){
				
				return App.getAppString(R.string.today_unmeasured);
				
				
			}else{
				
				//用户设置温度的单位
				if(AppSession.getInstance().getMemory_preference_tempType() == 1){
					
					//摄氏度转化
					if(extractBits(temperatureTagInfo, 1, 3) == 0){
						
						// With the session preference 1, a reading whose type bit 3 is 0 is
						// returned as stored, and one with bit 3 set goes through
						// TemperatureUtils.convertTempStr. Example: type 8 (binary 1000) has bit 3
						// set.
						return tempString;
						
					}else if(extractBits(temperatureTagInfo, 1, 3) == 1){
						
						return TemperatureUtils.convertTempStr(tempString);
						
					}
					
				}else{
					
					//华氏度转化
					if(extractBits(temperatureTagInfo, 1, 3) == 0){
						
						// For any other preference the roles swap: bit 3 clear goes through
						// TemperatureUtils.getTempStr, and bit 3 set is returned as stored. A
						// one-bit extract can only be 0 or 1, so one of the branches always
						// returns.
						return TemperatureUtils.getTempStr(tempString);
						
					}else if(extractBits(temperatureTagInfo, 1, 3) == 1){
						
						return tempString;
						
					}
					
				}
				
			}
		}catch(Exception e){
			AppLogger.error("出现异常:"+e);
			
		}
		
		// Reached only after an exception has been caught and logged.
		return null;
	}
	
	
	/**
	 * @param userId
	 * @param selectedDate
	 * @return
	 * 查询当前所选日期的数据（标记和症状）
	 */
	public UserRecordData getSelectedDayRecordData(String userId, String selectedDate){
		
		// Returns the day's record for userId as a bean: an empty one when there is no row, never
		// null. selectedDate is a day string bounded to 00:00:00 and 23:59:59. With several rows
		// in the day, the last one read wins.
		UserRecordData userRecordData = new UserRecordData();
		
		String dayStr = selectedDate;
		long recordDate = DateUtils.getStringToDate(dayStr + " 00:00:00");
		long recordEndTime = DateUtils.getStringToDate(dayStr + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND "
				+"recordDate >= " + recordDate
				+" AND recordDate <= " + recordEndTime, new String[]{String.valueOf(userId)});
		while(cursor.moveToNext()){
			
			userRecordData.setId(cursor.getString(cursor.getColumnIndex("id")));
			userRecordData.setUserName(AppSession.getInstance().getUserName());
			userRecordData.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
			userRecordData.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
			
			userRecordData.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
			userRecordData.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
			userRecordData.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
			userRecordData.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
			userRecordData.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
			userRecordData.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
			userRecordData.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
			userRecordData.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
		}
		cursor.close();
		
		return userRecordData;
	}
	
	/**
	 * @param userId
	 * @param selectedDate 
	 * @return
	 * 根据选择日期，获取当天所有未删除的温度数据，bbt温度排在第一位
	 */
	public List<UserTemperatureInfo> getSelectedDayTemperature(String userId, String selectedDate){
		
		// Non-deleted readings of one local day for userId, oldest first, with the first BBT
		// reading moved to index 0. Most record readers in this class use it to attach
		// temperatures.
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		long startTime = DateUtils.getStringToDate(selectedDate + " 00:00:00");
		long endTime = DateUtils.getStringToDate(selectedDate + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND measureTime <= " + endTime
		+" AND isDelete = 0 "
		+"ORDER BY measureTime ASC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			UserTemperatureInfo temp = new UserTemperatureInfo();
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			temperatureList.add(temp);
			
		}
		cursor.close();
		
		// The swap exchanges only two entries, so the rest keep time order except the displaced
		// first one. For example, [n1, n2, B, n3] becomes [B, n2, n1, n3]. A day with no BBT
		// reading comes back in plain time order.
		if(temperatureList.size()>1){
			
			if(temperatureList.get(0).getIsBBT() != 1){
				
				for(int i=1;i<temperatureList.size();i++){
					
					if(temperatureList.get(i).getIsBBT()==1){
						UserTemperatureInfo tempTemple = temperatureList.get(0);
						temperatureList.set(0, temperatureList.get(i));
						temperatureList.set(i, tempTemple);
						
						break;
					}
					
				}
			}
		}
		
		return temperatureList;
	}
	
	/**
	 * @param userId
	 * @param selectedDate
	 * @return
	 * 根据选择日期，获取当天未删除的体温数量
	 */
	public synchronized int getTemperatureNum(String userId, long selectedDate){
		
		// selectedDate is an epoch stamp reduced to its local day. Returns the count of
		// non-deleted readings of any kind in that day.
		String dayStr = DateUtils.getDateStr2bit(selectedDate);
		long startTime = DateUtils.getStringToDate(dayStr + " 00:00:00");
		long endTime = DateUtils.getStringToDate(dayStr + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND measureTime <= " + endTime
		+" AND isDelete = 0 ", new String[]{String.valueOf(userId)});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	
	/**
	 * @param userId
	 * @param dayStr
	 * @return
	 * 查询包括deleted和非delete所有的根据日期的数据
	 */
	public synchronized List<UserTemperatureInfo> getSelectedDayTemperatureIncludeDeleted1111(String userId, String dayStr){
		
		// Same as getSelectedDayTemperature, except deleted readings are included; the BBT-first
		// swap is the same.
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		
		long startTime = DateUtils.getStringToDate(dayStr + " 00:00:00");
		long endTime = DateUtils.getStringToDate(dayStr + " 23:59:59");
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND measureTime <= " + endTime
		+" ORDER BY measureTime ASC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			UserTemperatureInfo temp = new UserTemperatureInfo();
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			temperatureList.add(temp);
			
		}
		cursor.close();
		
		if(temperatureList.size()>1){
			
			if(temperatureList.get(0).getIsBBT() != 1){
				
				for(int i=1;i<temperatureList.size();i++){
					
					if(temperatureList.get(i).getIsBBT()==1){
						UserTemperatureInfo tempTemple = temperatureList.get(0);
						temperatureList.set(0, temperatureList.get(i));
						temperatureList.set(i, tempTemple);
						
						break;
					}
					
				}
			}
		}
		
		return temperatureList;
	}
	
	
	/**
	 * @param userId
	 * @param startTime
	 * @return
	 * 获取传入日期之后所有未删除的bbt温度
	 */
	public List<UserTemperatureInfo> getTemperatureList(String userId, long startTime){
		// Non-deleted BBT readings of userId from startTime on, oldest first. Each one also gets a
		// tempFlag taken from its day's record.
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
		+" AND measureTime >= " + startTime +" AND isBBT = 1"
		+" AND isDelete = 0 "
		+" ORDER BY measureTime ASC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			UserTemperatureInfo temp = new UserTemperatureInfo();
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			
			//获取当天的症状作为温度标记
			String dayStr = DateUtils.getSimpleDate(temp.getMeasureTime());
			// The flag lookup uses the noon of the reading's day and
			// getSelectedDayRecordData(String, long), which matches recordDate exactly. Only a
			// record stored at that noon stamp supplies symptomInfo; otherwise the empty bean
			// gives its default. This costs one extra query per reading.
			long tempDate = DateUtils.getStringToDate(dayStr + " 12:00:00");
			UserRecordData userRecordData = getSelectedDayRecordData(userId,tempDate);
			if(userRecordData != null){
				temp.setTempFlag(userRecordData.getSymptomInfo());
			}
			
			temperatureList.add(temp);
			
		}
		cursor.close();
		
		return temperatureList;
		
	}
	
	
	
	/**
	 * @param userId
	 * @param temperId
	 * @return
	 * 获取单个温度详细信息
	 */
	public synchronized UserTemperatureInfo getTemperatureForId(String userId, String temperId){
		
		// Looks up one reading by user and temperatureId, both bound. Returns an empty bean when
		// none exists, never null.
		UserTemperatureInfo temp = new UserTemperatureInfo();
		
		Cursor cursor = database.rawQuery("SELECT * FROM temperature_table WHERE userName = ?"
				+" AND temperatureId == ?", new String[]{String.valueOf(userId), String.valueOf(temperId)});
		
		while(cursor.moveToNext()){
			
			temp.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temp.setUserName(AppSession.getInstance().getUserName());
			temp.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temp.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temp.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temp.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temp.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temp.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temp.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			
		}
		cursor.close();
		
		return temp;
	}
	
	/**
	 * @param userName
	 * @param key
	 * @return
	 * 通过key获取value
	 */
	public String getSqliteKeyValue(String userName, String key){
		
		// key is spliced into the SELECT and then looked up with getColumnIndex, so it must name
		// an existing user_preference column. The value is read as text whatever its stored type.
		// Returns null when the user has no row, and the last row's value when there are several.
		String valueString = null;
		
		// key 是列名，无法作为参数绑定
		Cursor cursor = database.rawQuery("SELECT "+key+" FROM user_preference WHERE userName = ?", new String[]{String.valueOf(userName)});
		while (cursor.moveToNext()) {
			
			valueString = cursor.getString(cursor.getColumnIndex(key));
		}
		cursor.close();
		return valueString;
		
	}
	
	
	/**
	 * @param snsPlatformId
	 * @param openId
	 * @return
	 * 查询该平台的开放id是否已存在，存在则返回该值
	 */
	public String getSqliteOpenIDValue(int snsPlatformId,String openId){
		
		// Returns openId when any user_preference row, of any user, already holds it in that
		// platform's column; otherwise null. Unknown platform types return null before querying,
		// because the column name is spliced into the SQL.
		String platformIds = getPlatformIdKey(snsPlatformId);
		if(platformIds==null) return null;
		
		String valueString = null;
		Cursor cursor = database.rawQuery("SELECT "+platformIds+" FROM user_preference WHERE "+platformIds+" = ?", new String[]{String.valueOf(openId)});
		while (cursor.moveToNext()) {
			
			valueString = cursor.getString(cursor.getColumnIndex(platformIds));
			
		}
		cursor.close();
		return valueString;
		
	}
	
	
	/**
	 * 获取已阅读但未同步且未撤回的消息
	 * @return
	 */
	public List<MessageResp.DataBean> getUnSynMessage(){

		List<MessageResp.DataBean> messageList = new ArrayList<>();
		// read_duration > 0 selects messages that have been read with a recorded duration.
		// updateMessageReadDuration adds to it and resets is_synced to 0.
		// updateMessageSyncedCompleted sets is_synced back to 1 once the message is uploaded.
		Cursor cursor = database.rawQuery("SELECT * FROM message_center WHERE "
				+ "userName = ?"
				+ " and read_duration >0"
				+ " and is_synced =0"
				+ " and recalled =0",
				new String[]{String.valueOf(AppSession.getInstance().getUserName())});
		while(cursor.moveToNext()){

			MessageResp.DataBean bean = new MessageResp.DataBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
			bean.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));
			bean.setRecalled(cursor.getInt(cursor.getColumnIndex("recalled"))>0);
			if(bean.isRecalled()){
				continue;
			}
			bean.setRead_duration(cursor.getLong(cursor.getColumnIndex("read_duration")));
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setType(cursor.getInt(cursor.getColumnIndex("type")));

			MessageResp.DataBean.ExtrasBean extrasBean = new MessageResp.DataBean.ExtrasBean();
			extrasBean.setMessageId(bean.getId());
			extrasBean.setExpireTime(cursor.getString(cursor.getColumnIndex("expire_time")));
			extrasBean.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			extrasBean.setSwitchToView(cursor.getString(cursor.getColumnIndex("switchToView")));
			String theSwitchStr = cursor.getString(cursor.getColumnIndex("activity"));
			if(!TextUtils.isEmpty(theSwitchStr)){

				MessageResp.ActivityBean theSwitch = new Gson().fromJson(theSwitchStr, MessageResp.ActivityBean.class);
				if(theSwitch!=null){
					extrasBean.setActivity(theSwitch);
				}
			}
			extrasBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			bean.setExtras(extrasBean);

			bean.setActivityTime(cursor.getString(cursor.getColumnIndex("create_time")));
			bean.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));

			messageList.add(bean);

		}
		cursor.close();

		return messageList;

	}

	/**
	 * @return
	 * 获取未读消息数量
	 */
	public int getUnReadMessage(){

		int unReadCount = 0;
		// An aggregate without GROUP BY yields exactly one row. The column is looked up by the
		// expression text, which is how SQLite names an unaliased result column.
		Cursor cursor = database.rawQuery("SELECT count(*) FROM message_center WHERE "
						+ "userName = ?"
						+ " and  read_count=0"
						+ " and recalled=0 ",
				new String[]{String.valueOf(AppSession.getInstance().getUserName())});
		while(cursor.moveToNext()){
			unReadCount = cursor.getInt(cursor.getColumnIndex("count(*)"));
		}
		cursor.close();

		return unReadCount;
	}

	public MessageResp.DataBean getSingleMessage(String messageId){

		MessageResp.DataBean bean = null;
		// Returns the session user's message with this id, recalled ones included, or null when it
		// is absent. The update methods use it as an existence check before writing.
		Cursor cursor = database.rawQuery("SELECT * FROM message_center WHERE "
						+ "message_id = ? and userName=?",
				new String[]{String.valueOf(messageId), String.valueOf(AppSession.getInstance().getUserName())});
		while(cursor.moveToNext()) {

			bean = new MessageResp.DataBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("message_id")));
			bean.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));
			bean.setRecalled(cursor.getInt(cursor.getColumnIndex("recalled")) > 0);
			bean.setRead_duration(cursor.getLong(cursor.getColumnIndex("read_duration")));
			bean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			bean.setType(cursor.getInt(cursor.getColumnIndex("type")));

			MessageResp.DataBean.ExtrasBean extrasBean = new MessageResp.DataBean.ExtrasBean();
			extrasBean.setMessageId(bean.getId());
			extrasBean.setExpireTime(cursor.getString(cursor.getColumnIndex("expire_time")));
			extrasBean.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			extrasBean.setSwitchToView(cursor.getString(cursor.getColumnIndex("switchToView")));
			String theSwitchStr = cursor.getString(cursor.getColumnIndex("activity"));
			if (!TextUtils.isEmpty(theSwitchStr)) {

				MessageResp.ActivityBean theSwitch = new Gson().fromJson(theSwitchStr, MessageResp.ActivityBean.class);
				if (theSwitch != null) {
					extrasBean.setActivity(theSwitch);
				}
			}
			extrasBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			bean.setExtras(extrasBean);

			bean.setActivityTime(cursor.getString(cursor.getColumnIndex("create_time")));
			bean.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));
		}
		cursor.close();

		return bean;
	}

	public List<HormoneListItemBean> getUnSyncHormoneList(String userId){
		
		List<HormoneListItemBean> healthDatas = new ArrayList<HormoneListItemBean>();
		// Unsynced hormone results of userId, newest check_time first. Deleted ones are included,
		// so deletions can be uploaded too.
		Cursor cursor = database.rawQuery("SELECT * FROM hormone_table WHERE user_name = ?"
				+ "  AND is_synced = 0"
				+" ORDER BY check_time DESC", new String[]{String.valueOf(userId)});
		
		while(cursor.moveToNext()){
			
			HormoneListItemBean healthDataBean = new HormoneListItemBean();
			
			healthDataBean.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
			healthDataBean.setDeleted(cursor.getInt(cursor.getColumnIndex("is_delete")));
			healthDataBean.setHormoneId(cursor.getString(cursor.getColumnIndex("hormone_id")));
			healthDataBean.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
			healthDataBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
			healthDataBean.setCheckTime(cursor.getLong(cursor.getColumnIndex("check_time")));
			healthDataBean.setNote(cursor.getString(cursor.getColumnIndex("doctor_advices")));
			healthDataBean.setPicUrl(cursor.getString(cursor.getColumnIndex("img_path")));
			healthDataBean.setFshResult(cursor.getDouble(cursor.getColumnIndex("fsh")));
			healthDataBean.setFshUnit(cursor.getString(cursor.getColumnIndex("fsh_unit")));
			healthDataBean.setLhResult(cursor.getDouble(cursor.getColumnIndex("lh")));
			healthDataBean.setLhUnit(cursor.getString(cursor.getColumnIndex("lh_unit")));
			healthDataBean.setE2Result(cursor.getDouble(cursor.getColumnIndex("e2")));
			healthDataBean.setE2Unit(cursor.getString(cursor.getColumnIndex("e2_unit")));
			healthDataBean.setpResult(cursor.getDouble(cursor.getColumnIndex("p")));
			healthDataBean.setpUnit(cursor.getString(cursor.getColumnIndex("p_unit")));
			healthDataBean.settResult(cursor.getDouble(cursor.getColumnIndex("t")));
			healthDataBean.settUnit(cursor.getString(cursor.getColumnIndex("t_unit")));
			healthDataBean.setPrlResult(cursor.getDouble(cursor.getColumnIndex("prl")));
			healthDataBean.setPrlUnit(cursor.getString(cursor.getColumnIndex("prl_unit")));
			
			healthDatas.add(healthDataBean);
			
		}
		cursor.close();
		
		return healthDatas;
	}

    // Reads records that have not yet been synced from the local database and turns them into request objects, JSON, or beans.

    // 1 获取全部未上传服务端的基本信息
    public UserShecareInfoReq getUnSynceUserShecareInfo(String userName) {
        // Builds the health-info upload request, attaching the user and shecare parts up front.
        // Only a row whose isHealthInfoSynced is 0 fills them. An already-synced user, or a
        // missing row, yields a request whose parts hold default values. updateSyncHealthInfoFlag
        // sets the flag after upload.
        UserShecareInfoReq userShecareInfoReq = new UserShecareInfoReq();
        UserShecareInfoReq.User user = new UserShecareInfoReq.User();
        UserShecareInfoReq.Shecare shecare = new UserShecareInfoReq.Shecare();
        userShecareInfoReq.setShecare(shecare);
        userShecareInfoReq.setUser(user);
        String querySql = "SELECT * FROM user_preference WHERE userName = ? AND isHealthInfoSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            String userAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
            String device = cursor.getString(cursor.getColumnIndex("device"));
            String appLanguage = cursor.getString(cursor.getColumnIndex("app_language"));
            String userBirthday = cursor.getString(cursor.getColumnIndex("birthday"));
            String userNickName = cursor.getString(cursor.getColumnIndex("nickName"));
            String userMemo = cursor.getString(cursor.getColumnIndex("user_memo"));
            long conceiveDatetime = cursor.getLong(cursor.getColumnIndex("user_conceive_time"));
            long messageLastReceiveDatetime = cursor.getLong(cursor.getColumnIndex("message_last_receive_time"));
            int userHeight = cursor.getInt(cursor.getColumnIndex("user_height"));
            long gmtCreateDatetime = cursor.getLong(cursor.getColumnIndex("createDate"));
            long gmtModifiedDatetime = cursor.getLong(cursor.getColumnIndex("updateDate"));
            user.setUserAvatar(userAvatar);
            user.setDevice(device);
            user.setAppLanguage(appLanguage);
            user.setUserBirthday(userBirthday);
            user.setUserNickName(userNickName);
            user.setUserMemo(userMemo);
            user.setConceiveDatetime(conceiveDatetime);
            user.setMessageLastReceiveDatetime(messageLastReceiveDatetime);
            user.setUserHeight(userHeight);
            user.setGmtCreateDatetime(gmtCreateDatetime);
            user.setGmtModifiedDatetime(gmtModifiedDatetime);
            // The shecare part takes the cycle-length settings, status, temperature unit, pin,
            // health and conception settings, algorithm version and thermometer course. The create
            // and modify stamps go into both parts.
            int mensesLen = cursor.getInt(cursor.getColumnIndex("mensesLen"));
            int periodLen = cursor.getInt(cursor.getColumnIndex("periodLen"));
            int shecarePeriodLenMax = cursor.getInt(cursor.getColumnIndex("shecare_period_len_max"));
            cursor.getInt(cursor.getColumnIndex("mensesType"));
            int physiologyStatus = cursor.getInt(cursor.getColumnIndex("state"));
            cursor.getLong(cursor.getColumnIndex("lastPeriodDate"));
            int shecareTempType = cursor.getInt(cursor.getColumnIndex("tempType"));
            String shecarePin = cursor.getString(cursor.getColumnIndex("pin"));
            int healthContidion = cursor.getInt(cursor.getColumnIndex("healthConditions"));
            int conceiveMethod = cursor.getInt(cursor.getColumnIndex("methodsOfConceive"));
            cursor.getString(cursor.getColumnIndex("confinementStart"));
            cursor.getString(cursor.getColumnIndex("confinementEnd"));
            int algorithmDataVersion = cursor.getInt(cursor.getColumnIndex("algorithmVersion"));
            int course_thermometer = cursor.getInt(cursor.getColumnIndex("shecare_course_thermometer"));
            shecare.setShecareMenstrualLen(mensesLen);
            shecare.setShecarePeriodLen(periodLen);
            shecare.setShecarePeriodLenMax(shecarePeriodLenMax);
            shecare.setShecarePhysiologyStatus(physiologyStatus);
            shecare.setShecareTempType(shecareTempType);
            shecare.setShecarePin(shecarePin);
            shecare.setShecareHealthContidion(healthContidion);
            shecare.setShecareConceiveMethod(conceiveMethod);
            shecare.setShecareAlgorithmDataVersion(algorithmDataVersion);
            shecare.setShecareCourseThermometer(course_thermometer);
            shecare.setGmtCreateDatetime(gmtCreateDatetime);
            shecare.setGmtModifiedDatetime(gmtModifiedDatetime);
        }
        cursor.close();
        return userShecareInfoReq;
    }

    //2  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm cycle result（算法周期输出结果）
     */
    public synchronized JSONArray getUnSyncedALCycleOutput(String userName) {
        // Builds a JSON array of the user's unsynced cycles, skipping cycleNumber -10. One
        // CycleUnitDS is reused as scratch for every row. Each JSONObject receives string copies
        // at put time, so later rows do not alter earlier objects.
        JSONArray jsonArray = new JSONArray();
        CycleUnitDS cycle = new CycleUnitDS();
        String querySql = "SELECT * FROM al_cycleOutput WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            // -10 marks an invalid cycle
            if (cycle.cycleNumber == -10)
                continue;
            // Several keys differ from the column names: bBTRiseDay, ovulationDayBBTRiseDay,
            // fertileStartForecast, nextOvulateForecast and the danger keys. Searching for a
            // column name will not find its key.
            JSONObject object = new JSONObject();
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
             /*
             *   上报比对对象参数
             */
            try {
                /*
                 *    排卵比对信息
                 */
                object.put("cycleNumber", String.valueOf(cycle.cycleNumber));
                object.put("menstruationStartForecast", String.valueOf(cycle.menstruationStartForecast));
                object.put("menstruationEndForecast", String.valueOf(cycle.menstruationEndForecast));
                object.put("menstruationStartConfirm", String.valueOf(cycle.menstruationStartConfirm));
                object.put("menstruationEndConfirm", String.valueOf(cycle.menstruationEndConfirm));
                object.put("bBTRiseDay", String.valueOf(cycle.BBTRiseDay));
                object.put("peakDay", String.valueOf(cycle.peakDay));
                object.put("ovulationDayForecast", String.valueOf(cycle.ovulationDayForecast));
                object.put("ovulationDayConfirm", String.valueOf(cycle.ovulationDayConfirm));
                object.put("ovulationDayUserRecord", String.valueOf(cycle.ovulationDayUserRecord));
                object.put("ovulationDayUserRecordBasis", String.valueOf(cycle.ovulationDayUserRecordBasis));
                object.put("ovulationDayBBTRiseDay", String.valueOf(cycle.ovulationDayBBTRise));
                object.put("ovulationDayNextMenstruation", String.valueOf(cycle.ovulationDayNextMenstruation));
                /*
                 * 预测窗口信息
                 */
                object.put("fertileStartForecast", String.valueOf(cycle.fertileWindowStartForecast));
                object.put("fertileEndForecast", String.valueOf(cycle.fertileWindowEndForecast));
                /*
                 *  判断窗口信息
                 */
                object.put("fertileStartConfirm", String.valueOf(cycle.fertileWindowStartConfirm));
                object.put("fertileEndConfirm", String.valueOf(cycle.fertileWindowEndConfirm));
                object.put("dangerStartForecast", String.valueOf(cycle.dangerWindowStartForecast));
                object.put("dangerEndForecast", String.valueOf(cycle.dangerWindowEndForecast));
                object.put("dangerStartConfirm", String.valueOf(cycle.dangerWindowStartConfirm));
                object.put("dangerEndConfirm", String.valueOf(cycle.dangerWindowEndConfirm));
                /*
                 *   预测下次月经信息
                 */
                object.put("nextMenstruationStartForecast", String.valueOf(cycle.nextMenstruationStartForecast));
                object.put("nextMenstruationEndForecast", String.valueOf(cycle.nextMenstruationEndForecast));
                object.put("nextOvulateForecast", String.valueOf(cycle.nextOvulationDayForecast));
                object.put("nextFertileStartForecast", String.valueOf(cycle.nextFertileWindowStartForecast));
                object.put("nextFertileEndForecast", String.valueOf(cycle.nextFertileWindowEndForecast));
                /*
                 *   预测下次危险期信息
                 */
                object.put("nextDangerStartForecast", String.valueOf(cycle.nextDangerWindowStartForecast));
                object.put("nextDangerEndForecast", String.valueOf(cycle.nextDangerWindowEndForecast));
                object.put("ovulationDayLhPeak", String.valueOf(cycle.ovulationDayLhPeak));
            } catch (Exception e) {
                // A failed put is only logged, and the object, possibly partial, is still
                // appended.
                AppLogger.info("出现异常:" + e.getMessage());
            }
            jsonArray.put(object);
        }
        cursor.close();
        return jsonArray;
    }

    //3  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm cycle result（算法周期输出结果）
     */
    public synchronized List<ALCycleOutputBean> getUnSyncedALCycleOutputList(String userName) {
        // Bean form of getUnSyncedALCycleOutput: the same scratch object and -10 skip, plus
        // cycleType. Each ALCycleOutputBean receives string copies, so values from one row do not
        // carry into another bean.
        CycleUnitDS cycle = new CycleUnitDS();
        List<ALCycleOutputBean> lists = new ArrayList<>();
        String querySql = "SELECT * FROM al_cycleOutput WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            // -10 marks an invalid cycle
            if (cycle.cycleNumber == -10)
                continue;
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
            cycle.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            ALCycleOutputBean cycleOutputBean = new ALCycleOutputBean();
            cycleOutputBean.setCycleNumber(String.valueOf(cycle.cycleNumber));
            cycleOutputBean.setMenstruationStartForecast(String.valueOf(cycle.menstruationStartForecast));
            cycleOutputBean.setMenstruationEndForecast(String.valueOf(cycle.menstruationEndForecast));
            cycleOutputBean.setMenstruationStartConfirm(String.valueOf(cycle.menstruationStartConfirm));
            cycleOutputBean.setMenstruationEndConfirm(String.valueOf(cycle.menstruationEndConfirm));
            cycleOutputBean.setBBTRiseDay(String.valueOf(cycle.BBTRiseDay));
            cycleOutputBean.setPeakDay(String.valueOf(cycle.peakDay));
            cycleOutputBean.setOvulationDayForecast(String.valueOf(cycle.ovulationDayForecast));
            cycleOutputBean.setOvulationDayConfirm(String.valueOf(cycle.ovulationDayConfirm));
            cycleOutputBean.setOvulationDayUserRecord(String.valueOf(cycle.ovulationDayUserRecord));
            cycleOutputBean.setOvulationDayUserRecordBasis(String.valueOf(cycle.ovulationDayUserRecordBasis));
            cycleOutputBean.setOvulationDayBBTRiseDay(String.valueOf(cycle.ovulationDayBBTRise));
            cycleOutputBean.setOvulationDayNextMenstruation(String.valueOf(cycle.ovulationDayNextMenstruation));
            cycleOutputBean.setFertileStartForecast(String.valueOf(cycle.fertileWindowStartForecast));
            cycleOutputBean.setFertileEndForecast(String.valueOf(cycle.fertileWindowEndForecast));
            cycleOutputBean.setFertileStartConfirm(String.valueOf(cycle.fertileWindowStartConfirm));
            cycleOutputBean.setFertileEndConfirm(String.valueOf(cycle.fertileWindowEndConfirm));
            cycleOutputBean.setDangerStartForecast(String.valueOf(cycle.dangerWindowStartForecast));
            cycleOutputBean.setDangerEndForecast(String.valueOf(cycle.dangerWindowEndForecast));
            cycleOutputBean.setDangerStartConfirm(String.valueOf(cycle.dangerWindowStartConfirm));
            cycleOutputBean.setDangerEndConfirm(String.valueOf(cycle.dangerWindowEndConfirm));
            cycleOutputBean.setNextMenstruationStartForecast(String.valueOf(cycle.nextMenstruationStartForecast));
            cycleOutputBean.setNextMenstruationEndForecast(String.valueOf(cycle.nextMenstruationEndForecast));
            cycleOutputBean.setNextOvulateForecast(String.valueOf(cycle.nextOvulationDayForecast));
            cycleOutputBean.setNextFertileStartForecast(String.valueOf(cycle.nextFertileWindowStartForecast));
            cycleOutputBean.setNextFertileEndForecast(String.valueOf(cycle.nextFertileWindowEndForecast));
            cycleOutputBean.setNextDangerStartForecast(String.valueOf(cycle.nextDangerWindowStartForecast));
            cycleOutputBean.setNextDangerEndForecast(String.valueOf(cycle.nextDangerWindowEndForecast));
            cycleOutputBean.setOvulationDayLhPeak(String.valueOf(cycle.ovulationDayLhPeak));
            cycleOutputBean.setCycleType(String.valueOf(cycle.cycleType));
            lists.add(cycleOutputBean);
        }
        cursor.close();
        return lists;
    }

    //4  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm day result（算法日输出结果）
     */
    public synchronized JSONArray getUnSyncedALDayOutput(String userName) {
        return new JSONArray();
    }

    //5  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm day result（算法日输出结果）
     */
    public synchronized List<ALDayOutputBean> getUnSyncedALDayOutputList(String userName) {
        return new ArrayList<>();
    }

    //6  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm day result（算法日输出结果）
     */
    public synchronized List<ALDayOutputBean> getUnSyncedALDayOutputListLast(String userName) {
        return new ArrayList<>();
    }

    //7  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm user result（算法用户输出结果）
     */
    public synchronized JSONObject getUnSyncedALUserData(String userName) {
        UserUnitDS userUnitDS = new UserUnitDS();
        // An empty JSONObject comes back when the user has no unsynced row. With several rows,
        // each overwrites the same keys, so the last one wins.
        JSONObject object = new JSONObject();
        String querySql = "SELECT * FROM al_userData WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            userUnitDS.validCycleCount = cursor.getInt(cursor.getColumnIndex("validCycleCount"));
            userUnitDS.averageMenstruationLength = cursor.getFloat(cursor.getColumnIndex("avgMensesLen"));
            userUnitDS.menstruationLengthError = cursor.getFloat(cursor.getColumnIndex("mensesLenError"));
            userUnitDS.averageCycleLength = cursor.getFloat(cursor.getColumnIndex("avgCycleLen"));
            userUnitDS.cycleLengthError = cursor.getFloat(cursor.getColumnIndex("cycleLenError"));
            userUnitDS.averageLuteumPhaseLength = cursor.getFloat(cursor.getColumnIndex("avgLuteumLen"));
            userUnitDS.averageOvulationDay = cursor.getFloat(cursor.getColumnIndex("avgOvulationDay"));
            userUnitDS.abnormalCaseAlert = cursor.getInt(cursor.getColumnIndex("abCaseAlert"));
             /*
             *   上报比对对象参数
             */
            try {
                // validCycleCount and abnormalCaseAlert stay numeric, while the averages are sent
                // as strings. The error fields are renamed menstruationErrorLength and
                // cycleErrorLength.
                object.put("validCycleCount", userUnitDS.validCycleCount);
                object.put("averageMenstruationLength", String.valueOf(userUnitDS.averageMenstruationLength));
                object.put("menstruationErrorLength", String.valueOf(userUnitDS.menstruationLengthError));
                object.put("averageCycleLength", String.valueOf(userUnitDS.averageCycleLength));
                object.put("cycleErrorLength", String.valueOf(userUnitDS.cycleLengthError));
                object.put("averageLuteumPhaseLength", String.valueOf(userUnitDS.averageLuteumPhaseLength));
                object.put("abnormalCaseAlert", userUnitDS.abnormalCaseAlert);
            } catch (Exception e) {
                AppLogger.info("出现异常:" + e.getMessage());
            }
        }
        cursor.close();
        return object;
    }

    //8  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm user result（算法用户输出结果）
     */
    public synchronized ALUserDataBean getUnSyncedALUserDataList(String userName) {
        // Bean form of getUnSyncedALUserData: default values when there is no unsynced row;
        // otherwise the last row wins.
        UserUnitDS userUnitDS = new UserUnitDS();
        ALUserDataBean usersDataBean = new ALUserDataBean();
        String querySql = "SELECT * FROM al_userData WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            userUnitDS.validCycleCount = cursor.getInt(cursor.getColumnIndex("validCycleCount"));
            userUnitDS.averageMenstruationLength = cursor.getFloat(cursor.getColumnIndex("avgMensesLen"));
            userUnitDS.menstruationLengthError = cursor.getFloat(cursor.getColumnIndex("mensesLenError"));
            userUnitDS.averageCycleLength = cursor.getFloat(cursor.getColumnIndex("avgCycleLen"));
            userUnitDS.cycleLengthError = cursor.getFloat(cursor.getColumnIndex("cycleLenError"));
            userUnitDS.averageLuteumPhaseLength = cursor.getFloat(cursor.getColumnIndex("avgLuteumLen"));
            userUnitDS.averageOvulationDay = cursor.getFloat(cursor.getColumnIndex("avgOvulationDay"));
            userUnitDS.abnormalCaseAlert = cursor.getInt(cursor.getColumnIndex("abCaseAlert"));
            usersDataBean.setAverageCycleLength(String.valueOf(userUnitDS.averageCycleLength));
            usersDataBean.setAverageMenstruationLength(String.valueOf(userUnitDS.averageMenstruationLength));
            usersDataBean.setValidCycleCount(userUnitDS.validCycleCount);
            usersDataBean.setMenstruationErrorLength(String.valueOf(userUnitDS.menstruationLengthError));
            usersDataBean.setCycleErrorLength(String.valueOf(userUnitDS.cycleLengthError)); //周期误差天数
            usersDataBean.setAverageLuteumPhaseLength(String.valueOf(userUnitDS.averageLuteumPhaseLength));
            usersDataBean.setAbnormalCaseAlert(userUnitDS.abnormalCaseAlert);
        }
        cursor.close();
        return usersDataBean;
    }

    // 用户信息访问类

    // 获取所有没有同步过的HCG数据信息，仅仅获取一部分数据信息
    public List<MeasurementRecord> getUnSyncedHCGRecordDataList(String userName) {
        // Every unsynced HCG strip of userName, deleted ones included, in no particular order.
        // insertRecordHCG(List) uses this list to keep strips with local changes marked unsynced.
        String sql = "SELECT * FROM record_hcg_table WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        List<MeasurementRecord> hcgMeasurementRecordList = new ArrayList<MeasurementRecord>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord measurementRecord = new MeasurementRecord();
                measurementRecord.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                measurementRecord.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                measurementRecord.setHCGDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                measurementRecord.setHCGResult(cursor.getInt(cursor.getColumnIndex("result")));
                measurementRecord.setHCGIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                measurementRecord.setHCGIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                measurementRecord.setHCGBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                measurementRecord.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                measurementRecord.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));

                measurementRecord.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                measurementRecord.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));

                measurementRecord.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                measurementRecord.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                measurementRecord.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                measurementRecord.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                measurementRecord.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                measurementRecord.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                measurementRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                measurementRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                measurementRecord.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                hcgMeasurementRecordList.add(measurementRecord);
            }
            cursor.close();
        }
        return hcgMeasurementRecordList;
    }

    // 获取所有没有同步过的LH数据信息，仅仅获取一部分数据信息
    public List<MeasurementRecord> getUnSyncedLHRecordDataList(String userName) {
        // LH counterpart of getUnSyncedHCGRecordDataList; insertRecordLH(List) reads it before
        // writing.
        String sql = "SELECT * FROM record_lh_table WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        List<MeasurementRecord> lhMeasurementRecordList = new ArrayList<MeasurementRecord>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord measurementRecord = new MeasurementRecord();
                measurementRecord.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                measurementRecord.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                measurementRecord.setLHDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
                measurementRecord.setLHResult(cursor.getInt(cursor.getColumnIndex("result")));
                measurementRecord.setLHIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
                measurementRecord.setLHIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
                measurementRecord.setLHBrand(cursor.getInt(cursor.getColumnIndex("brand")));
                measurementRecord.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
                measurementRecord.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));

                measurementRecord.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
                measurementRecord.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));

                measurementRecord.setSource(cursor.getInt(cursor.getColumnIndex("source")));
                measurementRecord.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
                measurementRecord.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
                measurementRecord.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
                measurementRecord.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
                measurementRecord.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
                measurementRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
                measurementRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
                measurementRecord.setPage(cursor.getInt(cursor.getColumnIndex("page")));
                lhMeasurementRecordList.add(measurementRecord);
            }
            cursor.close();
        }
        return lhMeasurementRecordList;
    }

    // 获取没有同步的MAC地址
    public synchronized String getUnSyncedMacAddress(String userName) {
        // Returns the MAC address only while isMACAddressSynced is 0, and null otherwise.
        // updateSyncMACAddressFlag sets the flag to 1.
        String macAddress = null;
        String sql = "SELECT * FROM user_preference WHERE userName = ? AND isMACAddressSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            macAddress = cursor.getString(cursor.getColumnIndex("macAddress"));
        }
        cursor.close();
        return macAddress;
    }

    // 获取未同步的昵称
    public synchronized String getUnSyncedNickName(String userName) {
        // Returns the nickname only while isNickNameSynced is 0. updateSyncNickNameFlag sets the
        // flag to 1.
        String nickName = null;
        String sql = "SELECT * FROM user_preference WHERE userName = ? AND isNickNameSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            nickName = cursor.getString(cursor.getColumnIndex("nickName"));
        }
        cursor.close();
        return nickName;
    }

    // 获取所有没有同步过的记录数据信息，仅仅获取一部分数据信息
    public synchronized List<UserRecordData> getUnSyncedRecordDataList(String userName) {
        // Unsynced records of userName after 1420070400, each with its day's non-deleted
        // temperatures attached. Any failure is logged, and the records gathered so far are
        // returned.
        List<UserRecordData> userInfoList = new ArrayList<UserRecordData>();
        try {
            String sql = "SELECT * FROM record_info WHERE userName = ? AND isSynced = 0 AND recordDate > 1420070400";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
            while (cursor.moveToNext()) {
                UserRecordData userRecordInfo = new UserRecordData();
                userRecordInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
                userRecordInfo.setUserName(AppSession.getInstance().getUserName());
                userRecordInfo.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
                userRecordInfo.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
                userRecordInfo.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
                userRecordInfo.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
                userRecordInfo.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
                userRecordInfo.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
                userRecordInfo.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));

                userRecordInfo.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
                // 备注信息
                userRecordInfo.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
                // 体重信息

                userRecordInfo.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));

                userInfoList.add(userRecordInfo);
            }
            cursor.close();
            // 为每条记录附上当天的体温信息
            for (int i = 0; i < userInfoList.size(); i++) {
                // Temperatures are read for the session user, one getSelectedDayTemperature query
                // per record, with the BBT reading first.
                long temperatureDateTime = userInfoList.get(i).getRecordDate();
                String temperatureDate = DateUtils.getDateStr2bit(temperatureDateTime);
                List<UserTemperatureInfo> userTemperatureInfoList = getSelectedDayTemperature(AppSession.getInstance().getUserName(), temperatureDate);
                if (userTemperatureInfoList.size() > 0) {
                    UserTemperatureInfo[] userTemperatureInfoArray = new UserTemperatureInfo[userTemperatureInfoList.size()];
                    for (int j = 0; j < userTemperatureInfoList.size(); j++) {
                        userTemperatureInfoArray[j] = userTemperatureInfoList.get(j);
                    }
                    userInfoList.get(i).setUserTemperatureInfos(userTemperatureInfoArray);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLogger.info("出现异常:" + ex.getMessage());
        }
        return userInfoList;
    }

    // 获取未同步的任务ID
    public synchronized String getUnSyncedTaskItems(String userName) {
        // taskIDs is returned only while isTaskIDSynced is 0. updateSyncTaskItemFlag sets the flag
        // to 1.
        String taskIds = null;
        String sql = "SELECT * FROM user_preference WHERE userName = ? AND isTaskIDSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            taskIds = cursor.getString(cursor.getColumnIndex("taskIDs"));
        }
        cursor.close();
        return taskIds;
    }

    // 获取所选择某一天所有没有同步的、包括删除的体温信息
    public synchronized List<UserTemperatureInfo> getUnsyncSelectedDayAllTemperatureIncludeDeleted(String userName, String selectedDate) {
        // Unsynced readings of one day for userName, oldest first, with the first BBT reading
        // moved to index 0. Deleted readings are included, so deletions reach the server.
        List<UserTemperatureInfo> userTemperatureInfoList = new ArrayList<UserTemperatureInfo>();
        long begin = DateUtils.getStringToDate(selectedDate + " 00:00:00");
        long end = DateUtils.getStringToDate(selectedDate + " 23:59:59");
        String sql = "SELECT * FROM temperature_table WHERE userName = ? AND isSynced = 0" + " AND measureTime >= " + begin + " AND measureTime <= " + end + " ORDER BY measureTime ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
            userTemperatureInfo.setTemperatureID(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemperatureInfo.setBasalBodyTempreture(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemperatureInfo.setTemperatureDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("measureTime"))));

            userTemperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemperatureInfo.setTemperatureEditDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("updateDate"))));
            userTemperatureInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemperatureInfo.setDeleted(cursor.getInt(cursor.getColumnIndex("isDelete")));
            userTemperatureInfo.setUserName(AppSession.getInstance().getUserName());
            userTemperatureInfo.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemperatureInfo.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemperatureInfo.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemperatureInfo.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));

            userTemperatureInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            userTemperatureInfoList.add(userTemperatureInfo);
        }
        cursor.close();
        // 存在多个温度值的情况下，对主基础体温进行特殊处理
        // 规则是，把找到的第一条主基础体温信息换到当天列表的首条位置
        if (userTemperatureInfoList.size() > 1) {
            if (userTemperatureInfoList.get(0).getIsBBT() != 1) {
                for (int i = 1; i < userTemperatureInfoList.size(); i++) {
                    if (userTemperatureInfoList.get(i).getIsBBT() == 1) {
                        UserTemperatureInfo theBBT = userTemperatureInfoList.get(0);
                        userTemperatureInfoList.set(0, userTemperatureInfoList.get(i));
                        userTemperatureInfoList.set(i, theBBT);
                        break;
                    }
                }
            }
        }
        return userTemperatureInfoList;
    }

    // 获取所有需要同步的温度信息
    public synchronized List<UserTemperatureInfo> getUnsyncedTemperatureList(String userName) {
        // Unsynced, non-deleted readings after 1420070400, of every type and in no particular
        // order. The sync flag itself is not copied onto the beans.
        List<UserTemperatureInfo> userTemperatureInfoList = new ArrayList<UserTemperatureInfo>();
        String sql = "SELECT * FROM temperature_table WHERE userName = ? AND isSynced = 0 "
                + " AND measureTime > 1420070400 AND isDelete = 0 ";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
            userTemperatureInfo.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemperatureInfo.setUserName(AppSession.getInstance().getUserName());
            userTemperatureInfo.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
            userTemperatureInfo.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userTemperatureInfo.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            userTemperatureInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
            userTemperatureInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
            userTemperatureInfoList.add(userTemperatureInfo);
        }
        cursor.close();
        return userTemperatureInfoList;
    }

    // 基本用户信息 generate UserInfoList
    public UserinfoReq getUserInfo(String userName) {
        // Builds the user info request from the preference row. With no row every field keeps its
        // default, and the auth token, which comes from the session, is set only when a row
        // exists.
        String sql = "SELECT * FROM user_preference WHERE userName = ?";
        UserinfoReq userInfo = new UserinfoReq();
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            // 受孕日期
            userInfo.setConceiveDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("user_conceive_time"))));
            // 备注信息
            userInfo.setMemo(cursor.getString(cursor.getColumnIndex("user_memo")));
            // 身高
            userInfo.setUserHeight(cursor.getInt(cursor.getColumnIndex("user_height")));
            // 体质

            userInfo.setHealthConditions(cursor.getInt(cursor.getColumnIndex("healthConditions")));
            userInfo.setMethodsOfConceive(cursor.getInt(cursor.getColumnIndex("methodsOfConceive")));

            userInfo.setPeriodLenMax(cursor.getInt(cursor.getColumnIndex("shecare_period_len_max")));
            userInfo.setLastExpectedConfirmMens(cursor.getString(cursor.getColumnIndex("confinementStart")));
            userInfo.setPreProductTime(cursor.getString(cursor.getColumnIndex("confinementEnd")));

            userInfo.setAuthToken(AppSession.getInstance().getAuthToken());
            userInfo.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
            userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            userInfo.setMensesLen(cursor.getInt(cursor.getColumnIndex("mensesLen")));
            userInfo.setPeriodLen(cursor.getInt(cursor.getColumnIndex("periodLen")));

            // 经期类型和最后一次经期
            userInfo.setMensesType(cursor.getInt(cursor.getColumnIndex("mensesType")));
            // lastPeriodDate is stored as epoch seconds and sent as the string from
            // DateUtils.getSimpleDate; the conceive time goes through getDateTimeStr2bit.
            userInfo.setLastPeriodDate(DateUtils.getSimpleDate(cursor.getLong(cursor.getColumnIndex("lastPeriodDate"))));
            userInfo.setAlgorithmDataVersion(cursor.getInt(cursor.getColumnIndex("algorithmVersion")));
            userInfo.setCourseThermometer(cursor.getInt(cursor.getColumnIndex("shecare_course_thermometer")));

            userInfo.setDevice(cursor.getString(cursor.getColumnIndex("device")));
            userInfo.setAppLanguage(cursor.getString(cursor.getColumnIndex("app_language")));
        }
        cursor.close();
        return userInfo;
    }

    // 获取用于同步的用户信息
    public UserShecareInfoReq getUserShecareInfo(String userName) {
        // Full form of getUnSynceUserShecareInfo: the same fields whatever isHealthInfoSynced
        // holds, plus a push id.
        UserShecareInfoReq userInfo = new UserShecareInfoReq();
        UserShecareInfoReq.User user = new UserShecareInfoReq.User();
        UserShecareInfoReq.Shecare shecare = new UserShecareInfoReq.Shecare();
        userInfo.setShecare(shecare);
        userInfo.setUser(user);
        String sql = "SELECT * FROM user_preference WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            String device = cursor.getString(cursor.getColumnIndex("device"));
            String appLanguage = cursor.getString(cursor.getColumnIndex("app_language"));
            String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            String nickname = cursor.getString(cursor.getColumnIndex("nickName"));
            String userMemo = cursor.getString(cursor.getColumnIndex("user_memo"));
            long conceive_time = cursor.getLong(cursor.getColumnIndex("user_conceive_time"));
            long messageLastReceiveDatetime = cursor.getLong(cursor.getColumnIndex("message_last_receive_time"));
            int height = cursor.getInt(cursor.getColumnIndex("user_height"));
            long gmt_create_datetime = cursor.getLong(cursor.getColumnIndex("createDate"));
            long gmt_modified_datetime = cursor.getLong(cursor.getColumnIndex("updateDate"));

            user.setUserAvatar(avatar);
            user.setDevice(device);
            user.setAppLanguage(appLanguage);
            user.setUserBirthday(birthday);
            user.setUserNickName(nickname);
            user.setUserMemo(userMemo);
            user.setConceiveDatetime(conceive_time);
            user.setMessageLastReceiveDatetime(messageLastReceiveDatetime);
            user.setUserHeight(height);
            user.setGmtCreateDatetime(gmt_create_datetime);
            user.setGmtModifiedDatetime(gmt_modified_datetime);
            // The push id is PushHelper.MD5 applied twice to the user name plus a fixed suffix. It
            // depends only on the user name, so it stays the same for a given user.
            user.setPushId(PushHelper.MD5(PushHelper.MD5(userName + "jalnolor_push")));

            int shecare_menstrual_len = cursor.getInt(cursor.getColumnIndex("mensesLen"));
            int shecare_period_len = cursor.getInt(cursor.getColumnIndex("periodLen"));
            int shecare_period_len_max = cursor.getInt(cursor.getColumnIndex("shecare_period_len_max"));

            cursor.getInt(cursor.getColumnIndex("mensesType"));
            int shecare_physiology_status = cursor.getInt(cursor.getColumnIndex("state"));
            cursor.getLong(cursor.getColumnIndex("lastPeriodDate"));
            int shecare_temp_type = cursor.getInt(cursor.getColumnIndex("tempType"));
            String shecare_pin = cursor.getString(cursor.getColumnIndex("pin"));

            int shecare_prepare_pregnant = cursor.getInt(cursor.getColumnIndex("healthConditions"));
            int shecare_conceive_method = cursor.getInt(cursor.getColumnIndex("methodsOfConceive"));

            cursor.getString(cursor.getColumnIndex("confinementStart"));
            cursor.getString(cursor.getColumnIndex("confinementEnd"));

            int shecare_algorithm_data_version = cursor.getInt(cursor.getColumnIndex("algorithmVersion"));
            int shecare_course_thermometer = cursor.getInt(cursor.getColumnIndex("shecare_course_thermometer"));

            shecare.setShecareMenstrualLen(shecare_menstrual_len);
            shecare.setShecarePeriodLen(shecare_period_len);
            shecare.setShecarePeriodLenMax(shecare_period_len_max);
            shecare.setShecarePhysiologyStatus(shecare_physiology_status);
            shecare.setShecareTempType(shecare_temp_type);
            shecare.setShecarePin(shecare_pin);
            shecare.setShecareHealthContidion(shecare_prepare_pregnant);
            shecare.setShecareConceiveMethod(shecare_conceive_method);
            shecare.setShecareAlgorithmDataVersion(shecare_algorithm_data_version);
            shecare.setShecareCourseThermometer(shecare_course_thermometer);
            shecare.setGmtCreateDatetime(gmt_create_datetime);
            shecare.setGmtModifiedDatetime(gmt_modified_datetime);
        }
        cursor.close();
        return userInfo;
    }

    // 判断是否存在用户信息
    public synchronized boolean hasUser(String userName) {
        // True when userName has at least one preference row.
        String sql = "SELECT * FROM user_preference WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        int iCount = cursor.getCount();
        return iCount == 0 ? false : true;
    }

    /**
     * 初始化某个用户DAY级别的输出列表
     *
     * @param userName
     */
    public List<DayUnitDSOutput> initDayUnitDSOutputsList2Memory(String userName) {
        // Resets App's shared list and map before computing, so after a failed or empty
        // computation both are empty rather than holding earlier results.
        if (App.dayUnitDSOutputsList != null) {
            App.dayUnitDSOutputsList.clear();
        } else {
            App.dayUnitDSOutputsList = new ArrayList<DayUnitDSOutput>();
        }
        Map<Long, DayUnitDSOutput> dayUnitDSOutputMap = App.DayUnitDSOutputMap;
        if (dayUnitDSOutputMap != null) {
            dayUnitDSOutputMap.clear();
        } else {
            App.DayUnitDSOutputMap = new HashMap<Long, DayUnitDSOutput>();
        }
        List<DayUnitDSOutput> dayUnitDSOutputList = new ArrayList<DayUnitDSOutput>();
        // Cycles come from obtainCycleData without the confirmed-start filter and with recomputed
        // cycleEnd values. They are serialized with Gson and handed to Fam.cycleToDays as JSON.
        CycleData cycleData = obtainCycleData(userName, false);
        Gson json = new Gson();
        String cycleInfo = json.toJson(cycleData);
        if (!TextUtils.isEmpty(cycleInfo)) {
            // Fam.cycleToDays returns a JSON string that is parsed into DayOutput. An empty
            // string, a null parse or an empty day list leaves the shared list and map empty.
            String mDayOutput = Fam.cycleToDays(cycleInfo);
            if (!TextUtils.isEmpty(mDayOutput)) {
                DayOutput dayOutput = json.fromJson(mDayOutput, DayOutput.class);
                if (null != dayOutput) {
                    int produceErrorcode = dayOutput.getFamCode();
                    // famCode 0 is the success path. Any other code logs the cycle JSON, sets the
                    // algorithm error flag on LogTrigger and asks LogUploader to handle a log
                    // upload.
                    if (produceErrorcode == 0) {
                        List<DayOutput.DaysOutputBean> daysOutputBeanList = dayOutput.getDaysOutput();
                        if ((daysOutputBeanList != null) && (daysOutputBeanList.size() > 0)) {
                            for (int i = 0, len = daysOutputBeanList.size(); i < len; i++) {
                                DayUnitDSOutput dayUnitDSOutput = new DayUnitDSOutput();
                                DayOutput.DaysOutputBean daysOutputBean = daysOutputBeanList.get(i);
                                String date = daysOutputBean.getDate();

                                // Days whose dates fail DateUtils.isValidDate are dropped. The
                                // rest are converted with forceParseTimestamp and copied field by
                                // field.
                                if (DateUtils.isValidDate(date)) {

                                    dayUnitDSOutput.date = DateUtils.forceParseTimestamp(date);
                                    dayUnitDSOutput.periodAchieveForecast = daysOutputBean.getPeriodAchieveForecast();
                                    dayUnitDSOutput.periodAchieveConfirm = daysOutputBean.getPeriodAchieveConfirm();
                                    dayUnitDSOutput.periodAvoidForecast = daysOutputBean.getPeriodAvoidForecast();
                                    dayUnitDSOutput.periodAvoidConfirm = daysOutputBean.getPeriodAvoidConfirm();

                                    dayUnitDSOutput.homePageMenstruationEnd = daysOutputBean.getHomePageMenstruationEnd();
                                    dayUnitDSOutput.homePageOvulation = daysOutputBean.getHomePageOvulation();
                                    dayUnitDSOutput.homePageConceptionChance = daysOutputBean.getHomePageConceptionChance();
                                    dayUnitDSOutput.homePageNextMenstruation = daysOutputBean.getHomePageNextMenstruation();

                                    dayUnitDSOutput.dayOfCycle = daysOutputBean.getDayOfCycle();

                                    dayUnitDSOutputList.add(dayUnitDSOutput);
                                    // The map is keyed by date stamp, so a repeated date
                                    // overwrites the earlier entry in the map while the list keeps
                                    // both.
                                    if (null != App.DayUnitDSOutputMap) {
                                        App.DayUnitDSOutputMap.put(dayUnitDSOutput.date, dayUnitDSOutput);
                                    }
                                }
                            }
                        }
                    } else {
                        AppLogger.info("算法调用出现异常:" + cycleInfo);

                        LogTrigger.getInstance().setAlgorithmError(true);
                        LogUploader.handleLogInfo(3, 2);

                    }
                }
            }
        }
        // The App list receives the same bean references as the returned list, but the two lists
        // are separate objects: clearing one does not clear the other.
        if (null != App.dayUnitDSOutputsList) {
            App.dayUnitDSOutputsList.addAll(dayUnitDSOutputList);
        }
        return dayUnitDSOutputList;
    }

    // 用户数据的数据库存取

    /**
     * 从数据库加载预测数据到内存中的 DayUnitDSOutput 列表和 Map
     */
    @Deprecated
    public synchronized void initDayUnitDSOutputsList2MemoryTemp(String userName) {
        // Older loader that rebuilds the shared list and map directly from stored al_dayOutput
        // rows rather than through the algorithm. Like initDayUnitDSOutputsList2Memory, it clears
        // both first.
        if (App.dayUnitDSOutputsList != null) {
            App.dayUnitDSOutputsList.clear();
        } else {
            App.dayUnitDSOutputsList = new ArrayList<>();
        }

        if (App.DayUnitDSOutputMap != null) {
            App.DayUnitDSOutputMap.clear();
        } else {
            App.DayUnitDSOutputMap = new HashMap<>();
        }

        // 去除【+99】的数据后. 重新构造app 预测数据
        String sql = "SELECT * FROM " + AL_DAY_OUTPUT_TABLE_NAME + " WHERE userName = ?"
                + " AND " + "periodAchieveForecast <> 99  ORDER BY dateStr ASC";
        // Rows whose periodAchieveForecast is 99 are left out; results are ordered by dateStr
        // ascending, and dateStr is read as a number.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});

        DayUnitDSOutput dayUnitDSOutput = null;

        while (cursor.moveToNext()) {
            dayUnitDSOutput = new DayUnitDSOutput();


            dayUnitDSOutput.date = cursor.getLong(cursor.getColumnIndex("dateStr"));

            // Rows with an invalid date are skipped after the bean is created, so they reach
            // neither the list nor the map.
            if (!DateUtils.isValidDate(dayUnitDSOutput.date)) {
                continue;
            }



            dayUnitDSOutput.periodAchieveForecast = cursor.getInt(cursor.getColumnIndex("periodAchieveForecast"));
            dayUnitDSOutput.periodAchieveConfirm = cursor.getInt(cursor.getColumnIndex("periodAchieveConfirm"));
            dayUnitDSOutput.periodAvoidForecast = cursor.getInt(cursor.getColumnIndex("periodAvoidForecast"));
            dayUnitDSOutput.periodAvoidConfirm = cursor.getInt(cursor.getColumnIndex("periodAvoidConfirm"));
            dayUnitDSOutput.homePageMenstruationEnd = cursor.getInt(cursor.getColumnIndex("homePageMensesEnd"));
            dayUnitDSOutput.homePageOvulation = cursor.getInt(cursor.getColumnIndex("homePageOvulation"));
            dayUnitDSOutput.homePageConceptionChance = cursor.getFloat(cursor.getColumnIndex("homePageConceptChance"));
            dayUnitDSOutput.homePageNextMenstruation = cursor.getInt(cursor.getColumnIndex("homePageNextMenses"));
            dayUnitDSOutput.dayOfCycle = cursor.getInt(cursor.getColumnIndex("dayOfCycle"));

            if (null != App.dayUnitDSOutputsList) {
                App.dayUnitDSOutputsList.add(dayUnitDSOutput);
            }

            if (App.DayUnitDSOutputMap != null) {
                App.DayUnitDSOutputMap.put(dayUnitDSOutput.date, dayUnitDSOutput);
            }

        }

        cursor.close();
    }

    /**
     * 从数据库加载预测数据到内存中的 DayUnitDSOutput 列表和 Map
     */
    @Deprecated
    public synchronized void initDayUnitDSOutputsList2MemoryWithout99(String userName) {
        // Same loader, but the filter is a floor on dateStr instead of the 99 condition, so rows
        // whose periodAchieveForecast is 99 are loaded here.
        if (App.dayUnitDSOutputsList != null) {
            App.dayUnitDSOutputsList.clear();
        } else {
            App.dayUnitDSOutputsList = new ArrayList<>();
        }

        if (App.DayUnitDSOutputMap != null) {
            App.DayUnitDSOutputMap.clear();
        } else {
            App.DayUnitDSOutputMap = new HashMap<>();
        }

        // 只加载 1451577600 (2016-01-01 00:00 UTC+8) 之后的数据
        String sql = "SELECT * FROM " + AL_DAY_OUTPUT_TABLE_NAME + " WHERE userName = ?"
                + " AND " + "dateStr" + " >= '1451577600' ORDER BY dateStr ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});

        DayUnitDSOutput dayUnitDSOutput = null;

        while (cursor.moveToNext()) {
            dayUnitDSOutput = new DayUnitDSOutput();


            dayUnitDSOutput.date = cursor.getLong(cursor.getColumnIndex("dateStr"));

            if (!DateUtils.isValidDate(dayUnitDSOutput.date)) {
                continue;
            }



            dayUnitDSOutput.periodAchieveForecast = cursor.getInt(cursor.getColumnIndex("periodAchieveForecast"));
            dayUnitDSOutput.periodAchieveConfirm = cursor.getInt(cursor.getColumnIndex("periodAchieveConfirm"));
            dayUnitDSOutput.periodAvoidForecast = cursor.getInt(cursor.getColumnIndex("periodAvoidForecast"));
            dayUnitDSOutput.periodAvoidConfirm = cursor.getInt(cursor.getColumnIndex("periodAvoidConfirm"));
            dayUnitDSOutput.homePageMenstruationEnd = cursor.getInt(cursor.getColumnIndex("homePageMensesEnd"));
            dayUnitDSOutput.homePageOvulation = cursor.getInt(cursor.getColumnIndex("homePageOvulation"));
            dayUnitDSOutput.homePageConceptionChance = cursor.getFloat(cursor.getColumnIndex("homePageConceptChance"));
            dayUnitDSOutput.homePageNextMenstruation = cursor.getInt(cursor.getColumnIndex("homePageNextMenses"));
            dayUnitDSOutput.dayOfCycle = cursor.getInt(cursor.getColumnIndex("dayOfCycle"));

            if (null != App.dayUnitDSOutputsList) {
                App.dayUnitDSOutputsList.add(dayUnitDSOutput);
            }

            if (App.DayUnitDSOutputMap != null) {
                App.DayUnitDSOutputMap.put(dayUnitDSOutput.date, dayUnitDSOutput);
            }

        }

        cursor.close();
    }

    public void initUserPreferences2Memory(String userName) {
        // Copies the user's preference row into AppSession; with no row, the session keeps its
        // current values. For the temperature unit, a stored tempType of 2 is kept and any other
        // value becomes 1, so 0 becomes 1.
        String sql = "SELECT * FROM " + USER_PREFERENCE_TABLE_NAME + " WHERE userName = ?";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});

        while (cursor.moveToNext()) {

            AppSession.getInstance().setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            AppSession.getInstance().setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            AppSession.getInstance().setStatus(cursor.getInt(cursor.getColumnIndex("state")));
            AppSession.getInstance().setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            AppSession.getInstance().setPeriodMinLen(cursor.getInt(cursor.getColumnIndex("periodLen")));

            AppSession.getInstance().setMemory_preference_mensesLen(cursor.getInt(cursor.getColumnIndex("mensesLen")));
            AppSession.getInstance().setMensType(cursor.getInt(cursor.getColumnIndex("mensesType")));

            long lastPeriodDate = cursor.getLong(cursor.getColumnIndex("lastPeriodDate"));

            AppSession.getInstance().setLastPeriodDate(DateUtils.getSimpleDate(lastPeriodDate));

            AppSession.getInstance().setMacAddress(cursor.getString(cursor.getColumnIndex("macAddress")));
            AppSession.getInstance().setTaskIDs(cursor.getString(cursor.getColumnIndex("taskIDs")));
            AppSession.getInstance().setIsDataDownloaded(cursor.getString(cursor.getColumnIndex("isDataDownloaded")));

            // lastConnectTime is stored in seconds and multiplied by 1000 for Date, then formatted
            // as yyyy.MM.dd HH:mm in the device's default time zone. A stored 0 gives the epoch
            // start in that zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

            long time = cursor.getLong(cursor.getColumnIndex("lastConnectTime"));

            String a = simpleDateFormat.format(new Date(time * 1000));

            AppSession.getInstance().setLastConnectTime(a);


            // 用户偏好的温度
            AppSession.getInstance().setMemory_preference_tempType((cursor.getInt(cursor.getColumnIndex("tempType")) == (2)) ? (2)
                    : (1));

            AppSession.getInstance().setConceiveDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("user_conceive_time"))));

            AppSession.getInstance().setMemo(cursor.getString(cursor.getColumnIndex("user_memo")));
            AppSession.getInstance().setHeight(cursor.getInt(cursor.getColumnIndex("user_height")));
            AppSession.getInstance().setTtc(cursor.getInt(cursor.getColumnIndex("methodsOfConceive")));
            AppSession.getInstance().setPeriodMaxLen(cursor.getInt(cursor.getColumnIndex("shecare_period_len_max")));
            AppSession.getInstance().setConditions(cursor.getInt(cursor.getColumnIndex("healthConditions")));
            AppSession.getInstance().setCourseThermometer(cursor.getInt(cursor.getColumnIndex("shecare_course_thermometer")));
            AppSession.getInstance().setHardwareType(cursor.getInt(cursor.getColumnIndex("deviceType")));
        }

        cursor.close();
    }

    public synchronized void insertMissedRecSet(Set<Long> set) {
        // An empty set opens no transaction. All inserts share one transaction, so a failure rolls
        // back every empty record of this call.
        if (!set.isEmpty()) {
            try {
                database.beginTransaction();

                // One bean is reused for every date. saveRecordData writes it at once, and each
                // pass sets a fresh random UUID id, so no two rows share an id. Every field other
                // than id, date, user and isSynced 0 keeps the bean's initial value.
                UserRecordData data = new UserRecordData();
                for (long recordDate : set) {
                    AppLogger.e("insert Missed Record Set! recordDate = " + recordDate);

                    data.setId(UUID.randomUUID().toString());
                    data.setRecordDate(recordDate);
                    data.setUserName(AppSession.getInstance().getUserName());
                    data.setIsSynced(0);
                    // saveRecordData is also synchronized on this object. This thread already
                    // holds the lock, and Java monitors are reentrant.
                    saveRecordData(data);
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.i("出现异常:" + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public void insertRecordLH(List<DownloadDataInfo.AppLh> dataList) {
        // Reads the locally unsynced LH strips before writing, so a downloaded strip that also has
        // unsent local changes can be recognised.
        List<MeasurementRecord> measurementRecords = getUnSyncedLHRecordDataList(AppSession.getInstance().getUserName());
        if (dataList != null) {
            try {
                database.beginTransaction();

                for (int i = 0; i < dataList.size(); i++) {
                    DownloadDataInfo.AppLh data = dataList.get(i);

                    // 本地有未同步的同一试纸时, 保持未同步状态
                    boolean isSynced = false;
                    // The flag named isSynced is true exactly when a local unsynced strip shares
                    // the unique id. That row is then stored with isSynced 0, so the local state
                    // still uploads; all others are stored as 1. Every other column takes the
                    // server's value in both cases. A strip with a null unique id throws here, and
                    // the whole batch rolls back.
                    for (MeasurementRecord p : measurementRecords) {
                        if (data.getLhUniqueId().equals(p.getLHPaperID())) {
                            isSynced = true;
                            break;
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("userName", AppSession.getInstance().getUserName());
                    values.put("date", data.getDatetime());
                    values.put("LHPaperID", data.getLhUniqueId());
                    values.put("result", data.getLhResult());
                    values.put("isDelete", data.getLhDel());
                    values.put("isSynced", (isSynced) ? (0) : (1));
                    values.put("LHImgOriginalPath", data.getLhImgName());
                    values.put("brand", data.getLhBrand());
                    values.put("flipped", data.getLhFlipped());
                    values.put("TcLocationChanged", data.getLhTcLocationChanged());
                    values.put("OriImgPoints", data.getLhOriImagePoints());
                    values.put("AiAnalysisType", data.getLhAiAnalysisType());
                    values.put("source", data.getLhSource());
                    values.put("operation", data.getLhOperation());
                    values.put("ambiguity", data.getLhAmbiguity());
                    values.put("autoScanTime", data.getLhAutoScanTime());
                    values.put("locationT", data.getLhLocationT());
                    values.put("locationC", data.getLhLocationC());
                    values.put("createDate", data.getGmtCreateDatetime());
                    values.put("updateDate", data.getGmtModifiedDatetime());
                    values.put("page", data.getLhPage());

                    // replace overwrites any row that collides on the table's unique key with this
                    // downloaded version.
                    database.replace("record_lh_table", null, values);
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.i("出现异常:" + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public void insertRecordHCG(List<DownloadDataInfo.AppHcg> dataList) {
        // HCG counterpart of insertRecordLH(List): the same check on HCGPaperID against local
        // unsynced strips decides between isSynced 0 and 1.
        List<MeasurementRecord> measurementRecords = getUnSyncedHCGRecordDataList(AppSession.getInstance().getUserName());
        if (dataList != null) {
            try {
                database.beginTransaction();

                for (int i = 0; i < dataList.size(); i++) {
                    DownloadDataInfo.AppHcg data = dataList.get(i);

                    // 本地有未同步的同一试纸时, 保持未同步状态
                    boolean isSynced = false;
                    for (MeasurementRecord p : measurementRecords) {
                        if (data.getHcgUniqueId().equals(p.getHCGPaperID())) {
                            isSynced = true;
                            break;
                        }
                    }

                    ContentValues values = new ContentValues();
                    values.put("userName", AppSession.getInstance().getUserName());
                    values.put("date", data.getDatetime());
                    values.put("HCGPaperID", data.getHcgUniqueId());
                    values.put("result", data.getHcgResult());
                    values.put("isDelete", data.getHcgDel());
                    values.put("isSynced", (isSynced) ? (0) : (1));
                    values.put("HCGImgOriginalPath", data.getHcgImgName());
                    values.put("brand", data.getHcgBrand());
                    values.put("flipped", data.getHcgFlipped());
                    values.put("TcLocationChanged", data.getHcgTcLocationChanged());
                    values.put("OriImgPoints", data.getHcgOriImagePoints());
                    values.put("AiAnalysisType", data.getHcgAiAnalysisType());
                    values.put("source", data.getHcgSource());
                    values.put("operation", data.getHcgOperation());
                    values.put("ambiguity", data.getHcgAmbiguity());
                    values.put("autoScanTime", data.getHcgAutoScanTime());
                    values.put("locationT", data.getHcgLocationT());
                    values.put("locationC", data.getHcgLocationC());
                    values.put("createDate", data.getGmtCreateDatetime());
                    values.put("updateDate", data.getGmtModifiedDatetime());
                    values.put("page", data.getHcgPage());

                    database.replace("record_hcg_table", null, values);
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.i("db Transaction Exception! e = " + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public void insertRecordHormone(List<DownloadDataInfo.HormoneResultBean> hormoneList) {
        // Downloaded hormone results are stored as synced and not deleted, whatever the server
        // bean says. The batch runs in one transaction; a null list does nothing.
        if (hormoneList != null) {
            try {
                database.beginTransaction();

                for (int i = 0; i < hormoneList.size(); i++) {
                    DownloadDataInfo.HormoneResultBean data = hormoneList.get(i);

                    ContentValues values = new ContentValues();
                    values.put("user_name", AppSession.getInstance().getUserName());
                    values.put("is_synced", 1);
                    values.put("is_delete", 0);
                    values.put("hormone_id", data.getHormoneId());
                    values.put("create_time", data.getGmtCreateDatetime());
                    values.put("update_time", data.getGmtModifiedDatetime());
                    values.put("check_time", data.getDatetime());
                    values.put("doctor_advices", data.getDoctorAdvices());
                    values.put("img_path", data.getImgPath());
                    values.put("fsh", data.getFsh());
                    values.put("fsh_unit", data.getFshUnit());
                    values.put("lh", data.getLh());
                    values.put("lh_unit", data.getLhUnit());
                    values.put("e2", data.getE2());
                    values.put("e2_unit", data.getE2Unit());
                    values.put("p", data.getP());
                    values.put("p_unit", data.getProgestoneUnit());
                    values.put("t", data.getT());
                    values.put("t_unit", data.getTestosteroneUnit());
                    values.put("prl", data.getPrl());
                    values.put("prl_unit", data.getPrlUnit());

                    database.replace("hormone_table", null, values);
                }

                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.i("db Transaction Exception! e = " + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public void insertUserPlatformID(String userName, int platformID, String openID, String accesstoken) {
        // First makes sure a preference row for userName exists, by replacing with one that
        // carries only userName. Then it writes the open id for the session user through
        // saveOpenID(String, int, ...). accesstoken arrives there as the fourth argument, which
        // that method stores as the union id when the platform maps to wxID.
        ContentValues values = new ContentValues();
        values.put("userName", userName);

        database.replace(USER_PREFERENCE_TABLE_NAME, null, values);
        saveOpenID(AppSession.getInstance().getUserName(), platformID, openID, accesstoken);
    }

    public synchronized void insertUserPreference(String userName, String userPswd) {
        // Replaces the user's preference row with one holding only the name and password.
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("userPswd", userPswd);

        database.replace(USER_PREFERENCE_TABLE_NAME, null, values);
    }

    // Reads and writes cycle, day, record, temperature and user data in the local database.

    /**
     * 获取CycleData
     */
    public CycleData obtainCycleData(String userName, boolean needConfiremValite) {
        // Builds the CycleData the day algorithm consumes from the user's cycles: numbered below
        // 10000, not marked -99, and ordered by cycleNumber. With needConfiremValite, only rows
        // whose confirmed start is above 10000 are kept.
        AppLogger.i("开始获取CycleData");
        CycleData returnData = new CycleData();
        StringBuilder queryCommends = new StringBuilder();
        queryCommends.append("SELECT * FROM ")
                .append("al_cycleOutput")
                .append(" WHERE userName = ? AND cycleNumber < 10000");
        if (needConfiremValite) {
            queryCommends.append(" AND menstruationStartConfirm > 10000");
        }
        queryCommends.append(" AND ovulationDayUserRecordBasis != -99 ")
                .append(" order by ").append("cycleNumber ");
        Cursor mCursor = database.rawQuery(queryCommends.toString(), new String[]{String.valueOf(userName)});
        List<CycleData.CyclesBean> cycles = new ArrayList<>();
        CycleData.AppCommunionBean mAppCommunion = new CycleData.AppCommunionBean();
        while (mCursor.moveToNext()) {
            CycleData.CyclesBean mCycles = new CycleData.CyclesBean();
            mCycles.setUserId(userName);
            // Stamps are read with getInt into int setters, so stored values must stay within the
            // int range.
            mCycles.setMenstruationStartForecast(mCursor.getInt(mCursor.getColumnIndex("menstruationStartForecast")));
            mCycles.setMenstruationEndForecast(mCursor.getInt(mCursor.getColumnIndex("menstruationEndForecast")));
            mCycles.setMenstruationStartConfirm(mCursor.getInt(mCursor.getColumnIndex("menstruationStartConfirm")));
            mCycles.setMenstruationEndConfirm(mCursor.getInt(mCursor.getColumnIndex("menstruationEndConfirm")));
            mCycles.setBBTRiseDay(mCursor.getInt(mCursor.getColumnIndex("BBTRiseDay")));
            mCycles.setPeakDay(mCursor.getInt(mCursor.getColumnIndex("peakDay")));
            mCycles.setOvulationDayForecast(mCursor.getInt(mCursor.getColumnIndex("ovulationDayForecast")));
            mCycles.setOvulationDayConfirm(mCursor.getInt(mCursor.getColumnIndex("ovulationDayConfirm")));
            mCycles.setOvulationDayUserRecord(mCursor.getInt(mCursor.getColumnIndex("ovulationDayUserRecord")));
            mCycles.setOvulationDayBBTRise(mCursor.getInt(mCursor.getColumnIndex("ovulationDayBBTRise")));
            mCycles.setOvulationDayNextMenstruation(mCursor.getInt(mCursor.getColumnIndex("ovulationDayNextMenstruation")));
            mCycles.setFertileWindowStartForecast(mCursor.getInt(mCursor.getColumnIndex("fertileWindowStartForecast")));
            mCycles.setFertileWindowEndForecast(mCursor.getInt(mCursor.getColumnIndex("fertileWindowEndForecast")));
            mCycles.setFertileWindowStartConfirm(mCursor.getInt(mCursor.getColumnIndex("fertileWindowStartConfirm")));
            mCycles.setFertileWindowEndConfirm(mCursor.getInt(mCursor.getColumnIndex("fertileWindowEndConfirm")));
            mCycles.setDangerWindowStartForecast(mCursor.getInt(mCursor.getColumnIndex("dangerWindowStartForecast")));
            mCycles.setDangerWindowEndForecast(mCursor.getInt(mCursor.getColumnIndex("dangerWindowEndForecast")));
            mCycles.setDangerWindowStartConfirm(mCursor.getInt(mCursor.getColumnIndex("dangerWindowStartConfirm")));
            mCycles.setDangerWindowEndConfirm(mCursor.getInt(mCursor.getColumnIndex("dangerWindowEndConfirm")));

            mCycles.setNextMenstruationStartForecast(mCursor.getInt(mCursor.getColumnIndex("nextMenstruationStartForecast")));
            mCycles.setNextMenstruationEndForecast(mCursor.getInt(mCursor.getColumnIndex("nextMenstruationEndForecast")));
            mCycles.setNextOvulationDayForecast(mCursor.getInt(mCursor.getColumnIndex("nextOvulationDayForecast")));
            mCycles.setNextFertileWindowStartForecast(mCursor.getInt(mCursor.getColumnIndex("nextFertileWindowStartForecast")));
            mCycles.setNextFertileWindowEndForecast(mCursor.getInt(mCursor.getColumnIndex("nextFertileWindowEndForecast")));
            mCycles.setNextDangerWindowStartForecast(mCursor.getInt(mCursor.getColumnIndex("nextDangerWindowStartForecast")));
            mCycles.setNextDangerWindowEndForecast(mCursor.getInt(mCursor.getColumnIndex("nextDangerWindowEndForecast")));

            mCycles.setCycleNumber(mCursor.getInt(mCursor.getColumnIndex("cycleNumber")));
            mCycles.setOvulationDayUserRecordBasis(mCursor.getInt(mCursor.getColumnIndex("ovulationDayUserRecordBasis")));
            mCycles.setOvulationDayLhPeak(mCursor.getInt(mCursor.getColumnIndex("ovulationDayLhPeak")));
            mCycles.setCycleEnd(mCursor.getInt(mCursor.getColumnIndex("cycleEnd")));
            mCycles.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
            cycles.add(mCycles);
        }
        mCursor.close();
        // Drops any cycle whose start (confirmed if positive, else forecast) is not later than
        // every start kept before it, so the remaining starts strictly increase. Example: starts
        // [100, 200, 150, 300] in cycle order keep 100, 200 and 300.
        Iterator<CycleData.CyclesBean> iterator = cycles.iterator();
        long currentMaxConfirm = 0;//上次最大确认日期
        while (iterator.hasNext()) {
            CycleData.CyclesBean nextTemp = iterator.next();
            long confirmStart = 0;
            if (nextTemp.getMenstruationStartConfirm() > 0) {
                confirmStart = nextTemp.getMenstruationStartConfirm();
            } else {
                confirmStart = nextTemp.getMenstruationStartForecast();
            }
            if (confirmStart > currentMaxConfirm) {
                currentMaxConfirm = confirmStart;
            } else {
                iterator.remove();
            }
        }
        int size = cycles.size();
        // For cycles whose type is not 2, cycleEnd is recomputed as the day before the next kept
        // cycle's start (confirmed if positive, else forecast). The last cycle ends the day before
        // its own nextMenstruationStartForecast. Example: a next start of 1700000000 gives a
        // cycleEnd of 1699913600. Type 2 cycles keep the stored value.
        for (int i = 0; i < size; i++) {
            CycleData.CyclesBean temCyclesBean = cycles.get(i);
            if (temCyclesBean.getType() != 2) {
                int nextCycleIndex = i + 1;
                if (nextCycleIndex < size) {
                    CycleData.CyclesBean nextCycle = cycles.get(nextCycleIndex);
                    long cycleEndTime = 0;//赋值本条周期的结束。是下条的经期开始日期的前一天
                    if (nextCycle.getMenstruationStartConfirm() > 0) {
                        cycleEndTime = nextCycle.getMenstruationStartConfirm();
                    } else {
                        cycleEndTime = nextCycle.getMenstruationStartForecast();
                    }
                    temCyclesBean.setCycleEnd(cycleEndTime - 86400);
                } else {//最后一个周期：下个经期预测前一天
                    temCyclesBean.setCycleEnd(temCyclesBean.getNextMenstruationStartForecast() - 86400);
                }
            } else {//type为2时保留库中的cycleEnd
                temCyclesBean.setCycleEnd(temCyclesBean.getCycleEnd());
            }
        }
        returnData.setCycles(cycles);
        // invalidOv is sent as an empty list in every case.
        mAppCommunion.setInvalidOv(new ArrayList<>());
        returnData.setAppCommunion(mAppCommunion);
        AppLogger.i("获取CycleData结束:" + returnData.getCycles().size());
        return returnData;
    }

    @Deprecated
    public List<DayUnitDSOutput> obtainDayUnitDSOutputsListTemp(String userName) {
        // Returns stored day outputs like initDayUnitDSOutputsList2MemoryTemp does, but as a new
        // list, without touching App's shared state.
        List<DayUnitDSOutput> result = new ArrayList<>();
        String sql = "SELECT * FROM " + "al_dayOutput" + " WHERE "
                + "userName" + " = ?" +
                " AND " + "periodAchieveForecast" + " <> 99"
                + " ORDER BY " + "dateStr" + " ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            DayUnitDSOutput temp = new DayUnitDSOutput();
            temp.date = cursor.getLong(cursor.getColumnIndex("dateStr"));
            if (!DateUtils.isValidDate(temp.date)) continue;
            temp.periodAchieveForecast = cursor.getInt(cursor.getColumnIndex("periodAchieveForecast"));
            temp.periodAchieveConfirm = cursor.getInt(cursor.getColumnIndex("periodAchieveConfirm"));
            temp.periodAvoidForecast = cursor.getInt(cursor.getColumnIndex("periodAvoidForecast"));
            temp.periodAvoidConfirm = cursor.getInt(cursor.getColumnIndex("periodAvoidConfirm"));
            temp.homePageMenstruationEnd = cursor.getInt(cursor.getColumnIndex("homePageMensesEnd"));
            temp.homePageOvulation = cursor.getInt(cursor.getColumnIndex("homePageOvulation"));
            temp.homePageConceptionChance = cursor.getFloat(cursor.getColumnIndex("homePageConceptChance"));
            temp.homePageNextMenstruation = cursor.getInt(cursor.getColumnIndex("homePageNextMenses"));
            temp.dayOfCycle = cursor.getInt(cursor.getColumnIndex("dayOfCycle"));
            result.add(temp);
        }
        cursor.close();
        return result;
    }

    /**
     * 读取检测数据
     */
    public List<UserRecordData> obtainRecordInfo(String userNamefield) {
        // Reads every record of the user, oldest first, and drops those before 1420041600. As a
        // side effect it deletes same-date duplicates from the database. Each remaining day then
        // gets its temperatures attached.
        String sql = "SELECT * FROM " + "record_info"
                + " WHERE " + "userName" + " = ?"
                + " ORDER BY " + "recordDate" + " ASC";
        Cursor mCursor = database.rawQuery(sql, new String[]{String.valueOf(userNamefield)});
        List<UserRecordData> recordInfos = new ArrayList<>();
        List<UserRecordData> deleteList = new ArrayList<>();
        while (mCursor.moveToNext()) {
            long date = mCursor.getLong(mCursor.getColumnIndex("recordDate"));

            if (date < 1420041600) {//记录时间早于2015/1/1(北京时间)的数据丢弃
                continue;
            }

            // The stored date goes through DateUtils.forceParseTimestamp before use, and the
            // duplicate check below compares these converted values.
            long recordDate = DateUtils.forceParseTimestamp(date);

            UserRecordData mRecordInfo = new UserRecordData();
            mRecordInfo.setId(mCursor.getString(mCursor.getColumnIndex("id")));
            mRecordInfo.setUserName(AppSession.getInstance().getUserName());
            mRecordInfo.setRecordDate(recordDate);
            mRecordInfo.setRecordEditDate(mCursor.getLong(mCursor.getColumnIndex("updateDate")));
            int symptomInfo = mCursor.getInt(mCursor.getColumnIndex("symptomInfo"));
            mRecordInfo.setSymptomInfo(symptomInfo);


            mRecordInfo.setMucusInfo(mCursor.getInt(mCursor.getColumnIndex("mucusInfo")));
            mRecordInfo.setMensesInfo(mCursor.getInt(mCursor.getColumnIndex("mensesInfo")));

            mRecordInfo.setCopulationInfo(mCursor.getInt(mCursor.getColumnIndex("copulationInfo")));
            mRecordInfo.setSexTime(mCursor.getLong(mCursor.getColumnIndex("sexTime")));
            mRecordInfo.setMemoInfo(mCursor.getString(mCursor.getColumnIndex("memeoInfo")));
            mRecordInfo.setWeightsInfo(mCursor.getString(mCursor.getColumnIndex("weightsInfo")));
            // 检测结果
            int ovulationInfo = mCursor.getInt(mCursor.getColumnIndex("ovulationInfo"));
            mRecordInfo.setOvulationInfo(ovulationInfo);

            // The user's own ovulation mark and the LH result both come from ovulationInfo,
            // unpacked with BitUtil.divideBytes at offsets 0 and 8.
            mRecordInfo.setUserOvulationInfo(BitUtil.divideBytes(ovulationInfo, 1, 0));
            mRecordInfo.setLHResult(BitUtil.divideBytes(ovulationInfo, 1, 8));
            // 与上一条记录日期相同的重复数据
            if (recordInfos.size() != 0 && recordInfos.get(recordInfos.size() - 1).getRecordDate() == mRecordInfo.getRecordDate()) {
                //重复数据存储到删除列表中
                deleteList.add(mRecordInfo);
            } else {
                recordInfos.add(mRecordInfo);
            }
        }

        // A record counts as a duplicate only when its date equals the last kept record's date.
        // Ascending order places equal dates next to each other, so the first row per date is kept
        // and the rest are deleted in one transaction.
        if (deleteList.size() > 0) {//如果发现存在重复数据
            try {
                database.beginTransaction();
                for (int i = 0; i < deleteList.size(); i++) {
                    UserRecordData mRecordData = deleteList.get(i);
                    // Rows are deleted by id and by the session user's name, which is the name set
                    // on the bean. A failure rolls back all deletions and is logged.
                    database.execSQL("DELETE FROM record_info WHERE userName= ? AND id= ?",
                            new Object[]{mRecordData.getUserName(), mRecordData.getId()});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.i("出现异常:" + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
        // Temperatures are attached after the deletions, one getSelectedDayTemperature query per
        // kept record.
        for (int i = 0; i < recordInfos.size(); i++) {
            long tempRecordDate = recordInfos.get(i).getRecordDate();
            List<UserTemperatureInfo> userTemperatureInfos = getSelectedDayTemperature(AppSession.getInstance().getUserName(), DateUtils.getDateStr2bit(tempRecordDate));
            if (userTemperatureInfos.size() > 0) {
                UserTemperatureInfo[] temp = new UserTemperatureInfo[userTemperatureInfos.size()];
                for (int j = 0; j < userTemperatureInfos.size(); j++) {
                    temp[j] = userTemperatureInfos.get(j);
                }
                recordInfos.get(i).setUserTemperatureInfos(temp);
            }
        }
        mCursor.close();
        return recordInfos;
    }

    /**
     * 获取用户未删除的体温列表
     */
    public List<UserTemperatureInfo> obtainUserTemperatures(String userName) {
        // All non-deleted readings of userName, of every type, newest first.
        String sql = "SELECT * FROM " + "temperature_table"
                + " WHERE " + "userName" + " = ? "
                + "AND " + "isDelete" + " = 0"
                + " ORDER BY " + "measureTime" + " DESC";
        Cursor mCursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        List<UserTemperatureInfo> mUserTemperatures = new ArrayList<>();
        while (mCursor.moveToNext()) {
            UserTemperatureInfo temp = new UserTemperatureInfo();
            temp.setTemperatureId(mCursor.getString(mCursor.getColumnIndex("temperatureId")));
            temp.setUserName(AppSession.getInstance().getUserName());
            temp.setMeasureTime(mCursor.getLong(mCursor.getColumnIndex("measureTime")));
            temp.setEditTime(mCursor.getLong(mCursor.getColumnIndex("updateDate")));
            temp.setTemperature(mCursor.getDouble(mCursor.getColumnIndex("temperature")));
            temp.setIsBBT(mCursor.getInt(mCursor.getColumnIndex("isBBT")));
            temp.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
            temp.setSyncType(mCursor.getInt(mCursor.getColumnIndex("isSynced")));
            temp.setIsDelete(mCursor.getInt(mCursor.getColumnIndex("isDelete")));
            mUserTemperatures.add(temp);
        }
        mCursor.close();
        return mUserTemperatures;
    }

    public synchronized void saveALDayOutput(List<DayUnitDSOutput> alDOs, int systemRecordKey) {
    }

    public synchronized void saveALUserData(UserUnitDS alUD, int systemRecordKey) {
        // Positional REPLACE into al_userData: the session user's name, the eight UserUnitDS
        // values, then systemRecordKey last. There is no transaction or catch, so a database error
        // reaches the caller. The order must match the columns getALUserData reads by name.
        AppLogger.i("start saveALUserData!");
        String sql = "REPLACE INTO " + "al_userData" + " VALUES(" +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?)";
        database.execSQL(sql, new Object[]{AppSession.getInstance().getUserName(), alUD.validCycleCount, alUD.averageMenstruationLength,
                alUD.menstruationLengthError, alUD.averageCycleLength, alUD.cycleLengthError,
                alUD.averageLuteumPhaseLength, alUD.averageOvulationDay, alUD.abnormalCaseAlert, systemRecordKey});
    }


    public void saveOpenID(String userName, int openIdType, String newOpenId, String change_type) {
        // Writes the open id into the platform's column of the user's existing preference row. An
        // unknown platform type returns without writing, and when no row exists, update changes
        // nothing.
        ContentValues values = new ContentValues();
        String key = getPlatformIdKey(openIdType);
        if (key == null)
            return;
        //微信的情况下，同时保存unionId
        if ("wxID".equals(key)) {
            // For the wxID column, the fourth argument is stored as the union id, with null turned
            // into an empty string.
            change_type = TextUtils.isEmpty(change_type) ? "" : change_type;
            values.put("login_wechat_union_id", change_type);
        }
        values.put(key, newOpenId);
        //更新openId
        database.update("user_preference", values, "userName" + " = ?",
                new String[]{userName});
    }

    public synchronized void saveRecordData(List<DownloadDataInfo.AppBtrecord> list) {
        // Stores downloaded records as synced, in one transaction. A null list does nothing; a
        // failure rolls back the whole batch and is only logged.
        if (list == null) return;
        String sql = "REPLACE INTO " + "record_info" + " VALUES(" +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?)";
        try {
            database.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                // The positional order matches saveRecordData(UserRecordData). The server's tag,
                // mucilage, period property, sex and confirmed ovulation land in the symptomInfo,
                // mucusInfo, mensesInfo, copulationInfo and ovulationInfo slots. The create and
                // modify stamps go fourth and fifth, and 1 goes into the isSynced slot.
                database.execSQL(sql, new Object[]{
                        list.get(i).getBtrUniqueId()
                        , AppSession.getInstance().getUserName()
                        , list.get(i).getDatetime()
                        , list.get(i).getGmtCreateDatetime()
                        , list.get(i).getGmtModifiedDatetime()
                        , list.get(i).getBtrTag()
                        , list.get(i).getBtrMucilage()
                        , list.get(i).getBtrPeriodProperty()
                        , list.get(i).getBtrSex()
                        , list.get(i).getBtrConfirmOvulation()
                        , list.get(i).getBtrSexTime()
                        , list.get(i).getBtrMemo()
                        , 1
                        , list.get(i).getBtrWeight()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void saveTempearatureData(List<DownloadDataInfo.AppTemperature> list) {
        // Downloaded temperatures are stored as synced, in one transaction. The ten positional
        // values follow saveTempearatureData(UserTemperatureInfo), with 1 in the ninth (sync) slot
        // and the server's delete flag in the tenth.
        if (list == null) return;
        String sql = "REPLACE INTO " + "temperature_table" + " VALUES(" +
                "?, ?, ?, ?," +
                "?, ?, ?, ?, "
                + "?,?)";
        try {
            database.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                database.execSQL(sql, new Object[]{
                        list.get(i).getTemUniqueId()
                        , AppSession.getInstance().getUserName()
                        , list.get(i).getDatetime()
                        , list.get(i).getGmtCreateDatetime()
                        , list.get(i).getGmtModifiedDatetime()
                        , list.get(i).getTemTemperature()
                        , list.get(i).getTemIsBbt()
                        , list.get(i).getTemType()
                        , 1
                        , list.get(i).getTemDel()
                });
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void saveALCycleOutput(List<DownloadDataInfo.AlgCycle> list, int systemRecordKey) {
        // A null list does nothing. Rows numbered -10 are skipped, and the rest are replaced in
        // one transaction.
        if (list == null) return;
        try {
            AppLogger.i("start saveALCycleOutput!");
            database.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCycNumber() != -10) {
                    // systemRecordKey fills the thirtieth value, the same slot where
                    // saveALCycleOutput(CycleUnitDS[], int) puts ovulationErrorCheck.
                    String sql = "REPLACE INTO " + "al_cycleOutput" + " VALUES(" +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?,?)";
                    // The values are positional and must match the al_cycleOutput column order
                    // exactly; the placeholder count is 33. The server's cycOvulateForecast is the
                    // next cycle's ovulation forecast and goes to nextOvulationDayForecast.
                    database.execSQL(sql, new Object[]{
                            AppSession.getInstance().getUserName()
                            , list.get(i).getCycMenstruationStartForecast()
                            , list.get(i).getCycMenstruationEndForecast()
                            , list.get(i).getCycMenstruationStartConfirm()
                            , list.get(i).getCycMenstruationEndConfirm()
                            , list.get(i).getCycBbtRise()
                            , list.get(i).getCycPeak()
                            , list.get(i).getCycOvulationForecast()
                            , list.get(i).getCycOvulationConfirm()
                            , list.get(i).getCycOvulationUserRecord()
                            , list.get(i).getCycOvulationBbtRise()
                            , list.get(i).getCycOvulationNextMenstruation()
                            , list.get(i).getCycFertileStartForecast()
                            , list.get(i).getCycFertileEndForecast()
                            , list.get(i).getCycFertileStartConfirm()
                            , list.get(i).getCycFertileEndConfirm()
                            , list.get(i).getCycDangerStartForecast()
                            , list.get(i).getCycDangerEndForecast()
                            , list.get(i).getCycDangerStartConfirm()
                            , list.get(i).getCycDangerEndConfirm()
                            , list.get(i).getCycNextMenstruationStartForecast()
                            , list.get(i).getCycNextMenstruationEndForecast()
                            , list.get(i).getCycOvulateForecast()
                            , list.get(i).getCycNextFertileStartForecast()
                            , list.get(i).getCycNextFertileEndForecast()
                            , list.get(i).getCycNextDangerStartForecast()
                            , list.get(i).getCycNextDangerEndForecast()
                            , list.get(i).getCycNumber()
                            , list.get(i).getCycOvulationUserRecordBasis()
                            , systemRecordKey
                            , list.get(i).getCycOvulationDayLhPeak()
                            , list.get(i).getCycEnd()
                            , list.get(i).getCycType()
                    });
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 根据用户名获取最后一次经期时间
     *
     */
    public String searchLastMensDate(String userName) {
        // Returns the largest menstruationStartConfirm among the user's rows not marked -99, as
        // the raw column text, or an empty string when there are no rows. The local variable
        // lastMensEndDate holds that start value.
        final String columnUserName = "userName";
        final String columnConfirmMensStartDt = "menstruationStartConfirm";
        final String columnBasisOvulate = "ovulationDayUserRecordBasis";
        // Ordering by confirmed start descending with LIMIT 0,1 picks the largest one. When the
        // only row has a confirm of 0, the result is the text 0.
        String querySQL = String.format("select * from al_cycleOutput where %s=? "
                        + " and %s <>-99 order by %s desc limit 0,1", columnUserName,
                columnBasisOvulate, columnConfirmMensStartDt);
        Cursor cursor = database.rawQuery(querySQL, new String[]{String.valueOf(userName)});
        String lastMensEndDate = "";
        if (cursor.moveToNext()) {
            String tempStr = cursor.getString(cursor.getColumnIndex(columnConfirmMensStartDt));
            if (!TextUtils.isEmpty(tempStr)) {
                lastMensEndDate = tempStr;
            }
        }
        cursor.close();
        return lastMensEndDate;
    }

    public void saveOpenID(String userName, SHARE_MEDIA platform, String openID, String weChatUnionId) {
        // SHARE_MEDIA form of saveOpenID. The platform becomes a column through
        // getSharePlatformId, and the wxID case also stores the union id, with null or empty
        // becoming an empty string.
        String userOpenIDName = getSharePlatformId(platform);

        if (userOpenIDName == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(userOpenIDName, openID);

        if ("wxID".equals(userOpenIDName)) {
            values.put("login_wechat_union_id", TextUtils.isEmpty(weChatUnionId) ? "" : weChatUnionId);
        }

        database.update("user_preference", values, "userName = ?",
                new String[]{userName});
    }

    public void updateUserPreference(String userName, ContentValues valueArrays) {
        // Applies caller-built ContentValues to the user's row without touching updateDate or any
        // sync flag.
        database.update("user_preference", valueArrays, "userName = ?",
                new String[]{userName});
    }

    /**
     * 拿到当前日期所在周期及其下一个周期的数据
     */
    public synchronized CycleUnitDS[] getCurrentDayCycle(String userName, long currentLocalDate) {
        // Returns the cycle containing currentLocalDate together with the next cycle, or null.
        // Only confirmed starts above 100 are used; other cycles keep 0 in the start array.
        // userName is not used.
        int targetCycleIndex = -1;
        CycleUnitDS[] cycleUnitDSOutputArray = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] actualMenstruationStartDay = new long[cycleUnitDSOutputArray.length];
        for (int i = 0; i < cycleUnitDSOutputArray.length; i++) {
            if (cycleUnitDSOutputArray[i].menstruationStartConfirm > 100) {
                actualMenstruationStartDay[i] = cycleUnitDSOutputArray[i].menstruationStartConfirm;
            }
        }

        // The loop stops one short of the end, so a match at i always leaves i + 1 inside the
        // array for the second element. A date on or after the last start returns null.
        for (int i = 0; i < actualMenstruationStartDay.length - 1; i++) {
            if (currentLocalDate >= actualMenstruationStartDay[i]
                    && currentLocalDate < actualMenstruationStartDay[i + 1]) {
                targetCycleIndex = i;
                AppLogger.error("currentCycle num:" + cycleUnitDSOutputArray[targetCycleIndex].cycleNumber);
                break;
            }
        }

        if (targetCycleIndex < 0) {
            return null;
        } else {
            CycleUnitDS[] targetCycle = new CycleUnitDS[2];
            targetCycle[0] = cycleUnitDSOutputArray[targetCycleIndex];
            targetCycle[1] = cycleUnitDSOutputArray[targetCycleIndex + 1];
            return targetCycle;
        }
    }

    public void updateUserPreference(String userName, String keywords, String value) {
        // Delegates with no flag column, so only the value and updateDate change.
        updateUserPreference(userName, keywords, value, null, 0);
    }

    public void updateUserPreference(String userName, String keywords, String value, String keywordFlag, int flagValue) {
        // Writes one text value and stamps updateDate with the current epoch seconds. When
        // keywordFlag is given, that column is also set to flagValue in the same update. Failures
        // are logged, not thrown.
        ContentValues values = new ContentValues();
        values.put(keywords, value);
        values.put("updateDate", System.currentTimeMillis() / 1000);
        if (keywordFlag != null) {
            values.put(keywordFlag, flagValue);
        }
        try {
            database.update("user_preference", values, "userName = ?",
                    new String[]{userName});
        } catch (Exception e) {
            AppLogger.error("出现异常:" + e.getMessage());
        }
    }

    public void updateUserPreference(String userName, String keyword, int value) {
        // Integer variant: unlike the String variants, it leaves updateDate unchanged and has no
        // catch.
        ContentValues values = new ContentValues();
        values.put(keyword, value);
        database.update("user_preference", values, "userName = ?",
                new String[]{userName});
    }

    public void updateUserPrefList(String userName, ArrayList<String> keywords,
                                   ArrayList<String> values, String keywordFlag, int flagValue) {
        // keywords and values are paired by index, so values needs at least as many entries as
        // keywords. The flag column is set in the same update.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < keywords.size(); i++) {
            cv.put(keywords.get(i), values.get(i));
        }
        cv.put(keywordFlag, flagValue);
        database.update("user_preference", cv, "userName = ?",
                new String[]{userName});
    }

    public void updateSyncRecordInfoFlag(String userName) {
        // Marks every unsynced temperature and record row of the user as synced, using two
        // separate updates with no transaction around them.
        AppLogger.info("修改temperature_table/record_info_table同步状态");
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);
        database.update("temperature_table", values,
                "userName = ? AND isSynced = ?", new String[]{userName, "0"});
        database.update("record_info", values,
                "userName = ? AND isSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncHealthInfoFlag(String userName) {
        AppLogger.info("修改user_preference同步状态");
        // Sets isHealthInfoSynced to 1 only where it is 0; after this, getUnSynceUserShecareInfo
        // returns default values.
        ContentValues values = new ContentValues();
        values.put("isHealthInfoSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isHealthInfoSynced = ?", new String[]{userName, "0"});
    }

    public void updateHormone(HormoneListItemBean bean) {
        // Writes the whole hormone row from the bean with replace, for the session user. The
        // bean's own sync and delete flags are written as given, so a local edit must carry
        // is_synced 0 to be picked up by getUnSyncHormoneList.
        if(bean != null){
            try {
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("user_name", AppSession.getInstance().getUserName());
                values.put("is_synced", bean.getIsSynced());
                values.put("is_delete", bean.getDeleted());
                values.put("hormone_id", bean.getHormoneId());
                values.put("create_time", bean.getCreateTime());
                values.put("update_time", bean.getUpdateTime());//修改孕检的时间
                values.put("check_time", bean.getCheckTime());//检查的时间
                values.put("doctor_advices", bean.getNote());
                values.put("img_path", bean.getPicUrl());
                values.put("fsh", bean.getFshResult());
                values.put("fsh_unit", bean.getFshUnit());
                values.put("lh", bean.getLhResult());
                values.put("lh_unit", bean.getLhUnit());
                values.put("e2", bean.getE2Result());
                values.put("e2_unit", bean.getE2Unit());
                values.put("p", bean.getpResult());
                values.put("p_unit", bean.getpUnit());
                values.put("t", bean.gettResult());
                values.put("t_unit", bean.gettUnit());
                values.put("prl", bean.getPrlResult());
                values.put("prl_unit", bean.getPrlUnit());
                database.replace("hormone_table", null, values);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                AppLogger.info("db Transaction Exception! e = " + e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
    }

    public synchronized void updateSyncNickNameFlag(String userName) {
        // Sets the nickname sync flag to 1, after which getUnSyncedNickName returns null.
        AppLogger.info("start updateSyncNickNameFlag!");
        ContentValues values = new ContentValues();
        values.put("isNickNameSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isNickNameSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncStateFlag(String userName) {
        // Sets isStateSynced to 1 only on rows where it is 0.
        AppLogger.info("start updateSyncStateFlag!");
        ContentValues values = new ContentValues();
        values.put("isStateSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isStateSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncTaskItemFlag(String userName) {
        // After this, getUnSyncedTaskItems returns null until the flag goes back to 0.
        AppLogger.info("start updateSyncTaskItemFlag!");
        ContentValues values = new ContentValues();
        values.put("isTaskIDSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isTaskIDSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncMACAddressFlag(String userName) {
        // After this, getUnSyncedMacAddress returns null until the flag goes back to 0.
        AppLogger.info("start updateSyncTaskItemFlag!");
        ContentValues values = new ContentValues();
        values.put("isMACAddressSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isMACAddressSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateDBSyncFlag(String tableName, String userName) {
        // tableName is passed to update as is, so the table must have userName and isSynced
        // columns, as temperature_table, record_info and the HCG and LH tables do. hormone_table
        // and message_center use other column names.
        AppLogger.info("start updateDBSyncFlag!");
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);
        database.update(tableName, values,
                "userName = ? AND isSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void setAllDayAndCycleInvalid() {
        // Marks every cycle row of the session user with ovulationDayUserRecordBasis -99.
        // getALCycleOutput, getALCycleOutput2LHWithout99, getALCycleList, obtainCycleData and
        // searchLastMensDate then skip those rows, while getALCycleOutput2LH and
        // getALCycleOutputList still return them, until a save replaces them.
        database.execSQL("UPDATE al_cycleOutput SET ovulationDayUserRecordBasis=-99 WHERE userName = ?",
                new Object[]{AppSession.getInstance().getUserName()});

    }

    public void setAllDayCycleInvalid() {
        // Same update as setAllDayAndCycleInvalid, but without the synchronized lock.
        database.execSQL("UPDATE al_cycleOutput SET ovulationDayUserRecordBasis=-99 WHERE userName = ?",
                new Object[]{AppSession.getInstance().getUserName()});
    }

    public synchronized void setOldPeriodStartEnd(String userName) {
        // Stores the first and last dates of the user's day outputs in App.oldPeriodStartEnd, but
        // only when there are at least two; otherwise the previous value stays.
        List<DayUnitDSOutput> dayUnitDSOutputList = getALDayUnitDSOutputList(userName);
        if (dayUnitDSOutputList != null && dayUnitDSOutputList.size() >= 2) {
            // 记录第一天和最后一天的日期
            App.oldPeriodStartEnd = new long[]{dayUnitDSOutputList.get(0).date,
                    dayUnitDSOutputList.get(dayUnitDSOutputList.size() - 1).date};
        }
    }

    public synchronized List<DayUnitDSOutput> getALDayUnitDSOutputList(String userName) {
        return new ArrayList<>();
    }

    public synchronized void updateSyncType(String table, String whereClause,
                                            String[] whereArgs) {
        // Sets a column named syncType to 1 on the rows the caller's whereClause selects, so the
        // table must have that column.
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("syncType", 1);
        database.update(table, contentvalues, whereClause, whereArgs);
    }

    public synchronized UserRecordData getSelectedDayRecordData(String userName, long dayTime) {
        // Matches recordDate exactly equal to dayTime, not a day range, so dayTime must be the
        // stamp the record was stored with. Returns an empty bean, never null, when nothing
        // matches.
        UserRecordData selectedDayRecordData = new UserRecordData();
        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? AND recordDate = " + dayTime,
                new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            selectedDayRecordData.setId(cursor.getString(cursor.getColumnIndex("id")));
            selectedDayRecordData.setUserName(AppSession.getInstance().getUserName());
            selectedDayRecordData.setRecordDate(cursor.getLong(cursor
                    .getColumnIndex("recordDate")));
            selectedDayRecordData.setRecordEditDate(cursor.getLong(cursor
                    .getColumnIndex("updateDate")));
            selectedDayRecordData.setSymptomInfo(cursor.getInt(cursor
                    .getColumnIndex("symptomInfo")));
            selectedDayRecordData.setMucusInfo(cursor.getInt(cursor
                    .getColumnIndex("mucusInfo")));
            selectedDayRecordData.setMensesInfo(cursor.getInt(cursor
                    .getColumnIndex("mensesInfo")));
            selectedDayRecordData.setCopulationInfo(cursor.getInt(cursor
                    .getColumnIndex("copulationInfo")));
            selectedDayRecordData.setOvulationInfo(cursor.getInt(cursor
                    .getColumnIndex("ovulationInfo")));
            selectedDayRecordData
                    .setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            selectedDayRecordData.setMemoInfo(cursor.getString(cursor
                    .getColumnIndex("memeoInfo")));
            selectedDayRecordData.setWeightsInfo(cursor.getString(cursor
                    .getColumnIndex("weightsInfo")));
        }
        cursor.close();
        return selectedDayRecordData;
    }

    public void setSelectedDayRecordDataInfo(UserRecordData selectedDayRecordData) {
        // 当天0点 时间戳
        long startTimeStr = DateUtils.getStringToDate(DateUtils.getDateStr2bit(selectedDayRecordData.getDayTime()) + " 00:00:00");
        // 当天24点 时间戳
        long endTimeStr = DateUtils.getStringToDate(DateUtils.getDateStr2bit(selectedDayRecordData.getDayTime()) + " 23:59:59");

        // Fills the caller's bean in place from the session user's record for the day of the
        // bean's getDayTime. With no row the bean is left as it was; with several rows the last
        // one read wins.
        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ?"
                        + " AND recordDate >= " + startTimeStr + " AND recordDate <= " + endTimeStr,
                new String[]{String.valueOf(AppSession.getInstance().getUserName())});
        while (cursor.moveToNext()) {
            selectedDayRecordData.setId(cursor.getString(cursor.getColumnIndex("id")));
            selectedDayRecordData.setUserName(AppSession.getInstance().getUserName());
            selectedDayRecordData.setRecordDate(cursor.getLong(cursor
                    .getColumnIndex("recordDate")));
            selectedDayRecordData.setRecordEditDate(cursor.getLong(cursor
                    .getColumnIndex("updateDate")));
            selectedDayRecordData.setSymptomInfo(cursor.getInt(cursor
                    .getColumnIndex("symptomInfo")));
            selectedDayRecordData.setMucusInfo(cursor.getInt(cursor
                    .getColumnIndex("mucusInfo")));
            selectedDayRecordData.setMensesInfo(cursor.getInt(cursor
                    .getColumnIndex("mensesInfo")));
            selectedDayRecordData.setCopulationInfo(cursor.getInt(cursor
                    .getColumnIndex("copulationInfo")));
            selectedDayRecordData.setOvulationInfo(cursor.getInt(cursor
                    .getColumnIndex("ovulationInfo")));
            selectedDayRecordData
                    .setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            selectedDayRecordData.setMemoInfo(cursor.getString(cursor
                    .getColumnIndex("memeoInfo")));
            selectedDayRecordData.setWeightsInfo(cursor.getString(cursor
                    .getColumnIndex("weightsInfo")));
        }
        cursor.close();
    }

    /**
     * 根据时间, 获取数据
     *
     * @param userName
     * @param startTime
     * @param endTime
     * @return
     */
    public synchronized List<UserRecordData> getRecordDataList(String userName,
                                                               long startTime, long endTime) {
        // Returns one entry per local day from startTime's day to endTime's day: the day's record
        // if one exists, otherwise a placeholder whose only field is that day's noon stamp. Both
        // ends are pinned to noon before counting, so a start at 08:00 on day 1 and an end at
        // 20:00 on day 4 give 3 × 86400 / 86400 + 1 = 4 entries.
        long localTime_beforeMenstruationDate = DateUtils
                .getStringToDate(DateUtils.getDateStr2bit(startTime)
                        + " 12:00:00");
        long endDate = DateUtils.getStringToDate(DateUtils
                .getDateStr2bit(endTime) + " 12:00:00");

        int size = (int) ((endDate - localTime_beforeMenstruationDate) / (24 * 3600l)) + 1;
        List<UserRecordData> recordDataList = new ArrayList<>();
        List<UserRecordData> diaryInfoList = new ArrayList<>();

        // 当天0点 时间戳
        long startTimeStr = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 00:00:00");
        // 当天24点 时间戳
        long endTimeStr = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 23:59:59");

        // Records are fetched for whole days, from 00:00:00 of the start day to 23:59:59 of the
        // end day. There is no ORDER BY, so when a day has two records, the one the cursor returns
        // first fills that day.
        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ?"
                        + " AND recordDate >= " + startTimeStr + " AND recordDate <= " + endTimeStr,
                new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserRecordData diaryInfo = new UserRecordData();
            diaryInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
            diaryInfo.setUserName(AppSession.getInstance().getUserName());
            diaryInfo.setRecordDate(cursor.getLong(cursor
                    .getColumnIndex("recordDate")));
            diaryInfo.setRecordEditDate(cursor.getLong(cursor
                    .getColumnIndex("updateDate")));
            diaryInfo.setSymptomInfo(cursor.getInt(cursor
                    .getColumnIndex("symptomInfo")));
            diaryInfo.setMucusInfo(cursor.getInt(cursor
                    .getColumnIndex("mucusInfo")));
            diaryInfo.setMensesInfo(cursor.getInt(cursor
                    .getColumnIndex("mensesInfo")));
            diaryInfo.setCopulationInfo(cursor.getInt(cursor
                    .getColumnIndex("copulationInfo")));
            diaryInfo.setOvulationInfo(cursor.getInt(cursor
                    .getColumnIndex("ovulationInfo")));
            diaryInfo
                    .setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            diaryInfo.setMemoInfo(cursor.getString(cursor
                    .getColumnIndex("memeoInfo")));
            diaryInfo.setWeightsInfo(cursor.getString(cursor
                    .getColumnIndex("weightsInfo")));

            diaryInfoList.add(diaryInfo);
        }
        cursor.close();

        AppLogger.info("从record_info_table表里查到的记录为:" + diaryInfoList.size());

        // Each target day is the first noon plus j × 86400. Its bounds are rebuilt from its date
        // string, and the scan over all fetched records makes the cost days × records.
        for (int i = 0; i < size; i++) {
            UserRecordData recordData = new UserRecordData();

            long targetDate = localTime_beforeMenstruationDate + 24 * 60
                    * 60 * i;
            recordData.setRecordDate(targetDate);

            // 当天0点 时间戳
            long startTimeTarget = DateUtils.getStringToDate(DateUtils.getDateStr2bit(
                    targetDate) + " 00:00:00");
            // 当天24点 时间戳
            long endTimeTarget = DateUtils.getStringToDate(DateUtils.getDateStr2bit(
                    targetDate) + " 23:59:59");

            for (int d = 0; d < diaryInfoList.size(); d++) {
                if (diaryInfoList.get(d).getRecordDate() >= startTimeTarget
                    && diaryInfoList.get(d)
                    .getRecordDate() <= endTimeTarget) {

                    recordData = diaryInfoList.get(d);
                    break;
                }
            }
            recordDataList.add(recordData);
        }
        return recordDataList;
    }

    public void updateMessageSyncedCompleted(List<MessageResp.DataBean> messageList) {
        // Marks each listed message synced when it still exists for the session user, all in one
        // transaction. Any exception, including one from a null list, is swallowed, and the batch
        // rolls back.
        try {
            database.beginTransaction();
            for (int i = 0; i < messageList.size(); i++) {
                MessageResp.DataBean messageData = messageList.get(i);
                MessageResp.DataBean singleMessage = getSingleMessage(messageData.getId());
                if (singleMessage != null) {
                    ContentValues values = new ContentValues();
                    values.put("is_synced", 1);
                    database.update("message_center", values, "message_id = ? and userName = ?",
                            new String[]{messageData.getId(), AppSession.getInstance().getUserName()});
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            database.endTransaction();
        }
    }

    public void updateMessageReadDuration(String messageId, long readedDuration) {
        // Records one more reading of a message: read_count goes up by one, readedDuration is
        // added to read_duration, and is_synced drops to 0 so getUnSynMessage picks it up.
        // Example: count 2 and duration 30, with 15 more, give 3 and 45. An unknown id does
        // nothing.
        MessageResp.DataBean messageData = getSingleMessage(messageId);
        if (messageData != null) {
            ContentValues values = new ContentValues();
            values.put("read_count", messageData.getRead_count() + 1);
            values.put("read_duration", messageData.getRead_duration() + readedDuration);
            values.put("is_synced", 0);
            database.update("message_center", values, "message_id = ? and userName = ?",
                    new String[]{messageId, AppSession.getInstance().getUserName()});
        }
    }

    public void updateLHRecordDataSynced(String userName) {
        // Marks every LH strip of the user as synced, not only those with isSynced 0, and logs the
        // number of rows changed.
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);

        String whereClause = "userName = ?";  //修改条件
        String[] whereArgs = {userName};  //修改添加参数
        int change = database.update("record_lh_table", values, whereClause, whereArgs);

        AppLogger.info("更新LH数据影响条数updateLHRecordDataSynced>>>>:" + change);
    }

    public void updateRecordHCG(String userName) {
        // HCG counterpart: every strip of the user becomes synced, and the changed row count is
        // logged.
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);

        String whereClause = "userName = ?";  //修改条件
        String[] whereArgs = {userName};  //修改添加参数
        int change = database.update("record_hcg_table", values, whereClause, whereArgs);

        AppLogger.info("更新HCG数据影响条数:" + change);
    }

    public void updateRecordLH(String LHPaperID, int isSynced) {
        // Sets the sync flag of the strip with this LHPaperID. The paper id alone selects the row;
        // there is no user condition.
        ContentValues values = new ContentValues();
        values.put("isSynced", isSynced);

        String whereClause = "LHPaperID = ?";  //修改条件
        String[] whereArgs = {LHPaperID};  //修改添加参数
        int change = database.update("record_lh_table", values, whereClause, whereArgs);

        AppLogger.info("更新LH数据影响条数:" + change);
    }

    public void updateRecordHCG(String HCGPaperID, int isSynced) {
        // Sets the sync flag of one HCG strip, selected by paper id alone, and logs the count
        // together with the id.
        ContentValues values = new ContentValues();
        values.put("isSynced", isSynced);

        String whereClause = "HCGPaperID = ?";  //修改条件
        String[] whereArgs = {HCGPaperID};  //修改添加参数
        int change = database.update("record_hcg_table", values, whereClause, whereArgs);

        AppLogger.info(String.format("更新HCG数据影响条数:%d  id:%s", change, HCGPaperID));
    }

    public void updateRecordLH(String LHPaperID, String date, int result, int isDeleted, int isSync) {
        // Edits one LH strip. date is a date-time string parsed by DateUtils.getStringToDate, and
        // updateDate is stamped with the current epoch seconds.
        ContentValues values = new ContentValues();

        values.put("date", DateUtils.getStringToDate(date));
        values.put("isDelete", isDeleted);
        values.put("isSynced", isSync);
        values.put("result", result);
        values.put("updateDate", System.currentTimeMillis() / 1000);

        String whereClause = "LHPaperID = ?";  //修改条件
        String[] whereArgs = {LHPaperID};  //修改添加参数
        int change = database.update("record_lh_table", values, whereClause, whereArgs);

        AppLogger.info("更新LH数据影响条数:" + change);
    }

    public void updateRecordLH(String LHPaperID, int isDeleted, int isSync) {
        // Soft-deletes or restores one LH strip and sets its sync flag, stamping updateDate with
        // the current time.
        ContentValues values = new ContentValues();
        values.put("isDelete", isDeleted);
        values.put("isSynced", isSync);
        values.put("updateDate", System.currentTimeMillis() / 1000);

        String whereClause = "LHPaperID = ?";  //修改条件
        String[] whereArgs = {LHPaperID};  //修改添加参数
        int change = database.update("record_lh_table", values, whereClause, whereArgs);

        AppLogger.info("更新LH数据影响条数:" + change);
    }

    public void updateRecordHCG(String HCGPaperID, int isDeleted, int isSync) {
        // HCG form of the soft-delete update, also stamping updateDate with the current time.
        ContentValues values = new ContentValues();
        values.put("isDelete", isDeleted);
        values.put("isSynced", isSync);
        values.put("updateDate", System.currentTimeMillis() / 1000);

        String whereClause = "HCGPaperID = ?";  //修改条件
        String[] whereArgs = {HCGPaperID};  //修改添加参数
        int change = database.update("record_hcg_table", values, whereClause, whereArgs);

        AppLogger.info(String.format("更新HCG数据影响条数:%d  id:%s", change, HCGPaperID));
    }

    public void updateRecordHCG(String HCGPaperID, String date, int result, int isDeleted, int isSync) {
        // HCG form of the full edit: the date string parsed to epoch seconds, the result, the
        // delete and sync flags, and updateDate set to now.
        ContentValues values = new ContentValues();

        long timeStringToDate = DateUtils.getStringToDate(date);
        values.put("date", timeStringToDate);
        values.put("isDelete", isDeleted);
        values.put("isSynced", isSync);
        values.put("result", result);
        values.put("updateDate", System.currentTimeMillis() / 1000);

        String whereClause = "HCGPaperID = ?";  //修改条件
        String[] whereArgs = {HCGPaperID};  //修改添加参数
        int change = database.update("record_hcg_table", values, whereClause, whereArgs);

        AppLogger.info(String.format("更新HCG数据影响条数:%d  id:%s", change, HCGPaperID));
    }

    public void updatePIN(String pin) {
        // Writes the pin for the session user without changing updateDate or any sync flag.
        ContentValues values = new ContentValues();
        values.put("pin", pin);
        database.update("user_preference", values, "userName = ?", new String[]{AppSession.getInstance().getUserName()});
    }

    // Database reads and writes for temperature, daily record, HCG/LH test and cycle data.

	public List<UserTemperatureInfo> getTemperatureList(String userName, long startTime, long endTime) {
		// Non-deleted BBT readings of userName in the half-open range [startTime, endTime), oldest
		// first. Like getTemperatureList(String, long), each gets a tempFlag from the record
		// stored at its day's noon.
		List<UserTemperatureInfo> temperatureList = new ArrayList<UserTemperatureInfo>();
		String sql = "SELECT * FROM temperature_table WHERE userName = ? AND measureTime >= " + startTime
				+ " AND measureTime < " + endTime + " AND isBBT = 1 AND isDelete = 0  ORDER BY measureTime ASC";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(userName) });
		while (cursor.moveToNext()) {
			UserTemperatureInfo temperatureInfo = new UserTemperatureInfo();
			temperatureInfo.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
			temperatureInfo.setUserName(AppSession.getInstance().getUserName());
			temperatureInfo.setMeasureTime(cursor.getLong(cursor.getColumnIndex("measureTime")));
			temperatureInfo.setEditTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
			temperatureInfo.setTemperature(cursor.getDouble(cursor.getColumnIndex("temperature")));
			temperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
			temperatureInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
			temperatureInfo.setSyncType(cursor.getInt(cursor.getColumnIndex("isSynced")));
			temperatureInfo.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
			// 取当天中午的时间查询当天记录，用其症状信息作为体温标记
			UserRecordData dayRecordData = getSelectedDayRecordData(userName,
					DateUtils.getStringToDate(DateUtils.getSimpleDate(temperatureInfo.getMeasureTime()) + " 12:00:00"));
			if (dayRecordData != null) {
				temperatureInfo.setTempFlag(dayRecordData.getSymptomInfo());
			}
			temperatureList.add(temperatureInfo);
		}
		cursor.close();
		return temperatureList;
	}

	public void saveTempearatureData(UserTemperatureInfo temperatureInfo) {
		// A null reading does nothing.
		if (temperatureInfo == null) {
			return;
		}
		try {
			database.beginTransaction();
			// Ten positional values in temperature_table column order, with the sync flag ninth
			// and the delete flag tenth; saveTempearatureData(List) uses the same order.
			String sql = "REPLACE INTO temperature_table VALUES(?, ?, ?, ?, ?, ?, ?, ?,?,?)";
			database.execSQL(sql, new Object[] { 
					temperatureInfo.getTemperatureId(), 
					temperatureInfo.getUserName(), 
					temperatureInfo.getMeasureTime(),
					temperatureInfo.getEditTime(),
					temperatureInfo.getEditTime(),// 更新时间与编辑时间一致
					temperatureInfo.getTemperature(), 
					temperatureInfo.getIsBBT(), 
					temperatureInfo.getType(),
					temperatureInfo.getSyncType(),
					temperatureInfo.getIsDelete()
			});
			AppLogger.i(String.format("向体温表插入数据测量时间:%s 温度:%s 同步状态:%s", String.valueOf(temperatureInfo.getMeasureTime()), 
					String.valueOf(temperatureInfo.getTemperature()), String.valueOf(temperatureInfo.getSyncType())));
			//同时更改record_info表中当天数据的isSynced状态
			if (temperatureInfo.getSyncType() == 0) {
				// An unsynced reading also marks the same day's records of the session user
				// unsynced, so that day's record is uploaded again with its temperatures. Both
				// writes share the transaction and roll back together.
				String dateStr = DateUtils.getDateStr2bit(temperatureInfo.getMeasureTime());
				AppLogger.i("更新record_info_table表中记录中" + dateStr + "状态isSynced=0");
				long startMills = DateUtils.getStringToDate(dateStr + " 00:00:00");
				long endMills = DateUtils.getStringToDate(dateStr + " 23:59:59");
				
				database.execSQL("UPDATE record_info SET isSynced = 0 WHERE userName = ?"
						+ " AND recordDate >= " + startMills 
						+ " AND recordDate <= " + endMills 
						+ " AND isSynced = 1",
						new Object[] { String.valueOf(AppSession.getInstance().getUserName()) });		
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.i("出现异常:" + e.getMessage());
		} finally {
			database.endTransaction();
		}
	}
	public synchronized void saveRecordData(UserRecordData infoSetter) {
		// Positional REPLACE of one record with no transaction of its own, so callers such as
		// insertMissedRecSet can group many calls inside theirs. A database error reaches the
		// caller.
		String sql = "REPLACE INTO record_info VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
		database.execSQL(sql, new Object[] { 
				infoSetter.getId(), 
				infoSetter.getUserName(), 
				infoSetter.getRecordDate(), 
				infoSetter.getRecordEditDate(), 
				infoSetter.getRecordEditDate(),
				infoSetter.getSymptomInfo(),
				infoSetter.getMucusInfo(),
				infoSetter.getMensesInfo(),
				infoSetter.getCopulationInfo(),
				infoSetter.getOvulationInfo(),
				infoSetter.getSexTime(),
				infoSetter.getMemoInfo(),
				infoSetter.getIsSynced(),
				infoSetter.getWeightsInfo()							
		});		
	}
	
	public List<MeasurementRecord> getAllRecordHCGCycle(int measureCycleNums) {
		// Non-deleted HCG strips of the session user, oldest first. measureCycleNums plays no part
		// in the query, so this returns the same rows as getAllRecordHCGCycle().
		String sql = "SELECT * FROM record_hcg_table WHERE userName = ? and isDelete = 0 ORDER BY date ASC";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(AppSession.getInstance().getUserName()) });
		List<MeasurementRecord> localRecordList = new ArrayList<MeasurementRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MeasurementRecord localRecord = new MeasurementRecord();
				localRecord.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
				localRecord.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
				localRecord.setHCGDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
				localRecord.setHCGResult(cursor.getInt(cursor.getColumnIndex("result")));
				localRecord.setHCGIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
				localRecord.setHCGIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
				localRecord.setHCGBrand(cursor.getInt(cursor.getColumnIndex("brand")));
				localRecord.setHCGImgOriginalPath(cursor.getString(cursor.getColumnIndex("HCGImgOriginalPath")));
				localRecord.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
				localRecord.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
				localRecord.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
				localRecord.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
				localRecord.setSource(cursor.getInt(cursor.getColumnIndex("source")));
				localRecord.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
				localRecord.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
				localRecord.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
				localRecord.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
				localRecord.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
				localRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
				localRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
				localRecord.setPage(cursor.getInt(cursor.getColumnIndex("page")));
				localRecordList.add(localRecord);
			}
			cursor.close();
		}
		return localRecordList;
	}

	public List<MeasurementRecord> getAllRecordLHCycle(int measureCycleNums) {
		String sql = "SELECT * FROM record_lh_table WHERE userName = ? and isDelete = 0 ORDER BY date ASC";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(AppSession.getInstance().getUserName()) });
		List<MeasurementRecord> localRecordList = new ArrayList<MeasurementRecord>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Same page grouping as getRecordLHAsc, applied to all of the session user's
				// non-deleted LH strips rather than to one day. Any argument other than 0 or 1
				// returns an empty list.
				int page = cursor.getInt(cursor.getColumnIndex("page"));
				int aiAnalysisType = cursor.getInt(cursor.getColumnIndex("AiAnalysisType"));
				// 0: 只取分析类型为7的记录（page为0且分析类型为7，或page为7）；1: 取其余记录
				if ((measureCycleNums == 0 && ((page == 0 && aiAnalysisType == 7) || page == 7))
						|| (measureCycleNums == 1 && ((page == 0 && aiAnalysisType != 7) || (page != 0 && page != 7)))) {
					MeasurementRecord localRecord = new MeasurementRecord();
					localRecord.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
					localRecord.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
					localRecord.setLHDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("date"))));
					localRecord.setLHResult(cursor.getInt(cursor.getColumnIndex("result")));
					localRecord.setLHIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
					localRecord.setLHIsSynced(cursor.getInt(cursor.getColumnIndex("isSynced")));
					localRecord.setLHImgOriginalPath(cursor.getString(cursor.getColumnIndex("LHImgOriginalPath")));
					localRecord.setLHBrand(cursor.getInt(cursor.getColumnIndex("brand")));
					localRecord.setAiAnalysisType(cursor.getInt(cursor.getColumnIndex("AiAnalysisType")));
					localRecord.setFlipped(cursor.getInt(cursor.getColumnIndex("flipped")));
					localRecord.setTcLocationChanged(cursor.getInt(cursor.getColumnIndex("TcLocationChanged")));
					localRecord.setOriImgPoints(cursor.getString(cursor.getColumnIndex("OriImgPoints")));
					localRecord.setSource(cursor.getInt(cursor.getColumnIndex("source")));
					localRecord.setOperation(cursor.getInt(cursor.getColumnIndex("operation")));
					localRecord.setAmbiguity(cursor.getDouble(cursor.getColumnIndex("ambiguity")));
					localRecord.setAutoScanTime(cursor.getInt(cursor.getColumnIndex("autoScanTime")));
					localRecord.setLocationT(cursor.getDouble(cursor.getColumnIndex("locationT")));
					localRecord.setLocationC(cursor.getDouble(cursor.getColumnIndex("locationC")));
					localRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("createDate")));
					localRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateDate")));
					localRecord.setPage(cursor.getInt(cursor.getColumnIndex("page")));
					localRecordList.add(localRecord);
				}
			}
			cursor.close();
		}
		return localRecordList;
	}
	
	/**
	 * 批量储存记录数据
	 */
	public void saveRecordData(ArrayList<UserRecordData> recordList) {
		// A null or empty list returns without a transaction. Otherwise all records are replaced
		// in one transaction, and any failure rolls back the whole batch and is only logged.
		if (recordList == null || recordList.size() <= 0) {
			return;
		}
		
		try {
			database.beginTransaction();
			for (int i = 0; i < recordList.size(); i++) {
				UserRecordData localRecord = recordList.get(i);
				// Same fourteen-position layout as saveRecordData(UserRecordData). The bean's own
				// isSynced value is written, so callers decide the sync state.
				String sql = "REPLACE INTO record_info VALUES(?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				database.execSQL(sql, new Object[] { 
						localRecord.getId(), 
						localRecord.getUserName(), 
						localRecord.getRecordDate(), 
						localRecord.getRecordEditDate(), 
						localRecord.getRecordEditDate(),
						localRecord.getSymptomInfo(),
						localRecord.getMucusInfo(),
						localRecord.getMensesInfo(),
						localRecord.getCopulationInfo(),
						localRecord.getOvulationInfo(),
						localRecord.getSexTime(),
						localRecord.getMemoInfo(),
						localRecord.getIsSynced(),
						localRecord.getWeightsInfo()});				
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			AppLogger.i("出现异常:" + e.getMessage());
		} finally {
			database.endTransaction();
		}
	}

	public void insertRecordHCG(int syncState, DownloadDataInfo.AppHcg dataBean) {
		// Writes one downloaded HCG strip with a sync state chosen by the caller, without a
		// transaction. Unlike insertRecordHCG(List), it does not consult the local unsynced
		// strips.
		ContentValues cv = new ContentValues(); //实例化一个ContentValues用来装载待插入的数据
		cv.put("userName", AppSession.getInstance().getUserName());
		cv.put("date", dataBean.getDatetime());
		cv.put("HCGPaperID", dataBean.getHcgUniqueId());
		cv.put("result", dataBean.getHcgResult());
		cv.put("isDelete", dataBean.getHcgDel());
		cv.put("isSynced", syncState);
		cv.put("HCGImgOriginalPath", dataBean.getHcgImgName());
		cv.put("brand", dataBean.getHcgBrand());
		cv.put("flipped", dataBean.getHcgFlipped());
		cv.put("TcLocationChanged", dataBean.getHcgTcLocationChanged());
		cv.put("OriImgPoints", dataBean.getHcgOriImagePoints());
		cv.put("AiAnalysisType", dataBean.getHcgAiAnalysisType());
		cv.put("source", dataBean.getHcgSource());
		cv.put("operation", dataBean.getHcgOperation());
		cv.put("ambiguity", dataBean.getHcgAmbiguity());
		cv.put("autoScanTime", dataBean.getHcgAutoScanTime());
		cv.put("locationT", dataBean.getHcgLocationT());
		cv.put("locationC", dataBean.getHcgLocationC());
		cv.put("createDate", dataBean.getGmtCreateDatetime());
		cv.put("updateDate", dataBean.getGmtModifiedDatetime());
		cv.put("page", dataBean.getHcgPage());
		database.replace("record_hcg_table", null, cv); //执行插入操作
	}

	public void insertRecordLH(int syncState, DownloadDataInfo.AppLh dataBean) {
		// LH form: one strip, a caller-chosen sync state, no transaction and no check of local
		// unsynced strips.
		ContentValues cv = new ContentValues(); //实例化一个ContentValues用来装载待插入的数据
		cv.put("userName", AppSession.getInstance().getUserName());
		cv.put("date", dataBean.getDatetime());
		cv.put("LHPaperID", dataBean.getLhUniqueId());
		cv.put("result", dataBean.getLhResult());
		cv.put("isDelete", dataBean.getLhDel());
		cv.put("isSynced", syncState);
		cv.put("LHImgOriginalPath", dataBean.getLhImgName());
		cv.put("brand", dataBean.getLhBrand());
		cv.put("flipped", dataBean.getLhFlipped());
		cv.put("TcLocationChanged", dataBean.getLhTcLocationChanged());
		cv.put("OriImgPoints", dataBean.getLhOriImagePoints());
		cv.put("AiAnalysisType", dataBean.getLhAiAnalysisType());
		cv.put("source", dataBean.getLhSource());
		cv.put("operation", dataBean.getLhOperation());
		cv.put("ambiguity", dataBean.getLhAmbiguity());
		cv.put("autoScanTime", dataBean.getLhAutoScanTime());
		cv.put("locationT", dataBean.getLhLocationT());
		cv.put("locationC", dataBean.getLhLocationC());
		cv.put("createDate", dataBean.getGmtCreateDatetime());
		cv.put("updateDate", dataBean.getGmtModifiedDatetime());
		cv.put("page", dataBean.getLhPage());
		database.replace("record_lh_table", null, cv); //执行插入操作
	}

	/*
	 * 储存算法的推算数据
	 */
	public void saveALCycleOutput(CycleUnitDS[] cycleUnits, int ovulationErrorCheck) {
		// Saves algorithm cycle output in one transaction, skipping cycleNumber -10. A null array
		// does nothing, and a failure rolls back every row of this call.
		if (cycleUnits != null) {
			try {
				AppLogger.i("start saveALCycleOutput!");
				database.beginTransaction();

				for (int i = 0; i < cycleUnits.length; i++) {
					cycleUnits[i].showLog();
					// 跳过cycleNumber为-10的周期
					if (cycleUnits[i].cycleNumber != -10L) {
						// Thirty-three positional values matching saveALCycleOutput(List, int).
						// Here the next ovulation forecast comes from nextOvulationDayForecast,
						// and ovulationErrorCheck takes the thirtieth slot, followed by the LH
						// peak, cycleEnd and cycleType.
						StringBuilder sql = new StringBuilder("REPLACE INTO " + "al_cycleOutput" + " VALUES(");
						sql.append("?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
						database.execSQL(sql.toString(), new Object[] { 
								AppSession.getInstance().getUserName(),
								cycleUnits[i].menstruationStartForecast,
								cycleUnits[i].menstruationEndForecast,
								cycleUnits[i].menstruationStartConfirm,
								cycleUnits[i].menstruationEndConfirm,
								cycleUnits[i].BBTRiseDay,
								cycleUnits[i].peakDay,
								cycleUnits[i].ovulationDayForecast,
								cycleUnits[i].ovulationDayConfirm,
								cycleUnits[i].ovulationDayUserRecord,
								cycleUnits[i].ovulationDayBBTRise,
								cycleUnits[i].ovulationDayNextMenstruation,
								cycleUnits[i].fertileWindowStartForecast,
								cycleUnits[i].fertileWindowEndForecast,
								cycleUnits[i].fertileWindowStartConfirm,
								cycleUnits[i].fertileWindowEndConfirm,
								cycleUnits[i].dangerWindowStartForecast,
								cycleUnits[i].dangerWindowEndForecast,
								cycleUnits[i].dangerWindowStartConfirm,
								cycleUnits[i].dangerWindowEndConfirm,
								cycleUnits[i].nextMenstruationStartForecast,
								cycleUnits[i].nextMenstruationEndForecast,
								cycleUnits[i].nextOvulationDayForecast,
								cycleUnits[i].nextFertileWindowStartForecast,
								cycleUnits[i].nextFertileWindowEndForecast,
								cycleUnits[i].nextDangerWindowStartForecast,
								cycleUnits[i].nextDangerWindowEndForecast,
								cycleUnits[i].cycleNumber,
								cycleUnits[i].ovulationDayUserRecordBasis,
								ovulationErrorCheck,
								cycleUnits[i].ovulationDayLhPeak,
								cycleUnits[i].cycleEnd,
								cycleUnits[i].cycleType
						});
						
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				AppLogger.i("出现异常:" + e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
	}

	private String getPlatformIdKey(int platformType) {
		// Maps platform type 1 to wxID, 2 to wbID, 3 to qqID and 4 to fbID. Any other number
		// returns null, which both saveOpenID(String, int, ...) and getSqliteOpenIDValue treat as
		// nothing to do.
		if (platformType == 1) {
			return WX_ID;
		}
		if (platformType == 2) {
			return WB_ID;
		}
		if (platformType == 3) {
			return QQ_ID;
		}
		if (platformType == 4) {
			return FB_ID;
		}
		return null;
	}
}
