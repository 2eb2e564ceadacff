package com.jalnolor.shecare.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.List;

// Local database queries for test-paper records, temperatures and cycle data.
public class UserDataDao {

    private SQLiteDatabase database;

    /**
     * 获取单个Day records
     */
    public List<MeasurementRecord> getRecordHCG(String recordId){
        // The record id is reduced to its calendar date, and the whole day from 00:00:00 to
        // 23:59:59 is then queried, so every record of that day is returned, not only the one with
        // this id.
        String second = DateUtils.getDateStr2bit(DateUtils.getDateToSencond(recordId));
        long st = DateUtils.getStringToDate(second + " 00:00:00");
        long end = DateUtils.getStringToDate(second + " 23:59:59");

        // Only the user name is bound as a parameter; the day bounds are numbers built above and
        // inlined into the SQL as quoted literals.
        Cursor cursor = database.rawQuery("SELECT * FROM record_hcg_table" +
                " WHERE date >= '" + st + "' and date <= '" + end +
                "' and userName = ? and isDelete = 0 order by date  DESC",
                new String[]{String.valueOf(AppSession.getInstance().getUserName())});

        List<MeasurementRecord> records = new ArrayList<>();
        if(cursor != null){
            while (cursor.moveToNext()){
                MeasurementRecord record = new MeasurementRecord();
                record.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                // The image name is read from the HCGPaperID column, so the paper id and the image
                // name always hold the same value.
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

        // The lower bound is exclusive and the upper bound inclusive, so a record at exactly the
        // start time is left out and one at exactly the end time is kept. The cycleid argument is
        // not used in the query.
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
                // Only this cycle query fills HCGImgOriginalPath; records from the single-day HCG
                // query leave it unset.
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
                    // The page value already read for the filter is reused rather than read from
                    // the cursor again.
                    record.setPage(pageTmp);
                    records.add(record);
                }
            }
            cursor.close();
        }

