package com.jalnolor.shecare.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.http.model.DownloadDataInfo;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

// 用户数据的数据库存取
public class UserDataDao {

    private static final String USER_PREFERENCE_TABLE_NAME = "user_preference";

    private static final String AL_DAY_OUTPUT_TABLE_NAME = "al_dayOutput";

    private SQLiteDatabase database;

    /**
     * 从数据库加载预测数据到内存中的 DayUnitDSOutput 列表和 Map
     */
    @Deprecated
    public synchronized void initDayUnitDSOutputsList2MemoryTemp(String userName) {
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

    /**
     * 从数据库加载预测数据到内存中的 DayUnitDSOutput 列表和 Map
     */
    @Deprecated
    public synchronized void initDayUnitDSOutputsList2MemoryWithout99(String userName) {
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
        if (!set.isEmpty()) {
            try {
                database.beginTransaction();

                UserRecordData data = new UserRecordData();
                for (long recordDate : set) {
                    AppLogger.e("insert Missed Record Set! recordDate = " + recordDate);

                    data.setId(UUID.randomUUID().toString());
                    data.setRecordDate(recordDate);
                    data.setUserName(AppSession.getInstance().getUserName());
                    data.setIsSynced(0);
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
        List<MeasurementRecord> measurementRecords = getUnSyncedLHRecordDataList(AppSession.getInstance().getUserName());
        if (dataList != null) {
            try {
                database.beginTransaction();

                for (int i = 0; i < dataList.size(); i++) {
                    DownloadDataInfo.AppLh data = dataList.get(i);

                    // 本地有未同步的同一试纸时, 保持未同步状态
                    boolean isSynced = false;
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
        List<MeasurementRecord> measurementRecords = getUnSyncedHCGRecordDataList(AppSession.getInstance().getUserName());
        if (dataList != null) {
            try {
                database.beginTransaction();

                for (int i = 0; i < dataList.size(); i++) {
                    DownloadDataInfo.AppHcg data = dataList.get(i);

                    // 本地有未同步的同一试纸时, 保持未同步状态
                    boolean isSynced = false;
                    for (MeasurementRecord p : measurementRecords) {
                        if (data.getHcgUniqueId().equals(p.getLHPaperID())) {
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
        ContentValues values = new ContentValues();
        values.put("userName", userName);

        database.replace(USER_PREFERENCE_TABLE_NAME, null, values);
        saveOpenID(AppSession.getInstance().getUserName(), platformID, openID, accesstoken);
    }

    public synchronized void insertUserPreference(String userName, String userPswd) {
        ContentValues values = new ContentValues();
        values.put("userName", userName);
        values.put("userPswd", userPswd);

        database.replace(USER_PREFERENCE_TABLE_NAME, null, values);
    }
}
