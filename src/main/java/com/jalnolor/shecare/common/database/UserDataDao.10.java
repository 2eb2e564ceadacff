package com.jalnolor.shecare.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Reads and writes cycle, day, record, temperature and user data in the local database.
public class UserDataDao {
    private SQLiteDatabase database;

    /**
     * 获取CycleData
     */
    public CycleData obtainCycleData(String userName, boolean needConfiremValite) {
        AppLogger.i("开始获取CycleData");
        CycleData returnData = new CycleData();
        StringBuilder queryCommends = new StringBuilder();
        queryCommends.append("SELECT * FROM ")
                .append("al_cycleOutput")
                .append(" WHERE userName = ? AND cycleNumber < 10000");
        // When confirmation is required, only cycles whose confirmed start is greater than 10000
        // are read, which leaves out unconfirmed ones stored as 0.
        if (needConfiremValite) {
            queryCommends.append(" AND menstruationStartConfirm > 10000");
        }
        // Cycles whose ovulationDayUserRecordBasis is -99 are always excluded.
        queryCommends.append(" AND ovulationDayUserRecordBasis != -99 ")
                .append(" order by ").append("cycleNumber ");
        Cursor mCursor = database.rawQuery(queryCommends.toString(), new String[]{String.valueOf(userName)});
        List<CycleData.CyclesBean> cycles = new ArrayList<>();
        CycleData.AppCommunionBean mAppCommunion = new CycleData.AppCommunionBean();
        while (mCursor.moveToNext()) {
            CycleData.CyclesBean mCycles = new CycleData.CyclesBean();
            mCycles.setUserId(userName);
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
        // Keeps only cycles whose start (confirmed if positive, otherwise forecast) is strictly
        // later than every start kept before. Rows are ordered by cycleNumber, so a cycle whose
        // start is not after the previous kept one is dropped. For example, starts 100, 200, 150,
        // 300 keep 100, 200, 300. A duplicate start is also dropped.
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
                    // A cycle ends one day (86400 seconds) before the next kept cycle starts. That
                    // start is the confirmed date if positive, otherwise the forecast. For
                    // example, a next start of 1700086400 gives a cycleEnd of 1700000000. The
                    // removal pass above must run first, so that the next cycle is a kept one.
                    temCyclesBean.setCycleEnd(cycleEndTime - 86400);
                } else {//最后一个周期：下个经期预测前一天
                    // The last cycle has no successor, so it ends one day before its own
                    // next-menstruation forecast. If that forecast is 0, cycleEnd becomes -86400.
                    temCyclesBean.setCycleEnd(temCyclesBean.getNextMenstruationStartForecast() - 86400);
                }
            } else {//type为2时保留库中的cycleEnd
                // A type 2 cycle keeps the cycleEnd it was read with. This line writes that value
                // back unchanged.
                temCyclesBean.setCycleEnd(temCyclesBean.getCycleEnd());
            }
        }
        returnData.setCycles(cycles);
        mAppCommunion.setInvalidOv(new ArrayList<>());
        returnData.setAppCommunion(mAppCommunion);
        AppLogger.i("获取CycleData结束:" + returnData.getCycles().size());
        return returnData;
    }

    @Deprecated
    public List<DayUnitDSOutput> obtainDayUnitDSOutputsListTemp(String userName) {
        List<DayUnitDSOutput> result = new ArrayList<>();
        String sql = "SELECT * FROM " + "al_dayOutput" + " WHERE "
                + "userName" + " = ?" +
                " AND " + "periodAchieveForecast" + " <> 99"
                + " ORDER BY " + "dateStr" + " ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            DayUnitDSOutput temp = new DayUnitDSOutput();
            temp.date = cursor.getLong(cursor.getColumnIndex("dateStr"));
            // Rows whose date fails DateUtils.isValidDate are skipped. The query already drops
            // rows with periodAchieveForecast equal to 99.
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
        String sql = "SELECT * FROM " + "record_info"
                + " WHERE " + "userName" + " = ?"
                + " ORDER BY " + "recordDate" + " ASC";
        Cursor mCursor = database.rawQuery(sql, new String[]{String.valueOf(userNamefield)});
        List<UserRecordData> recordInfos = new ArrayList<>();
        List<UserRecordData> deleteList = new ArrayList<>();
        while (mCursor.moveToNext()) {
            long date = mCursor.getLong(mCursor.getColumnIndex("recordDate"));

            // Records dated before 1420041600, a seconds timestamp, are skipped entirely. They are
            // neither returned nor deleted.
            if (date < 1420041600) {//记录时间早于2015/1/1(北京时间)的数据丢弃
                continue;
            }

            // Normalizes the stored date before it is used for duplicate detection and for the
            // temperature lookup.
            long recordDate = DateUtils.forceParseTimestamp(date);

            UserRecordData mRecordInfo = new UserRecordData();
            mRecordInfo.setId(mCursor.getString(mCursor.getColumnIndex("id")));
            // The user name is taken from the session, not from the stored row.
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

            // Unpacks fields from ovulationInfo: BitUtil.divideBytes is called at offset 0 for the
            // user value and at offset 8 for the LH result.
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

        // All duplicates are deleted in one transaction. If any delete throws, the exception is
        // logged and endTransaction runs without success being marked, so none of the deletes are
        // committed.
        if (deleteList.size() > 0) {//如果发现存在重复数据
            try {
                database.beginTransaction();
                for (int i = 0; i < deleteList.size(); i++) {
                    UserRecordData mRecordData = (UserRecordData) deleteList.get(i);
                    // Deletion uses the userName set on the record, which comes from the session
                    // rather than the userNamefield argument. Rows are removed only when the two
                    // match.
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
        for (int i = 0; i < recordInfos.size(); i++) {
            long tempRecordDate = recordInfos.get(i).getRecordDate();
            // Temperatures are looked up per kept record using the session user name and a day
            // string built from the normalized record date. The array is set only when at least
            // one reading exists, so records with none keep whatever default the bean holds.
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
        // Only rows not marked deleted are returned, newest measurement first.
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

    /**
     * Does nothing. Day outputs passed here are not stored.
     */
    public synchronized void saveALDayOutput(List<DayUnitDSOutput> alDOs, int systemRecordKey) {
    }

    public synchronized void saveALUserData(UserUnitDS alUD, int systemRecordKey) {
        AppLogger.i("start saveALUserData!");
        // The 10 values replace the row in al_userData. The session user name comes first and
        // systemRecordKey last.
        String sql = "REPLACE INTO " + "al_userData" + " VALUES(" +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?)";
        database.execSQL(sql, new Object[]{AppSession.getInstance().getUserName(), alUD.validCycleCount, alUD.averageMenstruationLength,
                alUD.menstruationLengthError, alUD.averageCycleLength, alUD.cycleLengthError,
                alUD.averageLuteumPhaseLength, alUD.averageOvulationDay, alUD.abnormalCaseAlert, systemRecordKey});
    }


    public void saveOpenID(String userName, int openIdType, String newOpenId, String change_type) {
        ContentValues values = new ContentValues();
        // Unknown platform types give a null key, and then nothing is updated.
        String key = getPlatformIdKey(openIdType);
        if (key == null)
            return;
        //微信的情况下，同时保存unionId
        if ("wxID".equals(key)) {
            // For the "wxID" key, change_type is stored as the union id, and an empty or null
            // value is stored as "".
            change_type = TextUtils.isEmpty(change_type) ? "" : change_type;
            values.put("login_wechat_union_id", change_type);
        }
        values.put(key, newOpenId);
        //更新openId
        database.update("user_preference", values, "userName" + " = ?",
                new String[]{userName});
    }

    public synchronized void saveRecordData(List<DownloadDataInfo.AppBtrecord> list) {
        if (list == null) return;
        // REPLACE INTO with 14 positional values: the row order must follow the record_info column
        // order. The constant 1 fills the 13th column.
        String sql = "REPLACE INTO " + "record_info" + " VALUES(" +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?, ?, " +
                "?, ?, ?, ?)";
        try {
            database.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                // Every row is stored under the current session user, whatever user the downloaded
                // data belongs to.
                database.execSQL(sql, new Object[]{
                        list.get(i).getBtrUniqueId()
                        , AppSession.getInstance().getUserName()
                        , list.get(i).getDatetime()
                        , list.get(i).getGmtCreateDatetime()
                        , list.get(i).getGmtModifiedDatetime()
                        , list.get(i).getBtrTag()
                        , list.get(i).getBtrMucilage()
                        , list.get(i).getBtrPeriodProperty()
                        , list.get(i).getBtrOvulatory()
                        , list.get(i).getBtrConfirmOvulation()
                        , list.get(i).getBtrSexTime()
                        , list.get(i).getBtrMemo()
                        , 1
                        , list.get(i).getBtrWeight()});
            }
            // Commits only if every row was written. An exception rolls back the whole list and is
            // only logged.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void saveTempearatureData(List<DownloadDataInfo.AppTemperature> list) {
        if (list == null) return;
        // There are 10 positional values in temperature_table column order. The constant 1 is
        // written to the 9th column, which obtainUserTemperatures reads as isSynced.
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
            // All rows are committed together or, after an exception, none are.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.i("出现异常:" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void saveALCycleOutput(List<DownloadDataInfo.AlgCycle> list, int systemRecordKey) {
        if (list == null) return;
        try {
            AppLogger.i("start saveALCycleOutput!");
            database.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                // Entries with cycle number -10 are never stored.
                if (list.get(i).getCycNumber() != -10) {
                    String sql = "REPLACE INTO " + "al_cycleOutput" + " VALUES(" +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?, ?, ?, ?, " +
                            "?, ?,?)";
                    // The values are positional and must match the al_cycleOutput column order
                    // exactly; the placeholder count is 33. The ovulation forecast getter is
                    // passed twice: once for ovulationDayForecast and again in the slot read back
                    // as nextOvulationDayForecast.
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
                            , list.get(i).getCycOvulationForecast()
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
            // All rows are committed together. On any exception the transaction ends unmarked, so
            // none of this batch is written and the caller is not told.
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
        final String columnUserName = "userName";
        final String columnConfirmMensStartDt = "menstruationStartConfirm";
        final String columnBasisOvulate = "ovulationDayUserRecordBasis";
        // Sorts by menstruationStartConfirm descending and takes one row, skipping cycles whose
        // basis is -99. The value is returned as stored text, and "" is returned when no row
        // exists or the column is empty.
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

}
