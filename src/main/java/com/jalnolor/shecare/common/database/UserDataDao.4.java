package com.jalnolor.shecare.common.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.DayUnitDSInput;
import com.jalnolor.shecare.http.model.HormoneListItemBean;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户数据库表的Dao
 */
public class UserDataDao {


    private SQLiteDatabase database;

    /**
     * @return 用户缺测的点
     */
    public synchronized Set<Long> getMissRecordDateSet() {
        // Both sets hold one epoch value per calendar day: each timestamp is turned into its date
        // and then into noon of that date, so several entries on one day collapse to one element
        // and the two sets can be compared value for value.
        Set<Long> recordSet = new HashSet<>();
        Set<Long> temperatureSet = new HashSet<>();
        try {
            database.beginTransaction();

            String userName = AppSession.getInstance().getUserName();

            //获取该用户所有记录的日期
            Cursor cursorInfo = database.rawQuery("SELECT recordDate FROM record_info WHERE userName = ? ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
            //体温表
            Cursor cursorTemperature = database.rawQuery("SELECT measureTime FROM temperature_table WHERE userName = ? ORDER BY measureTime ASC", new String[]{String.valueOf(userName)});

            while (cursorInfo.moveToNext()) {
                // Appending " 12:00:00" to the date string pins every day to noon, so a record
                // taken at 08:00 and a temperature taken at 23:00 on the same date map to the same
                // key.
                recordSet.add(DateUtils.getStringToDate(DateUtils.getDateStr2bit(cursorInfo.getLong(cursorInfo.getColumnIndex("recordDate"))) + " 12:00:00"));
            }
            while (cursorTemperature.moveToNext()) {
                temperatureSet.add(DateUtils.getStringToDate(DateUtils.getDateStr2bit(cursorTemperature.getLong(cursorTemperature.getColumnIndex("measureTime"))) + " 12:00:00"));
            }
            cursorInfo.close();
            cursorTemperature.close();

            // Both queries only read, so the transaction serves to group them; if either query
            // throws, this line is skipped and the rollback discards nothing.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
        // This runs even after an exception. The sets then hold whatever was read before the
        // failure, possibly nothing, and the result is computed from that partial data.
        return findMissedRecords(recordSet, temperatureSet);
    }

    public String getPIN(){
        // Returns "" when there is no preference row; a stored NULL comes back as whatever
        // Cursor.getString gives for a null column.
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
        List<UserRecordData> infoList = new ArrayList<>();

        try {

            // Only rows with a nonzero ovulationInfo inside the closed range [startTime, endTime]
            // are selected. The returned entities keep the ovulation value as it was before the
            // reset below.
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

            // The transaction opens only after the cursor is read and closed. If the read throws
            // first, the finally block still calls endTransaction with no transaction open.
            database.beginTransaction();
            for (int i = 0; i < infoList.size(); i++) {
                // REPLACE rewrites each whole row by column position, so the order of these
                // fourteen values must match the column order of record_info exactly. The tenth
                // value is the ovulation field, written as 0, and updateDate is written twice,
                // into the fourth and fifth columns.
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
        // The list is returned even if the REPLACE batch rolled back, so callers cannot tell
        // whether the reset was stored.
        return infoList;
    }


    /**
     * 获取基于G1计算所需输入的DayUnitDSInput[] 数组
     *
     * @param userName
     * @return
     */
    public synchronized DayUnitDSInput[] getDayInputListFromG1Record(String userName) {
        List<DayUnitDSInput> dayUnitDSInputList = new ArrayList<>();
        List<UserRecordData> infoList = new ArrayList<>();


        Cursor cursor = database.rawQuery("SELECT * FROM record_info WHERE userName = ? ORDER BY recordDate ASC", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {


            long recordDate = cursor.getLong(cursor.getColumnIndex("recordDate"));
            // Records dated before 2015-01-01 00:00, in the local time used by DateUtils, are left
            // out of the algorithm input.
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

        List<UserTemperatureInfo> temperatureList = getTemperatureList(AppSession.getInstance().getUserName(), 0L);
        //infoList和temperatureList都是按时间升序排列的
        if (infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                DayUnitDSInput dayUnitDSInput = new DayUnitDSInput();
                // Each record is keyed by midnight of its own day, and that midnight becomes the
                // input's date.
                long infoBaseTime = DateUtils.getDateZeroTime2bit(infoList.get(i).getRecordDate());
                // The temperature list is scanned from the start for every record, so the cost is
                // records times temperatures. Only the first reading inside the window is used,
                // and a day with no reading keeps the default BBT of DayUnitDSInput.
                for (int k = 0; k < temperatureList.size(); k++) {
                    long dis = temperatureList.get(k).getMeasureTime() - infoBaseTime;
                    // 体温测量时间在当天零点前后半天(43200秒)之内
                    if ((dis >= -43200L) && (dis < 43200L)) {
                        dayUnitDSInput.BBT = (float) temperatureList.get(k).getTemperature();
                        break;
                    }
                }
                // Only the part of mensesInfo selected by divideBytes(…, 2, 0) is passed on as
                // menstruationRecord. The symptom value is passed through unchanged as tempFlag.
                dayUnitDSInput.menstruationRecord = UserRecordData.divideBytes(infoList.get(i).getMensesInfo(), 2, 0);
                dayUnitDSInput.date = infoBaseTime;
                dayUnitDSInput.tempFlag = infoList.get(i).getSymptomInfo();
                dayUnitDSInputList.add(dayUnitDSInput);
            }
        }
        // If no record is dated 2015 or later, an empty array is returned rather than null.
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
        // There is no ORDER BY, so rows arrive in whatever order SQLite returns. The loop below
        // therefore compares dates instead of relying on position.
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
            // With a single row, that row is returned as it is, even if isMensesBlood would reject
            // its value.
            return infoList.get(0);
        }
        UserRecordData userRecordData = new UserRecordData();
        // The first row seeds the search without being checked by isMensesBlood. Later rows
        // replace it only if they are both newer and count as bleeding, so a first row that is not
        // bleeding can still win when no later row qualifies.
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
        long dayStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(userRecordData.getRecordDate()) + " 00:00:00");
        //获取最近9天的记录数据
        List<UserRecordData> list = getRecordDataList(AppSession.getInstance().getUserName(), dayStartTime - 777600L, dayStartTime);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // Rows on or after the date already chosen are skipped. Because this list is
                // sorted ascending and every qualifying bleeding row overwrites the result, the
                // final pick is the last qualifying row in the walk, not necessarily the earliest.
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
        List<UserRecordData> infoList = new ArrayList<>();
        // startTime is inclusive. In every reader here the entity's userName comes from the
        // session rather than from the row, and isSynced is never read from the cursor.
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
        String macAddress = null;
        Cursor cursor = database.rawQuery("SELECT * FROM user_preference WHERE userName = ?", new String[]{String.valueOf(userName)});
        // If several preference rows exist for the user, the last row the cursor returns wins, and
        // null means no row was found.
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

        List<HormoneListItemBean> hormoneList = new ArrayList<>();

        // Soft-deleted rows (is_delete != 0) are excluded, and the newest check_time comes first.
        Cursor cursor = database.rawQuery("SELECT * FROM hormone_table WHERE user_name = ?  AND is_delete = 0 ORDER BY check_time DESC", new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            HormoneListItemBean entity = new HormoneListItemBean();

            entity.setIsSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
            entity.setDeleted(cursor.getInt(cursor.getColumnIndex("is_delete")));
            entity.setHormoneId(cursor.getString(cursor.getColumnIndex("hormone_id")));
            entity.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
            entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
            entity.setCheckTime(cursor.getLong(cursor.getColumnIndex("check_time")));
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
        List<MessageResp.DataBean> messageList = new ArrayList<>();

        // Recalled messages are excluded, so the recalled flag set below is always false for rows
        // returned here.
        Cursor cursor = database.rawQuery("SELECT * FROM message_center WHERE userName = ? and recalled =0 order by create_time DESC ", new String[]{String.valueOf(AppSession.getInstance().getUserName())});
        while (cursor.moveToNext()) {
            MessageResp.DataBean entity = new MessageResp.DataBean();
            entity.setId(cursor.getString(cursor.getColumnIndex("message_id")));
            entity.setRead_count(cursor.getInt(cursor.getColumnIndex("read_count")));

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

            // An empty or missing activity column leaves the activity unset. Malformed JSON makes
            // Gson throw, and nothing here catches it, so the cursor is left open.
            if(!TextUtils.isEmpty(activityJson)){
                Gson gson = new Gson();
                MessageResp.ActivityBean activity = gson.fromJson(activityJson, MessageResp.ActivityBean.class);
                if(activity!=null){
                    extra.setActivity(activity);
                }
            }

            extra.setUrl(cursor.getString(cursor.getColumnIndex("url")));

            entity.setExtras(extra);

            entity.setActivityTime(cursor.getString(cursor.getColumnIndex("create_time")));
            entity.setIs_synced(cursor.getInt(cursor.getColumnIndex("is_synced")));

            messageList.add(entity);
        }
        cursor.close();
        return messageList;
    }

}
