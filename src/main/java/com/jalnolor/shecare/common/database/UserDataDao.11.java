package com.jalnolor.shecare.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDataDao {

    private SQLiteDatabase database;
    private final int minTimestamp = 1420041600;//2015-01-01 00:00:00
    private final int maxTimestamp = 1420070400;//2015-01-01 08:00:00

    /**
     * A null context falls back to the session context. When external storage is not mounted, or
     * reading it throws, the directory stays empty and the helper gets an empty path.
     */
    public UserDataDao(Context context) {
        if (context == null) {
            context = AppSession.getInstance().getContext();
        }

        String dbDirPath = "";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dbDirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator;
            }
        } catch (Exception e) {
        }
        database = GlobalDatabaseHelper.getInstance(context, dbDirPath).getWritableDatabase();
    }

    public void saveOpenID(String userName, SHARE_MEDIA platform, String openID, String weChatUnionId) {
        // Platforms without a mapped column name are skipped, and nothing is written for them.
        String userOpenIDName = getSharePlatformId(platform);

        if (userOpenIDName == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(userOpenIDName, openID);

        // Only the wxID column also stores a union id; an empty or null id is written as an empty
        // string, never as null.
        if ("wxID".equals(userOpenIDName)) {
            values.put("login_wechat_union_id", TextUtils.isEmpty(weChatUnionId) ? "" : weChatUnionId);
        }

        database.update("user_preference", values, "userName = ?",
                new String[]{userName});
    }

    public void updateUserPreference(String userName, ContentValues valueArrays) {
        database.update("user_preference", valueArrays, "userName = ?",
                new String[]{userName});
    }

    /**
     * 拿到当前日期所在周期及其下一个周期的数据
     */
    public synchronized CycleUnitDS[] getCurrentDayCycle(String userName, long currentLocalDate) {
        int targetCycleIndex = -1;
        // The userName parameter is not used; the lookup always runs for the session user.
        CycleUnitDS[] cycleUnitDSOutputArray = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] actualMenstruationStartDay = new long[cycleUnitDSOutputArray.length];
        for (int i = 0; i < cycleUnitDSOutputArray.length; i++) {
            // Only starts greater than 100 count as confirmed; other slots stay 0 in the array.
            if (cycleUnitDSOutputArray[i].menstruationStartConfirm > 100) {
                actualMenstruationStartDay[i] = cycleUnitDSOutputArray[i].menstruationStartConfirm;
            }
        }

        // Compares each slot with the next, so the last cycle can never be the match; when one is
        // found, index i + 1 is always in range for the pair returned below. Slots left at 0
        // because their start was not above 100 never satisfy both bounds, so a gap in confirmed
        // starts yields null.
        for (int i = 0; i < actualMenstruationStartDay.length - 1; i++) {
            if (currentLocalDate >= actualMenstruationStartDay[i]
                    && currentLocalDate < actualMenstruationStartDay[i + 1]) {
                targetCycleIndex = i;
                AppLogger.error("currentCycle num:" + cycleUnitDSOutputArray[targetCycleIndex].cycleNumber);
                break;
            }
        }

        // Returns null when the date is before the first confirmed start, on or after the last
        // one, or when fewer than two cycles exist.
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
        updateUserPreference(userName, keywords, value, null, 0);
    }

    /**
     * updateDate is stored in seconds, not milliseconds. The flag column is only written when
     * keywordFlag is not null. Database errors are logged and swallowed here, while the other
     * overloads let them propagate.
     */
    public void updateUserPreference(String userName, String keywords, String value, String keywordFlag, int flagValue) {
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
        ContentValues values = new ContentValues();
        values.put(keyword, value);
        database.update("user_preference", values, "userName = ?",
                new String[]{userName});
    }

    /**
     * keywords and values are paired by index, so values must hold at least as many items as
     * keywords. keywordFlag is put as given, even when it is null.
     */
    public void updateUserPrefList(String userName, ArrayList<String> keywords,
                                   ArrayList<String> values, String keywordFlag, int flagValue) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < keywords.size(); i++) {
            cv.put(keywords.get(i), values.get(i));
        }
        cv.put(keywordFlag, flagValue);
        database.update("user_preference", cv, "userName = ?",
                new String[]{userName});
    }

    public void updateSyncRecordInfoFlag(String userName) {
        AppLogger.info("修改temperature_table/record_info_table同步状态");
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);
        // Both tables are updated in two separate statements with no transaction, so a failure
        // between them leaves one table marked and the other not.
        database.update("temperature_table", values,
                "userName = ? AND isSynced = ?", new String[]{userName, "0"});
        database.update("record_info", values,
                "userName = ? AND isSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncHealthInfoFlag(String userName) {
        AppLogger.info("修改user_preference同步状态");
        ContentValues values = new ContentValues();
        values.put("isHealthInfoSynced", 1);
        // The isHealthInfoSynced = 0 condition limits the change to rows still pending, so calling
        // this again changes nothing.
        database.update("user_preference", values,
                "userName = ? AND isHealthInfoSynced = ?", new String[]{userName, "0"});
    }

    public void updateHormone(HormoneListItemBean bean) {
        if(bean != null){
            try {
                // The replace runs inside a transaction. On an exception the transaction is not
                // marked successful, endTransaction rolls it back, and the error is only logged.
                database.beginTransaction();
                ContentValues values = new ContentValues();
                // The row is always stored under the session user, whatever user the bean came
                // from.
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
                // replace deletes any row that conflicts on a unique key and then inserts, so
                // columns not listed here are reset to their defaults.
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
        AppLogger.info("start updateSyncNickNameFlag!");
        ContentValues values = new ContentValues();
        values.put("isNickNameSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isNickNameSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncStateFlag(String userName) {
        AppLogger.info("start updateSyncStateFlag!");
        ContentValues values = new ContentValues();
        values.put("isStateSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isStateSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncTaskItemFlag(String userName) {
        AppLogger.info("start updateSyncTaskItemFlag!");
        ContentValues values = new ContentValues();
        values.put("isTaskIDSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isTaskIDSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateSyncMACAddressFlag(String userName) {
        AppLogger.info("start updateSyncTaskItemFlag!");
        ContentValues values = new ContentValues();
        values.put("isMACAddressSynced", 1);
        database.update("user_preference", values,
                "userName = ? AND isMACAddressSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void updateDBSyncFlag(String tableName, String userName) {
        AppLogger.info("start updateDBSyncFlag!");
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);
        database.update(tableName, values,
                "userName = ? AND isSynced = ?", new String[]{userName, "0"});
    }

    public synchronized void setAllDayAndCycleInvalid() {
        // -99 is the value written to ovulationDayUserRecordBasis for every cycle row of the
        // session user.
        database.execSQL("UPDATE al_cycleOutput SET ovulationDayUserRecordBasis=-99 WHERE userName = ?",
                new Object[]{AppSession.getInstance().getUserName()});

    }

    public void setAllDayCycleInvalid() {
        database.execSQL("UPDATE al_cycleOutput SET ovulationDayUserRecordBasis=-99 WHERE userName = ?",
                new Object[]{AppSession.getInstance().getUserName()});
    }

    public synchronized void setOldPeriodStartEnd(String userName) {
        List<DayUnitDSOutput> dayUnitDSOutputList = getALDayUnitDSOutputList(userName);
        // Needs at least two entries; otherwise App.oldPeriodStartEnd keeps its previous value.
        if (dayUnitDSOutputList != null && dayUnitDSOutputList.size() >= 2) {
            // 记录第一天和最后一天的日期
            App.oldPeriodStartEnd = new long[]{dayUnitDSOutputList.get(0).date,
                    dayUnitDSOutputList.get(dayUnitDSOutputList.size() - 1).date};
        }
    }

    /**
     * Always returns a new empty list, so setOldPeriodStartEnd never assigns anything.
     */
    public synchronized List<DayUnitDSOutput> getALDayUnitDSOutputList(String userName) {
        List<DayUnitDSOutput> dayUnitDSOutputList = new ArrayList<>();
        return dayUnitDSOutputList;
    }

    /**
     * Sets syncType to 1 on every row matching the caller's clause; a null whereClause matches all
     * rows in the table.
     */
    public synchronized void updateSyncType(String table, String whereClause,
                                            String[] whereArgs) {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("syncType", 1);
        database.update(table, contentvalues, whereClause, whereArgs);
    }

    public synchronized UserRecordData getSelectedDayRecordData(String userName, long dayTime) {
        UserRecordData selectedDayRecordData = new UserRecordData();
        // Only an exact recordDate match is found. If several rows match, the last one read wins,
        // because each row overwrites the same object.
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

        // Fills the passed object in place with the row for that calendar day, from 00:00:00 to
        // 23:59:59 local time. When there is no row it is left unchanged; when there are several,
        // the last one read wins.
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
        long localTime_beforeMenstruationDate = DateUtils
                .getStringToDate(DateUtils.getDateStr2bit(startTime)
                        + " 12:00:00");
        long endDate = DateUtils.getStringToDate(DateUtils
                .getDateStr2bit(endTime) + " 12:00:00");

        // Both ends are moved to noon before dividing, so a short day at a clock change still
        // rounds to the right count. Example: start and end on the same day give size 1; three
        // calendar days give 3.
        int size = (int) ((endDate - localTime_beforeMenstruationDate) / (24 * 3600l)) + 1;
        List<UserRecordData> recordDataList = new ArrayList<>();
        List<UserRecordData> diaryInfoList = new ArrayList<>();

        // 当天0点 时间戳
        long startTimeStr = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 00:00:00");
        // 当天24点 时间戳
        long endTimeStr = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 23:59:59");

        // The day bounds are longs built in code and appended to the SQL; only the user name is
        // bound as an argument.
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

        for (int i = 0; i < size; i++) {
            UserRecordData recordData = new UserRecordData();

            // Steps from the noon of the start day in whole 86400-second days, so each step lands
            // inside the next calendar day even when the day is an hour shorter or longer.
            long targetDate = localTime_beforeMenstruationDate + 24 * 60
                    * 60 * i;
            recordData.setRecordDate(targetDate);

            // 当天0点 时间戳
            long startTimeTarget = DateUtils.getStringToDate(DateUtils.getDateStr2bit(
                    targetDate) + " 00:00:00");
            // 当天24点 时间戳
            long endTimeTarget = DateUtils.getStringToDate(DateUtils.getDateStr2bit(
                    targetDate) + " 23:59:59");

            // Only the first stored record inside a day's window is used; later records for the
            // same day are ignored. Days with no record get an empty object whose only set field
            // is the noon timestamp.
            for (int d = 0; d < diaryInfoList.size(); d++) {
                if (diaryInfoList.get(d).getRecordDate() >= startTimeTarget
                    && diaryInfoList.get(d)
                    .getRecordDate() <= endTimeTarget) {

                    // The stored record replaces the placeholder, so its recordDate is the stored
                    // time, not noon.
                    recordData = diaryInfoList.get(d);
                    break;
                }
            }
            recordDataList.add(recordData);
        }
        return recordDataList;
    }

    public void updateMessageSyncedCompleted(List<MessageResp.DataBean> messageList) {
        try {
            // The whole batch shares one transaction; any exception leaves it unmarked, so every
            // update is rolled back and the error is dropped without logging.
            database.beginTransaction();
            for (int i = 0; i < messageList.size(); i++) {
                MessageResp.DataBean messageData = messageList.get(i);
                // Only messages already stored locally are marked as synced; ids that are not
                // found are skipped.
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
        // Read-modify-write: it reads the count and duration, then writes the new totals. This is
        // not atomic, and the method is not synchronized. Resetting is_synced to 0 queues the
        // changed totals to be sent again.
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
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);

        String whereClause = "userName = ?";  //修改条件
        String[] whereArgs = {userName};  //修改添加参数
        // Marks every LH row of the user as synced, including rows changed after the last upload.
        int change = database.update("record_lh_table", values, whereClause, whereArgs);

        AppLogger.info("更新LH数据影响条数updateLHRecordDataSynced>>>>:" + change);
    }

    public void updateRecordHCG(String userName) {
        ContentValues values = new ContentValues();
        values.put("isSynced", 1);

        String whereClause = "userName = ?";  //修改条件
        String[] whereArgs = {userName};  //修改添加参数
        int change = database.update("record_hcg_table", values, whereClause, whereArgs);

        AppLogger.info("更新HCG数据影响条数:" + change);
    }

    public void updateRecordLH(String LHPaperID, int isSynced) {
        ContentValues values = new ContentValues();
        values.put("isSynced", isSynced);

        String whereClause = "LHPaperID = ?";  //修改条件
        String[] whereArgs = {LHPaperID};  //修改添加参数
        int change = database.update("record_lh_table", values, whereClause, whereArgs);

        AppLogger.info("更新LH数据影响条数:" + change);
    }

    public void updateRecordHCG(String HCGPaperID, int isSynced) {
        ContentValues values = new ContentValues();
        values.put("isSynced", isSynced);

        String whereClause = "HCGPaperID = ?";  //修改条件
        String[] whereArgs = {HCGPaperID};  //修改添加参数
        int change = database.update("record_hcg_table", values, whereClause, whereArgs);

        AppLogger.info(String.format("更新HCG数据影响条数:%d  id:%s", change, HCGPaperID));
    }

    public void updateRecordLH(String LHPaperID, String date, int result, int isDeleted, int isSync) {
        ContentValues values = new ContentValues();

        // The date string is turned into a timestamp by DateUtils.getStringToDate. updateDate is
        // stored in seconds.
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
        ContentValues values = new ContentValues();
        values.put("pin", pin);
        // Always writes to the session user's row.
        database.update("user_preference", values, "userName = ?", new String[]{AppSession.getInstance().getUserName()});
    }
}
