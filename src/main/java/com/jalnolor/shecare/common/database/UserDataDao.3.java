package com.jalnolor.shecare.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.List;

public class UserDataDao {

    private SQLiteDatabase database;

    /**
     * 读取全部行为数据
     */
    public synchronized List<UserRecordData> getAllRecordDataList(String userName) {

        // Only rows with recordDate above the fixed cutoff 1420070400 are returned, oldest first.
        // The value is compared in the same units recordDate is stored in.
        String strSql = "SELECT * FROM record_info " +
                "WHERE userName = ? " +
                " AND recordDate" + " >1420070400 " +
                "ORDER BY recordDate ASC";

        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(userName)});

        List<UserRecordData> tempRecordDataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserRecordData userRecord = new UserRecordData();
            userRecord.setId(cursor.getString(cursor.getColumnIndex("id")));
            // The user name comes from the session rather than the row.
            userRecord.setUserName(AppSession.getInstance().getUserName());
            userRecord.setRecordDate(cursor.getLong(cursor.getColumnIndex("recordDate")));
            userRecord.setRecordEditDate(cursor.getLong(cursor.getColumnIndex("updateDate")));
            userRecord.setSymptomInfo(cursor.getInt(cursor.getColumnIndex("symptomInfo")));
            userRecord.setMucusInfo(cursor.getInt(cursor.getColumnIndex("mucusInfo")));
            userRecord.setMensesInfo(cursor.getInt(cursor.getColumnIndex("mensesInfo")));
            userRecord.setCopulationInfo(cursor.getInt(cursor.getColumnIndex("copulationInfo")));
            userRecord.setOvulationInfo(cursor.getInt(cursor.getColumnIndex("ovulationInfo")));
            userRecord.setSexTime(cursor.getLong(cursor.getColumnIndex("sexTime")));
            // The column name is memeoInfo, spelled this way. It must match the table schema
            // exactly, or getColumnIndex returns -1.
            userRecord.setMemoInfo(cursor.getString(cursor.getColumnIndex("memeoInfo")));
            userRecord.setWeightsInfo(cursor.getString(cursor.getColumnIndex("weightsInfo")));
            tempRecordDataList.add(userRecord);
        }
        cursor.close();
        //为每条记录补充当天的体温数据
        for (int i = 0; i < tempRecordDataList.size(); i++) {
            long recordDate = tempRecordDataList.get(i).getRecordDate();
            // Temperatures are looked up for the session user and matched by the record's date
            // string, not by its exact timestamp.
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

        // This query uses the same cutoff and columns as getAllRecordDataList, but returns rows
        // newest first.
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
        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> recordList = new ArrayList<>();
        // If the cursor is null, the method returns an empty list instead of throwing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord record = new MeasurementRecord();
                record.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                // The image name is read from the HCGPaperID column, so name and paper ID always
                // hold the same value.
                record.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                // The stored date is a number, converted here to a date-time string.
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

        // Deleted rows are left out, and results are ordered by date oldest first.
        String strSql = "SELECT * FROM " +
                "record_lh_table" +
                " WHERE userName = ? " +
                "and isDelete = 0 " +
                "ORDER BY date ASC";
        Cursor cursor = database.rawQuery(strSql, new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> recordList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord record = new MeasurementRecord();
                record.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                // The image name is read from the LHPaperID column, so name and paper ID always
                // hold the same value.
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
        // Times are in seconds, matching measureTime. Only the date part of startTime is kept, and
        // noon on that date becomes the anchor for each day slot.
        long longStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 12:00:00");
        long longEndTIme = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 12:00:00");
        //相差天数
        int daysBetween = (int) ((longEndTIme - longStartTime) / (60 * 60 * 24)) + 1;
        List<UserTemperatureInfo> realTempList = new ArrayList<>();
        List<UserTemperatureInfo> vacancyFillingList = new ArrayList<>();
        //排序规则  时间升序
        long rangeStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 00:00:00");
        long rangeEndTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 23:59:59");
        // The time bounds are built into the SQL text, and only userName is passed as a bound
        // argument.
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
            // realTempList is sorted by measureTime ascending, so the break keeps the earliest
            // reading of the day. Later readings on the same date are left out of the result.
            for (int k = 0; k < realTempList.size(); k++) {
                if (realTempList.get(k).getMeasureTime() >= dayStartTime && realTempList.get(k).getMeasureTime() <= dayEndTime) {
                    // The slot is replaced by the stored record itself. Its measureTime is the
                    // real reading time, not noon, so later code that compares slots should
                    // compare dates only.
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
        // This uses the same noon anchoring as getBBTDataList. Here endTime only sets how many day
        // slots are filled, while chartEndTime sets how far the query reaches.
        long longStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 12:00:00");
        long longEndTIme = DateUtils.getStringToDate(DateUtils.getDateStr2bit(endTime) + " 12:00:00");
        //相差天数
        int daysBetween = (int) ((longEndTIme - longStartTime) / (60 * 60 * 24)) + 1;
        List<UserTemperatureInfo> realTempList = new ArrayList<>();
        List<UserTemperatureInfo> vacancyFillingList = new ArrayList<>();
        //排序规则  时间升序
        long rangeStartTime = DateUtils.getStringToDate(DateUtils.getDateStr2bit(startTime) + " 00:00:00");
        // The query's upper bound comes from chartEndTime rather than endTime. Readings past
        // endTime are fetched but never placed into a slot, because the fill loop stops at
        // daysBetween.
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

        // All undeleted BBT readings are returned, newest first. No grouping is done here despite
        // the method name.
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
        // This is in seconds so it can be compared with the cycle start values.
        long currentTime = System.currentTimeMillis() / 1000;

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

        // The loop stops one short of the end, because each cycle is bounded by the start of the
        // next one. The start is inclusive and the next start is exclusive, so a time on a
        // boundary belongs to the later cycle.
        for (int j = 0; j < currentCycleDayListStart.length - 1; j++) {
            if (currentTime >= currentCycleDayListStart[j] && currentTime < currentCycleDayListStart[j + 1]) {
                AppLogger.e("出现异常:" + cycleUnitDSArray[j].cycleNumber);
                currentCycle = j;
                break;
            }
        }
        // The method returns null, not an empty array, when no cycle matches. This happens when
        // there are fewer than two cycles or when the current time falls outside every [start,
        // next start) range.
        if (currentCycle < 0) {
            return null;
        }
        // The result is a one-element array holding the matched cycle object taken from the full
        // array.
        CycleUnitDS[] currentCycleDayArray = new CycleUnitDS[1];
        currentCycleDayArray[0] = cycleUnitDSArray[currentCycle];

        return currentCycleDayArray;
    }

    /**
     * 根据确认的来经开始时间获取对应的周期
     */
    public synchronized CycleUnitDS[] getCurrentDayNowCycle(String userName, long startTime) {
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

        for (int j = 0; j < currentCycleDayListStart.length - 1; j++) {
            // This is an exact match on the stored value, so startTime must use the same units and
            // time of day as menstruationStartConfirm.
            if (startTime == currentCycleDayListStart[j]) {
                AppLogger.e("currentCycle num:" + cycleUnitDSArray[j].cycleNumber);
                currentCycle = j;
                break;
            }
        }
        // The method returns null when no confirmed start equals startTime.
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
        CycleUnitDS[] cycleUnitDSArray = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long firstMensesFirstStartConfirm = 0;
        // The cycles are scanned in array order, and the first one with a confirmed start above 0
        // wins. If none has one, the method returns 0.
        for (int i = 0; i < cycleUnitDSArray.length; i++) {
            long startConfirm = cycleUnitDSArray[i].menstruationStartConfirm;
            if (startConfirm > 0) {
                firstMensesFirstStartConfirm = cycleUnitDSArray[i].menstruationStartConfirm;
                break;
            }
        }
        return firstMensesFirstStartConfirm;
    }

}
