package com.jalnolor.shecare.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Reads records that have not yet been synced from the local database and turns them into request objects, JSON, or beans.
public class UserDataDao {
    /**
     * Every query in this class runs on this handle, so it must be set and open before any method
     * is called.
     */
    private SQLiteDatabase database;

    // 1 获取全部未上传服务端的基本信息
    public UserShecareInfoReq getUnSynceUserShecareInfo(String userName) {
        // The request, its User and its Shecare are always built and linked, so the caller gets a
        // non-null object with empty parts when no unsynced row matches.
        UserShecareInfoReq userShecareInfoReq = new UserShecareInfoReq();
        UserShecareInfoReq.User user = new UserShecareInfoReq.User();
        UserShecareInfoReq.Shecare shecare = new UserShecareInfoReq.Shecare();
        userShecareInfoReq.setShecare(shecare);
        userShecareInfoReq.setUser(user);
        String querySql = "SELECT * FROM user_preference WHERE userName = ? AND isHealthInfoSynced = 0";
        // String.valueOf turns a null userName into the text "null", so the query then matches
        // only a row whose userName is literally that text.
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        // Each row writes over the same user and shecare objects, so if several unsynced rows
        // match, the values from the last row read are the ones returned.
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
            // Fields from here on feed the Shecare part; the values read but not stored below
            // never reach the request.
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
            // Shecare takes the same create and modified times as User, both from the one row's
            // createDate and updateDate.
            shecare.setGmtCreateDatetime(gmtCreateDatetime);
            shecare.setGmtModifiedDatetime(gmtModifiedDatetime);
        }
        // The cursor is closed only after the loop, so every column must be read inside it.
        cursor.close();
        return userShecareInfoReq;
    }

    //2  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm cycle result（算法周期输出结果）
     */
    public synchronized JSONArray getUnSyncedALCycleOutput(String userName) {
        // An empty array is returned when no unsynced rows exist or all of them are skipped as
        // invalid.
        JSONArray jsonArray = new JSONArray();
        // One CycleUnitDS is reused for every row. This holds only because each field sent below
        // is reassigned on every row before it is read.
        CycleUnitDS cycle = new CycleUnitDS();
        String querySql = "SELECT * FROM al_cycleOutput WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            // cycleNumber is read first so an invalid row can be skipped before any other column
            // is touched.
            cycle.cycleNumber = cursor.getInt(cursor.getColumnIndex("cycleNumber"));
            // -10 marks an invalid cycle
            if (cycle.cycleNumber == -10)
                continue;
            // A new JSONObject per row is needed because the array keeps a reference to each
            // object it is given.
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
            // The JSON keys below do not always match the column or field names (bBTRiseDay,
            // ovulationDayBBTRiseDay, fertileStartForecast, nextOvulateForecast and others). The
            // receiver reads these exact keys, so renaming a column must not change them.
            cycle.ovulationDayLhPeak = cursor.getInt(cursor.getColumnIndex("ovulationDayLhPeak"));
             /*
             *   上报比对对象参数
             */
            try {
                /*
                 *    排卵比对信息
                 */
                object.put("cycleNumber", String.valueOf(cycle.cycleNumber));
                // Every value is sent as a string, longs and ints alike, for example a cycleNumber
                // of 3 becomes "3".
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
                // cycleType is not read or sent here, unlike in the list form below.
                object.put("ovulationDayLhPeak", String.valueOf(cycle.ovulationDayLhPeak));
            } catch (Exception e) {
                // A failing put is logged only. The object, possibly partly filled, is still added
                // to the array on the next line.
                AppLogger.info("出现异常:" + e.getMessage());
            }
            // Rows skipped as invalid never reach this line, so the array length can be less than
            // the cursor's row count.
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
        // This is the same query and row filter as getUnSyncedALCycleOutput, with the result built
        // as beans. The bean field names follow the JSON keys, not the column names.
        CycleUnitDS cycle = new CycleUnitDS();
        List<ALCycleOutputBean> lists = new ArrayList<>();
        String querySql = "SELECT * FROM al_cycleOutput WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        while (cursor.moveToNext()) {
            // The -10 check must stay ahead of bean creation so invalid cycles never enter the
            // list.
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
            // Only this form carries the "type" column, sent as cycleType.
            cycle.cycleType = cursor.getInt(cursor.getColumnIndex("type"));
            // A new bean per row is needed because the list holds references. Reusing one bean
            // would leave every entry equal to the last row.
            ALCycleOutputBean cycleOutputBean = new ALCycleOutputBean();
            // As in the JSON form, every value is turned into its decimal string, for example -1
            // becomes "-1".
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
        JSONArray jsonArray = new JSONArray();
        return jsonArray;
    }

    //5  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm day result（算法日输出结果）
     */
    public synchronized List<ALDayOutputBean> getUnSyncedALDayOutputList(String userName) {
        List<ALDayOutputBean> lists = new ArrayList<>();
        return lists;
    }

    //6  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm day result（算法日输出结果）
     */
    public synchronized List<ALDayOutputBean> getUnSyncedALDayOutputListLast(String userName) {
        List<ALDayOutputBean> lists = new ArrayList<>();
        return lists;
    }

    //7  获取byUserName用户的所有尚未上传服务器比对数据
    /*
     *   Algorithm user result（算法用户输出结果）
     */
    public synchronized JSONObject getUnSyncedALUserData(String userName) {
        // An empty JSONObject is returned when no unsynced row matches for this user.
        UserUnitDS userUnitDS = new UserUnitDS();
        JSONObject object = new JSONObject();
        String querySql = "SELECT * FROM al_userData WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        // Each row overwrites the same keys in the one object, so with several unsynced rows only
        // the last row's values are returned.
        while (cursor.moveToNext()) {
            userUnitDS.validCycleCount = cursor.getInt(cursor.getColumnIndex("validCycleCount"));
            // The averages and errors are read as floats. String.valueOf on a float always shows a
            // decimal point, so 28 becomes "28.0".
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
                // validCycleCount and abnormalCaseAlert go in as JSON numbers, while the float
                // values go in as strings. The receiver must accept both kinds.
                object.put("validCycleCount", userUnitDS.validCycleCount);
                object.put("averageMenstruationLength", String.valueOf(userUnitDS.averageMenstruationLength));
                object.put("menstruationErrorLength", String.valueOf(userUnitDS.menstruationLengthError));
                object.put("averageCycleLength", String.valueOf(userUnitDS.averageCycleLength));
                object.put("cycleErrorLength", String.valueOf(userUnitDS.cycleLengthError));
                object.put("averageLuteumPhaseLength", String.valueOf(userUnitDS.averageLuteumPhaseLength));
                object.put("abnormalCaseAlert", userUnitDS.abnormalCaseAlert);
            } catch (Exception e) {
                // A failing put is logged and the loop goes on. The keys put before the failure
                // stay in the object.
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
        // A new, unfilled bean is returned when no unsynced row matches.
        UserUnitDS userUnitDS = new UserUnitDS();
        ALUserDataBean usersDataBean = new ALUserDataBean();
        String querySql = "SELECT * FROM al_userData WHERE userName = ? AND isSynced = 0";
        Cursor cursor = database.rawQuery(querySql, new String[]{String.valueOf(userName)});
        // As in the JSON form, several matching rows overwrite one another and the last row wins.
        while (cursor.moveToNext()) {
            userUnitDS.validCycleCount = cursor.getInt(cursor.getColumnIndex("validCycleCount"));
            userUnitDS.averageMenstruationLength = cursor.getFloat(cursor.getColumnIndex("avgMensesLen"));
            userUnitDS.menstruationLengthError = cursor.getFloat(cursor.getColumnIndex("mensesLenError"));
            userUnitDS.averageCycleLength = cursor.getFloat(cursor.getColumnIndex("avgCycleLen"));
            userUnitDS.cycleLengthError = cursor.getFloat(cursor.getColumnIndex("cycleLenError"));
            userUnitDS.averageLuteumPhaseLength = cursor.getFloat(cursor.getColumnIndex("avgLuteumLen"));
            userUnitDS.averageOvulationDay = cursor.getFloat(cursor.getColumnIndex("avgOvulationDay"));
            userUnitDS.abnormalCaseAlert = cursor.getInt(cursor.getColumnIndex("abCaseAlert"));
            // The float fields are stored as strings in the same "28.0" form as the JSON version.
            // The two int fields are stored as numbers.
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
}
