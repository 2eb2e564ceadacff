package com.jalnolor.shecare.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.fam.Fam;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.DayOutput;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.http.postreq.UserinfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.LogUploader;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.user.AppSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息访问类
 */
public class UserDataDao {
    private SQLiteDatabase database;

    // 获取所有没有同步过的HCG数据信息，仅仅获取一部分数据信息
    public List<MeasurementRecord> getUnSyncedHCGRecordDataList(String userName) {
        String sql = "SELECT * FROM record_hcg_table WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        List<MeasurementRecord> hcgMeasurementRecordList = new ArrayList<MeasurementRecord>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord measurementRecord = new MeasurementRecord();
                measurementRecord.setHCGPaperID(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                // The image name is filled from the HCGPaperID column, the same column as the
                // paper ID.
                measurementRecord.setHCGImgName(cursor.getString(cursor.getColumnIndex("HCGPaperID")));
                // The stored date is a long, and it is turned into a date-time string for the
                // request.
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
        String sql = "SELECT * FROM record_lh_table WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        List<MeasurementRecord> lhMeasurementRecordList = new ArrayList<MeasurementRecord>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MeasurementRecord measurementRecord = new MeasurementRecord();
                measurementRecord.setLHPaperID(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                // The image name is filled from the LHPaperID column, the same column as the paper
                // ID.
                measurementRecord.setLHImgName(cursor.getString(cursor.getColumnIndex("LHPaperID")));
                // The stored long date is formatted as a date-time string, as in the HCG query.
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
        // Synchronized like the other preference reads, unlike the HCG, LH and user-info reads.
        String macAddress = null;
        String sql = "SELECT * FROM user_preference WHERE userName = ? AND isMACAddressSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        // If several preference rows match, the value from the last row read wins. With no match,
        // null is returned.
        while (cursor.moveToNext()) {
            macAddress = cursor.getString(cursor.getColumnIndex("macAddress"));
        }
        cursor.close();
        return macAddress;
    }

    // 获取未同步的昵称
    public synchronized String getUnSyncedNickName(String userName) {
        String nickName = null;
        String sql = "SELECT * FROM user_preference WHERE userName = ? AND isNickNameSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        // The last matching row wins, and null means no unsynced nickname.
        while (cursor.moveToNext()) {
            nickName = cursor.getString(cursor.getColumnIndex("nickName"));
        }
        cursor.close();
        return nickName;
    }

    // 获取所有没有同步过的记录数据信息，仅仅获取一部分数据信息
    public synchronized List<UserRecordData> getUnSyncedRecordDataList(String userName) {
        List<UserRecordData> userInfoList = new ArrayList<UserRecordData>();
        try {
            // Only records whose recordDate is later than this fixed timestamp are returned as
            // unsynced. Older unsynced rows stay in the table without ever being picked up here.
            String sql = "SELECT * FROM record_info WHERE userName = ? AND isSynced = 0 AND recordDate > 1420070400";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
            while (cursor.moveToNext()) {
                UserRecordData userRecordInfo = new UserRecordData();
                userRecordInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
                // userName comes from the current session, not from the row or the parameter. The
                // result is only right when the caller passes the logged-in user.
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
            // The cursor is closed before the per-day lookups, so only one cursor from this method
            // is open at a time.
            cursor.close();
            // 为每条记录附上当天的体温信息
            for (int i = 0; i < userInfoList.size(); i++) {
                long temperatureDateTime = userInfoList.get(i).getRecordDate();
                String temperatureDate = DateUtils.getDateStr2bit(temperatureDateTime);
                List<UserTemperatureInfo> userTemperatureInfoList = getSelectedDayTemperature(AppSession.getInstance().getUserName(), temperatureDate);
                // Records with no temperatures that day keep their default temperature array
                // instead of receiving an empty one.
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
        String taskIds = null;
        String sql = "SELECT * FROM user_preference WHERE userName = ? AND isTaskIDSynced = 0";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        // The last matching row wins, and null means no unsynced task IDs. The IDs are returned as
        // one stored string, not split.
        while (cursor.moveToNext()) {
            taskIds = cursor.getString(cursor.getColumnIndex("taskIDs"));
        }
        cursor.close();
        return taskIds;
    }

    // 获取所选择某一天所有没有同步的、包括删除的体温信息
    public synchronized List<UserTemperatureInfo> getUnsyncSelectedDayAllTemperatureIncludeDeleted(String userName, String selectedDate) {
        List<UserTemperatureInfo> userTemperatureInfoList = new ArrayList<UserTemperatureInfo>();
        // selectedDate must be a plain date string that DateUtils.getStringToDate can still parse
        // after a time of day is appended.
        long begin = DateUtils.getStringToDate(selectedDate + " 00:00:00");
        long end = DateUtils.getStringToDate(selectedDate + " 23:59:59");
        // The day bounds are concatenated into the SQL as numbers, while only userName is bound as
        // a parameter. The range is inclusive at both ends, from 00:00:00 to 23:59:59 of
        // selectedDate. Deleted rows are not filtered out here.
        String sql = "SELECT * FROM temperature_table WHERE userName = ? AND isSynced = 0" + " AND measureTime >= " + begin + " AND measureTime <= " + end + " ORDER BY measureTime ASC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
            userTemperatureInfo.setTemperatureID(cursor.getString(cursor.getColumnIndex("temperatureId")));
            userTemperatureInfo.setBasalBodyTempreture(cursor.getDouble(cursor.getColumnIndex("temperature")));
            userTemperatureInfo.setTemperatureDate(DateUtils.getDateTimeStr2bit(cursor.getLong(cursor.getColumnIndex("measureTime"))));

            userTemperatureInfo.setIsBBT(cursor.getInt(cursor.getColumnIndex("isBBT")));
            // The edit time is kept twice: formatted here and as a raw long below.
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
            // If the first row is already flagged BBT, nothing moves, even when later rows are
            // flagged too.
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
        List<UserTemperatureInfo> userTemperatureInfoList = new ArrayList<UserTemperatureInfo>();
        // Unlike the per-day query, this one excludes deleted readings and readings at or before
        // the fixed timestamp.
        String sql = "SELECT * FROM temperature_table WHERE userName = ? AND isSynced = 0 "
                + " AND measureTime > 1420070400 AND isDelete = 0 ";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            UserTemperatureInfo userTemperatureInfo = new UserTemperatureInfo();
            // Uses setTemperatureId here but setTemperatureID in the per-day query. Both are kept
            // as written.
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
        String sql = "SELECT * FROM user_preference WHERE userName = ?";
        UserinfoReq userInfo = new UserinfoReq();
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        // Every matching row overwrites the same request object, so the last row's values are
        // returned. With no row, the request stays at its defaults except that no auth token is
        // set.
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

            // The auth token is taken from the current session, not from the stored preference
            // row.
            userInfo.setAuthToken(AppSession.getInstance().getAuthToken());
            userInfo.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
            userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            userInfo.setMensesLen(cursor.getInt(cursor.getColumnIndex("mensesLen")));
            userInfo.setPeriodLen(cursor.getInt(cursor.getColumnIndex("periodLen")));

            // 经期类型和最后一次经期
            userInfo.setMensesType(cursor.getInt(cursor.getColumnIndex("mensesType")));
            // lastPeriodDate is formatted as a simple date, while the conceive time above uses the
            // date-time formatter.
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
        UserShecareInfoReq userInfo = new UserShecareInfoReq();
        UserShecareInfoReq.User user = new UserShecareInfoReq.User();
        UserShecareInfoReq.Shecare shecare = new UserShecareInfoReq.Shecare();
        userInfo.setShecare(shecare);
        userInfo.setUser(user);
        String sql = "SELECT * FROM user_preference WHERE userName = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(userName)});
        // As in getUserInfo, the last matching row wins. With no row, the request holds empty User
        // and Shecare objects.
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
            // The push ID is a double MD5 of userName plus a fixed suffix, so it depends only on
            // the userName argument and changes if either part changes.
            user.setPushId(PushHelper.MD5(PushHelper.MD5(userName + "acme_push")));

            int shecare_menstrual_len = cursor.getInt(cursor.getColumnIndex("mensesLen"));
            int shecare_period_len = cursor.getInt(cursor.getColumnIndex("periodLen"));
            int shecare_period_len_max = cursor.getInt(cursor.getColumnIndex("shecare_period_len_max"));

            // Several columns are read here and their values discarded. Each read still needs the
            // column to exist, so removing the column would fail this call.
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
            // The Shecare part reuses the user row's create and update times.
            shecare.setGmtCreateDatetime(gmt_create_datetime);
            shecare.setGmtModifiedDatetime(gmt_modified_datetime);
        }
        cursor.close();
        return userInfo;
    }

    // 判断是否存在用户信息
    public synchronized boolean hasUser(String userName) {
        String sql = "SELECT * FROM user_preference WHERE userName = ?";
        // This cursor is never closed here.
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
        // The shared App list and map are emptied before the algorithm runs. If the algorithm
        // fails or returns nothing, both stay empty rather than keeping the previous cycle's days.
        if (App.dayUnitDSOutputsList != null) {
            App.dayUnitDSOutputsList.clear();
        } else {
            App.dayUnitDSOutputsList = new ArrayList<DayUnitDSOutput>();
        }
        // When the map is null a new one is created in App, but the local variable stays null.
        // Later code therefore reads App.DayUnitDSOutputMap directly instead of this local.
        Map<Long, DayUnitDSOutput> dayUnitDSOutputMap = App.DayUnitDSOutputMap;
        if (dayUnitDSOutputMap != null) {
            dayUnitDSOutputMap.clear();
        } else {
            App.DayUnitDSOutputMap = new HashMap<Long, DayUnitDSOutput>();
        }
        List<DayUnitDSOutput> dayUnitDSOutputList = new ArrayList<DayUnitDSOutput>();
        // The boolean passed here selects how obtainCycleData builds the cycle. Changing it
        // changes what the algorithm receives.
        CycleData cycleData = obtainCycleData(userName, false);
        Gson json = new Gson();
        String cycleInfo = json.toJson(cycleData);
        if (!TextUtils.isEmpty(cycleInfo)) {
            // The whole cycle is passed to the Fam algorithm as JSON, and its result comes back as
            // JSON text. An empty result leaves the lists empty and logs nothing.
            String mDayOutput = Fam.cycleToDays(cycleInfo);
            if (!TextUtils.isEmpty(mDayOutput)) {
                // Gson returns null for JSON it reads as null, and that case is skipped without
                // any logging.
                DayOutput dayOutput = json.fromJson(mDayOutput, DayOutput.class);
                if (null != dayOutput) {
                    int produceErrorcode = dayOutput.getFamCode();
                    // A non-zero famCode counts as an algorithm failure. The input cycle JSON is
                    // logged, the log trigger is flagged and an upload is requested, and no days
                    // are produced.
                    if (produceErrorcode == 0) {
                        List<DayOutput.DaysOutputBean> daysOutputBeanList = dayOutput.getDaysOutput();
                        if ((daysOutputBeanList != null) && (daysOutputBeanList.size() > 0)) {
                            for (int i = 0, len = daysOutputBeanList.size(); i < len; i++) {
                                DayUnitDSOutput dayUnitDSOutput = new DayUnitDSOutput();
                                DayOutput.DaysOutputBean daysOutputBean = daysOutputBeanList.get(i);
                                String date = daysOutputBean.getDate();

                                // Entries whose date fails validation are dropped silently, so the
                                // list can be shorter than the algorithm output.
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
                                    if (null != App.DayUnitDSOutputMap) {
                                        // The map is keyed by the parsed timestamp, so two entries
                                        // that parse to the same date keep only the later one,
                                        // while the list keeps both.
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
        // The same day objects are shared between the returned list, App.dayUnitDSOutputsList and
        // the map, so changing one object is seen through all three.
        if (null != App.dayUnitDSOutputsList) {
            App.dayUnitDSOutputsList.addAll(dayUnitDSOutputList);
        }
        return dayUnitDSOutputList;
    }

}