        return records;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return database;
    }

    public synchronized DayUnitDSOutput getSelectedDayALDayUnitDSOutput(String userID, long date){
        // No database read happens here; every call returns a new, empty DayUnitDSOutput whatever
        // the user and date.
        DayUnitDSOutput dayUnitDSOutput = new DayUnitDSOutput();
        return dayUnitDSOutput;
    }

    /**
     * 获取某天的全部温度数据（包含已删除的），BBT排在第一位.
     */
    public synchronized List<UserTemperatureInfo> getSelectedDayAllTemperatureIncludeDeleted(String userID, String currentDateTimeMillis) {
        List<UserTemperatureInfo> temperatureList = new ArrayList<>();
        
        // The argument is a date string, not milliseconds despite its name; the day bounds are
        // built by appending the start and end times of that day. Rows with a measureTime inside
        // the final second after 23:59:59 are not included.
        long measureStartTime = DateUtils.getStringToDate(currentDateTimeMillis + " 00:00:00");
        long measureEndTime = DateUtils.getStringToDate(currentDateTimeMillis + " 23:59:59");
        String temperatureSql = "SELECT * FROM temperature_table"
                + " WHERE userName = ? AND measureTime >= " + measureStartTime + " AND measureTime <= " + measureEndTime + " "
                + "ORDER BY measureTime ASC";

        // This query does not filter on isDelete, so deleted rows are returned alongside live ones
        // and callers must check isDelete themselves.
        Cursor cursor = database.rawQuery(temperatureSql, new String[]{String.valueOf(userID)});

        while(cursor.moveToNext()){
            UserTemperatureInfo temperature = new UserTemperatureInfo();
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

        // BBT is moved to the front by swapping, not by re-sorting, so only the first row with
        // isBBT == 1 reaches index 0 and the row it displaces takes its old slot; the other rows
        // keep their measureTime order. A list with no BBT row, or with a single row, is returned
        // as queried.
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
        UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
        
        long measureStartTime = DateUtils.getStringToDate(currentDateTimeMillis + " 00:00:00");
        long measureEndTime = DateUtils.getStringToDate(currentDateTimeMillis + " 23:59:59");

        String temperatureSql = "SELECT * FROM temperature_table"
                + " WHERE userName = ? AND measureTime >= " + measureStartTime + " AND measureTime <= " + measureEndTime + " AND isDelete = 0 "
                + " AND isBBT = 1 ";

        Cursor cursor = database.rawQuery(temperatureSql, new String[]{String.valueOf(userID)});

        // If several undeleted BBT rows fall on the same day, each row overwrites the same object,
        // so the last row the cursor returns wins; with no match an empty UserTemperatureInfo is
        // returned, never null.
        while (cursor.moveToNext()) {
            userTemperatureInfo.setTemperatureId(cursor.getString(cursor.getColumnIndex("temperatureId")));
            // The user name is taken from the session, not from userID, so the returned object
            // names the session user even when another userID was queried.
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
        // A confirmed menstruation start wins over the forecast; a confirm value of 0 or below
        // means unconfirmed, and the forecast is used instead.
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LH(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        // Cycle starts are taken to be ascending; the stamp belongs to cycle i when starts[i] <=
        // stamp < starts[i + 1]. For starts {100, 130, 160} and stamp 140, cycle 1 matches and 160
        // is returned. A stamp before the first start or on or after the last one falls through to
        // the tail return.
        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return starts[i + 1];
            }
        }

        // Past the last start, or before the first, the last start is returned; with zero or one
        // cycle the result is 0, so callers must treat 0 as "no cycle found".
        return starts.length > 1 ? starts[starts.length - 1] : 0L;
    }

    /**所选日期所在周期的经期开始日期*/
    public synchronized long getSelectedDayCycleUnitDSMensesStartConfirm(String userID, long currentUtcStamp) {

        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LH(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        // Same search as above, but returns the start of the matching cycle itself: for starts
        // {100, 130, 160} and stamp 140 the result is 130.
        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return starts[i];
            }
        }

        // With one cycle this returns 0 even if the stamp lies after that single start; the last
        // start is only returned when there are at least two.
        return starts.length > 1 ? starts[starts.length - 1] : 0L;
    }

    /**所选日期所在周期的经期开始日期，只查找剔除带99的周期*/
    public synchronized long getSelectedDayCycleUnitDSMensesStartConfirmWith99(String userID, long currentUtcStamp) {

        CycleUnitDS[] cycleUnitDSes = getALCycleOutput2LHWithout99(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if (cycleUnitDSes[i].menstruationStartConfirm > 0) {
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        // Same lookup as the plain start search, but over the cycle list from
        // getALCycleOutput2LHWithout99, so cycles that list leaves out never count as the
        // containing cycle.
        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return starts[i];
            }
        }

        return starts.length > 1 ? starts[starts.length - 1] : 0L;
    }

    /**所选日期所在周期的周期序号*/
    public synchronized long getSelectedDayCycleUnitDSNum(String userID, long currentUtcStamp) {
        CycleUnitDS[] cycleUnitDSes = getALCycleOutput(AppSession.getInstance().getUserName(), null);
        long[] starts = new long[cycleUnitDSes.length];
        for (int i = 0; i < cycleUnitDSes.length; i++) {
            if(cycleUnitDSes[i].menstruationStartConfirm > 0){
                starts[i] = cycleUnitDSes[i].menstruationStartConfirm;
            } else {
                starts[i] = cycleUnitDSes[i].menstruationStartForecast;
            }
        }

        // Unlike the start lookups, this one reads getALCycleOutput, so index i here refers to
        // that list and its cycleNumber, not to the LH variant.
        for (int i = 0; i < starts.length - 1; i++) {
            if (currentUtcStamp >= starts[i] && currentUtcStamp < starts[i + 1]) {
                return cycleUnitDSes[i].cycleNumber;
            }
        }

        // The fallback mirrors the start lookups: the last cycle's number when there are at least
        // two cycles, otherwise 0.
        return starts.length > 1 ? cycleUnitDSes[starts.length -1].cycleNumber : 0L;
    }

}
