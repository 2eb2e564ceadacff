/*
 * Wraps a native cycle-prediction library ("ShecareAlgorithm") and connects it to locally stored
 * user records. Builder methods read records, temperatures and earlier outputs for the session
 * user through UserDataDao and turn them into DayUnitDSInput or CycleUnitDS arrays. The run
 * methods pass those arrays to execAL, convert the result with ALDayOutputList, move each day's
 * date to 12:00, and write user, day and cycle outputs in one SQLite transaction before reloading
 * the DAO's in-memory day cache. Runs and exports share three pieces of state: mUserData, the
 * 50-slot cycleOutput array (refilled with -10 markers before each run), and alDayOutputList. The
 * getters and JSON methods therefore report only the most recent run and must be called after it.
 */
package com.jalnolor.shecare.common.al;

import android.content.Context;

import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.ALDataSyncTask;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one user's library buffers and last results. Runs lock on Algorithm.class, a
 * lock shared by every instance. When a run reloads the DAO cache it takes App.class inside that
 * lock, always in that order.
 */
public class Algorithm {
    /**
     * 初始化算法第一次的标志
     */
    public static final int G2_AL_TYPE_FIRST_TIME = 1;
    /** H2输入月经开始时间 **/
    public static final int AL_TYPE_INPUT_MENSES_START = 2;
    /** H2输入月经结束时间 **/
    public static final int AL_TYPE_INPUT_MENSES_END = 3;
    /** H2删除月经开始时间 **/
    public static final int AL_TYPE_DELETE_MENSES_START = AL_TYPE_INPUT_MENSES_START + 2;
    /** H2删除月经结束时间 **/
    public static final int AL_TYPE_DELETE_MENSES_END = AL_TYPE_INPUT_MENSES_END + 2;
    /**
     * 调整健康资料预测日期H2
     */
    public static final int AL_TYPE_ADJUST_FORECAST_DATE = AL_TYPE_INPUT_MENSES_START + 5;
    /**
     * Evaluates to 6. With the constants above, the start and end input types are 2 and 3, their
     * delete types are 4 and 5, and the forecast-date type is 7. chgHealthInfoAL is the only shown
     * caller that uses this value.
     */
    public static final int AL_TYPE_ADJUST_HEALTH_INFO_DATE = AL_TYPE_INPUT_MENSES_START + 4;

    /**
     * 修改历史月经H2
     */
    public static final int AL_TYPE_HISTORY_MENSES_MODIFY = 21;
    /**
     * 删除历史月经H2
     */
    public static final int AL_TYPE_HISTORY_MENSES_DELETE = 22;
    /**
     * 历史体温输入H2
     */
    public static final int AL_TYPE_HISTORY_BBT_INPUT = 23;

    /**
     * G1用户登陆G2时调用H2输入月经
     */
    public static final int G1_TO_G2_FIRST_LOGIN_AL_TYPE = 102;
    /**
     * G2用户登陆G2时调用H2输入月经
     */
    public static final int G2_TO_G2_FIRST_LOGIN_AL_TYPE = G1_TO_G2_FIRST_LOGIN_AL_TYPE + 100;

    /**
     * 更新月经周期和经期时，调用算法的TYPE
     */
    public static final int AL_TYPE_CHANGE_MENSES_PERIOD = AL_TYPE_INPUT_MENSES_START + 7;

    /**
     * With AL_TYPE_CHANGE_MENSES_PERIOD at 9, every type here except the two first-login types
     * (102 and 202) lies in the 1–24 range that isALTypeValid lets through executeAL. The
     * first-login types reach the library only through g1FirstLoginG2 and g2FirstLoginG2, which
     * skip that check.
     */
    public static final int AL_TYPE_INPUT_BBT = 11;
    public static final int AL_TYPE_INPUT_MUCUS = 12;
    /**
     * Has the value 7, which AL_TYPE_ADJUST_FORECAST_DATE also evaluates to. executeAL starts a
     * network sync after saving when the type equals 7.
     */
    public static final int AL_TYPE_INPUT_MENSES = 7;
    static {
        // Runs once, when the class is initialised. If the library cannot be loaded, the error
        // surfaces on first use of Algorithm, before any instance exists.
        System.loadLibrary("ShecareAlgorithm");
    }

    /**
     * Each array travels with an explicit length so the library knows how many slots to read or
     * fill. Callers read results back from cycleOutput after the call, and executeAL treats the
     * returned codes 234 and 236 specially. The date argument gets systemTime on first runs and 0
     * everywhere else.
     */
    public static native int execAL(int type, DayUnitDSInput[] dayInput, int dayInputLen, CycleUnitDS[] cycleInput,
            int cycleInputLen, UserUnitDS userData, long setVitualDateMilliSec, DayUnitDSOutput[] fakeDayOutput,
            int fakeDayOutputLen, CycleUnitDS[] cycleOutput, int cycleOutputLen);

    /**
     * cycleOutput is sized from this value when an instance is built, and the init loops and
     * execAL calls use the same value. The two must stay equal for existing instances.
     */
    public static int CYCLE_OUT_LEN = 50;
    /**
     * Sizes the placeholder day and cycle inputs used only by firstExecAL.
     * firstInitALInOutputSpace fills each slot with setData(i).
     */
    private static final int DAY_INPUT_LEN = 10;
    private static final int CYCLE_INPUT_LEN = 3;
    /**
     * Length passed for fakeDayOutput on every call. Shown code never reads fakeDayOutput after a
     * run; day results come from ALDayOutputList instead.
     */
    public static int FAKE_DAY_OUT_LEN = 1;
    /**
     * Created in the constructor from the caller's Context. Every read and write of records and
     * outputs goes through it for AppSession's current user name.
     */
    private UserDataDao dbManager;
    private DayUnitDSInput[] dayInput = new DayUnitDSInput[DAY_INPUT_LEN];
    private CycleUnitDS[] cycleInput = new CycleUnitDS[CYCLE_INPUT_LEN];
    /**
     * Loaded in the constructor and replaced by the first-run and health-info methods. executeAL
     * refuses to run while it is null, and getALUserDataList and getUserInfoJson dereference it
     * directly.
     */
    private UserUnitDS mUserData;
    private DayUnitDSOutput[] fakeDayOutput = new DayUnitDSOutput[FAKE_DAY_OUT_LEN];
    /**
     * Elements are null until initALOutputSpace or firstInitALInOutputSpace runs. After that,
     * slots the library leaves untouched keep cycleNumber -10, and the exporters skip those slots.
     */
    private CycleUnitDS[] cycleOutput = new CycleUnitDS[CYCLE_OUT_LEN];
    /**
     * Stays null until a run converts output. getDayOutputLists and getDayOutputJson return null
     * in that state rather than an empty result.
     */
    private List<DayUnitDSOutput> alDayOutputList;

    /**
     * Builds a single entry dated initNextTime. All record fields are 0 except
     * ovulationTestResult, which is set to 2.
     */
    public DayUnitDSInput[] getLHDayInput(long userRecordDate, long nextMenstruation, long initNextTime) {
        DayUnitDSInput[] dayUnitDSLH = {new DayUnitDSInput()};
        dayUnitDSLH[0].BBT = 0;
        dayUnitDSLH[0].dayOfCycle = 0;
        dayUnitDSLH[0].menstruationRecord = 0;
        dayUnitDSLH[0].cervicalMunusRecord = 0;
        dayUnitDSLH[0].ovulationTestResult = 2;
        dayUnitDSLH[0].date = initNextTime;

        return dayUnitDSLH;
    }

    /**
     * Dispatches on the four menses types 2–5; any other flag yields null. executeAL returns 0
     * without running when it gets a null day input. Each branch first rewrites sync flags through
     * deleteInputMensesDayNoValidRecordDatas, then reloads records, so the order of those steps
     * inside the builders matters.
     */
    public DayUnitDSInput[] getMensesDayInput(long menstruationStartTime, int fromFlag) {
        DayUnitDSInput[] dayInput;

        switch (fromFlag) {
            case Algorithm.AL_TYPE_INPUT_MENSES_START:
                dayInput = getInputMensesStartDayInput(menstruationStartTime);
                break;
            case Algorithm.AL_TYPE_INPUT_MENSES_END:
                dayInput = getInputMensesEndDayInput(menstruationStartTime);
                break;
            case Algorithm.AL_TYPE_DELETE_MENSES_START:
                dayInput = getDeleteMensesStartDayInput(menstruationStartTime);
                break;
            case Algorithm.AL_TYPE_DELETE_MENSES_END:
                dayInput = getDeleteMensesEndDayInput(menstruationStartTime);
                break;
            default:
                dayInput = null;
        }

        return dayInput;
    }

    /**
     * 获取所有有确认月经开始的周期输出
     */
    public CycleUnitDS[] getAllMensesConfirmStartHaveALCycleOutput() {
        // Delegates to the DAO for the session user; the selection rule lives in UserDataDao.
        return dbManager.getAllMensesConfirmStartHaveALCycleOutput(AppSession.getInstance().getUserName());
    }

    /**
     * 返回两个cycleuds 1：给定日期所在周期的输出 2：其下一个周期的输出
     * 
     * @return 2cycleuds
     */
    public CycleUnitDS[] getHistoryBBTCycleInput(long oldMensesStartTime) {
        // Finds the number of the cycle that contains the given date. The next cycle is then
        // assumed to be that number plus one.
        long cycleNum = dbManager.getSelectedDayCycleUnitDSNum(AppSession.getInstance().getUserName(),
                oldMensesStartTime);

        CycleUnitDS[] cycleInputs = new CycleUnitDS[2];
        // Takes element 0 of each lookup. If the DAO returns an empty array for either cycle
        // number, this throws instead of returning a partial pair.
        cycleInputs[0] = getALCycleOutputFromSqlite(AppSession.getInstance().getUserName(), String.valueOf(cycleNum))[0];
        cycleInputs[1] = getALCycleOutputFromSqlite(AppSession.getInstance().getUserName(),
                String.valueOf(cycleNum + 1))[0];

        return cycleInputs;
    }

    public DayUnitDSInput[] getBBTDayInput() {
        // Starts at the current cycle's confirmed start minus 12 hours, or at 0 if that lookup
        // fails. In the second case every stored temperature is included.
        long mallsesStartTime = getMensesStartTime();
        AppLogger.e("getBBTDayInput mensesStartTime:" + mallsesStartTime);
        List<UserTemperatureInfo> userTemperatureInfos = dbManager.getTemperatureList(
                AppSession.getInstance().getUserName(), mallsesStartTime);
        // One entry per stored temperature. Days without a measurement are simply absent, not
        // zero-filled.
        DayUnitDSInput[] bbtDayInput = new DayUnitDSInput[userTemperatureInfos.size()];
        AppLogger.i("userTemperatureInfos.size():" + userTemperatureInfos.size());
        for (int i = 0; i < bbtDayInput.length; i++) {
            bbtDayInput[i] = new DayUnitDSInput();
            // Normalises the measurement time with DateUtils.getDateZeroTime2bit so it lines up
            // with the dates the other builders use.
            bbtDayInput[i].date = DateUtils.getDateZeroTime2bit(userTemperatureInfos.get(i).getMeasureTime()); // 集合中间隔着有空天数的体温
            double temperature = userTemperatureInfos.get(i).getTemperature();
            bbtDayInput[i].BBT = getPolishedBBT(temperature);
            bbtDayInput[i].dayOfCycle = 0;
            bbtDayInput[i].menstruationRecord = 0;
            bbtDayInput[i].cervicalMunusRecord = 0;
            bbtDayInput[i].ovulationTestResult = 0;
            // Copies the stored temperature flag unchanged, so the library sees the same flag the
            // record carries.
            bbtDayInput[i].tempFlag = userTemperatureInfos.get(i).getTempFlag();
            bbtDayInput[i].showLog();
        }

        return bbtDayInput;
    }

    /**
     * 将体温取整到0.05的精度
     */
    private float getPolishedBBT(double temperature) {
        // Works in tenths so a single fractional test picks the nearest 0.05. For example, 36.57
        // gives 365.7 with fraction 0.7, which rounds to 365.5, giving 36.55. 36.62 gives fraction
        // 0.2 and rounds down to 36.6. 36.68 gives 0.8 and rounds up to 36.7.
        final double valueX10 = temperature * 10;
        final double X10floor = Math.floor(valueX10);
        double fraction = valueX10 - X10floor;
        double roundedX10;
        // Fractions below 0.25 drop, 0.25 up to 0.75 go to the half, and 0.75 and above go to the
        // next tenth. Each result is the 0.05 step nearest the input.
        if (fraction < 0.25) {
            roundedX10 = X10floor;
        } else if (fraction < 0.75) {
            roundedX10 = X10floor + 0.5;
        } else {
            roundedX10 = X10floor + 1.0;
        }
        // roundedX10 ×10 is a whole hundredth count, such as 3655. Multiplying by 0.01 and parsing
        // the decimal string into a float keeps the result at the short decimal form.
        double rounded = Math.round(roundedX10 * 10.0);
        return Float.valueOf(String.valueOf(rounded * 0.01));
    }

    /**
     * 返回给定日期所在周期到下一个周期开始之间的体温集合
     */
    public DayUnitDSInput[] getHistoryBBTDayInput(long startTime) {

        // Builds the window from the cycle containing startTime up to the start of the next cycle.
        // A confirmed start is preferred, and the forecast start is used when the confirmed value
        // is 0 or negative.
        long cycleNum = dbManager.getSelectedDayCycleUnitDSNum(AppSession.getInstance().getUserName(), startTime);
        AppLogger.e("cycleNum:" + cycleNum);
        CycleUnitDS[] cycleOutput = getALCycleOutputFromSqlite(AppSession.getInstance().getUserName(),
                String.valueOf(cycleNum));
        long mensesStartTime = cycleOutput[0].menstruationStartConfirm;
        long startTime2 = mensesStartTime > 0 ? mensesStartTime : cycleOutput[0].menstruationStartForecast;

        CycleUnitDS[] cycleOutput2 = getALCycleOutputFromSqlite(AppSession.getInstance().getUserName(),
                String.valueOf(cycleNum + 1));
        long mensesStartTime2 = cycleOutput2[0].menstruationStartConfirm;
        long endTime = mensesStartTime2 > 0 ? mensesStartTime2 : cycleOutput2[0].menstruationStartForecast;

        // Shifts both bounds back by 43200 seconds (12 hours) before querying. A window from S to
        // E therefore asks for temperatures between S − 43200 and E − 43200.
        List<UserTemperatureInfo> userTemperatureInfos = dbManager.getTemperatureList(
                AppSession.getInstance().getUserName(), startTime2 - 43200L,
                endTime - 43200L);
        DayUnitDSInput[] bbtDayInput = new DayUnitDSInput[userTemperatureInfos.size()];
        AppLogger.i("userTemperatureInfos.size():" + userTemperatureInfos.size());
        for (int i = 0; i < bbtDayInput.length; i++) {
            bbtDayInput[i] = new DayUnitDSInput();
            bbtDayInput[i].date = DateUtils.getDateZeroTime2bit(userTemperatureInfos.get(i).getMeasureTime());
            double temperature = userTemperatureInfos.get(i).getTemperature();
            bbtDayInput[i].BBT = getPolishedBBT(temperature);
            bbtDayInput[i].dayOfCycle = 0;
            bbtDayInput[i].menstruationRecord = 0;
            bbtDayInput[i].cervicalMunusRecord = 0;
            bbtDayInput[i].ovulationTestResult = 0;
            bbtDayInput[i].tempFlag = userTemperatureInfos.get(i).getTempFlag();
            bbtDayInput[i].showLog();
        }

        return bbtDayInput;
    }

    /**
     * 返回所有月经记录，并在给定预测日期后一天加上一个构造的月经开始记录
     */

    public DayUnitDSInput[] getChangeForecastMensesStartDayInput(long forecastMensesStartTime) {
        // The fixed date acts as "all records". Every record since that date is loaded, and the
        // list is then cut down to bleeding days.
        long startTime = DateUtils.getStringToDate("2012-01-01 00:00:00");
        AppLogger.i("startTime:" + startTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime);
        DayUnitDSInput[] dayUnitDSInput;
        // Counts the bleeding records before filtering, to size the array. The filter below uses
        // the same isMensesBlood test, so the count equals the filtered list's size.
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        dayUnitDSInput = new DayUnitDSInput[bloodRecordNumSize + 1]; // 加上一个人工构造的记录
        // Removes from the end backwards so that deleting an element does not shift the indexes
        // still to be visited.
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }
        // Fills every slot but the last from the filtered records, each marked 1. The final slot
        // is reserved for the constructed entry.
        for (int i = 0; i < dayUnitDSInput.length - 1; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate());
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = 0;
            dayUnitDSInput[i].menstruationRecord = 1;
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
            dayUnitDSInput[i].showLog();
        }

        // 构造一个月经开始天
        dayUnitDSInput[dayUnitDSInput.length - 1] = new DayUnitDSInput();
        // Adds 43200 + 86400 seconds, placing the entry 1.5 days after the forecast value. A
        // forecast at 00:00 of day D lands at 12:00 of day D+1.
        dayUnitDSInput[dayUnitDSInput.length - 1].date = forecastMensesStartTime + 43200L
                + 86400L;
        // Only date and menstruationRecord are set on this constructed entry. Its other fields
        // keep DayUnitDSInput's defaults.
        dayUnitDSInput[dayUnitDSInput.length - 1].menstruationRecord = 255;

        return dayUnitDSInput;
    }

    /**
     * 修改健康资料时的月经输入
     * 返回处理月经开始状态的输入集合
     * 
     */

    public DayUnitDSInput[] getModifyHealthInfoMensesInput(long oldMensesStartTime) {
        // Uses the same all-bleeding-days pattern as the input-start builder but skips the
        // sync-flag rewrite. The day matching oldMensesStartTime after normalisation gets 255 and
        // the rest get 1. If that day has no bleeding record, no 255 entry is produced.
        long startTime = DateUtils.getStringToDate("2012-01-01 00:00:00");
        AppLogger.i("startTime:" + startTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime);
        DayUnitDSInput[] dayUnitDSInputs;
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        dayUnitDSInputs = new DayUnitDSInput[bloodRecordNumSize];
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }
        for (int i = 0; i < dayUnitDSInputs.length; i++) {
            dayUnitDSInputs[i] = new DayUnitDSInput();
            dayUnitDSInputs[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate());
            dayUnitDSInputs[i].BBT = 0;
            dayUnitDSInputs[i].dayOfCycle = 0;

            if (DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate()) == DateUtils
                    .getDateZeroTime2bit(oldMensesStartTime)) {
                dayUnitDSInputs[i].menstruationRecord = 255;
            } else {
                dayUnitDSInputs[i].menstruationRecord = 1;
            }
            dayUnitDSInputs[i].cervicalMunusRecord = 0;
            dayUnitDSInputs[i].ovulationTestResult = 0;
            dayUnitDSInputs[i].tempFlag = 0;
            dayUnitDSInputs[i].showLog();
        }

        return dayUnitDSInputs;
    }

    /**
     * 修改历史月经开始结束H2
     * 返回处理月经开始状态的输入
     * 
     */

    private DayUnitDSInput[] getModifyHistoryMensesDayInput(long oldMensesStartTime, boolean isBackModify) {
        DayUnitDSInput[] dayUnitDSInputs;
        if (isBackModify) {
            // The look-ahead window is 15 days plus the session's period length, in seconds. With
            // a period length of 5, that is 20 × 86400 = 1,728,000 seconds after
            // oldMensesStartTime.
            long endTime = oldMensesStartTime + 24 * 3600 * (15 + AppSession.getInstance().getMemory_preference_mensesLen());
            List<DayUnitDSOutput> ovulationDayUnitDSOutputs = dbManager.getALDayUnitDSOutputList(AppSession
                    .getInstance().getUserName(), oldMensesStartTime, endTime);
            boolean isFind = false;
            int index = 0;
            for (int i = 0; i < ovulationDayUnitDSOutputs.size(); i++) {
                // Picks the first stored day output in the window whose homePageMenstruationEnd is
                // 0.
                if (ovulationDayUnitDSOutputs.get(i).homePageMenstruationEnd == 0) {
                    index = i;
                    isFind = true;
                    break;
                }
            }
            // When such a day exists, returns two entries: 255 at oldMensesStartTime + 12 hours,
            // and 254 on the found day's stored date. Otherwise it returns a single 254 at
            // oldMensesStartTime + 12 hours.
            if (isFind) {
                dayUnitDSInputs = new DayUnitDSInput[2];
                dayUnitDSInputs[0] = new DayUnitDSInput();
                dayUnitDSInputs[0].date = oldMensesStartTime + 43200L;
                dayUnitDSInputs[0].menstruationRecord = 255;

                dayUnitDSInputs[1] = new DayUnitDSInput();
                dayUnitDSInputs[1].date = ovulationDayUnitDSOutputs.get(index).date;
                dayUnitDSInputs[1].menstruationRecord = 254;
            } else {
                dayUnitDSInputs = new DayUnitDSInput[1];
                dayUnitDSInputs[0] = new DayUnitDSInput();
                dayUnitDSInputs[0].date = oldMensesStartTime + 43200L;
                dayUnitDSInputs[0].menstruationRecord = 254;
            }

        } else {// 前部修改
            // Slot 1 is always filled with 254 at oldMensesStartTime + 12 hours. Slot 0 is filled
            // only if the scan below finds a match; otherwise the returned array still holds a
            // null in slot 0.
            dayUnitDSInputs = new DayUnitDSInput[2];
            dayUnitDSInputs[1] = new DayUnitDSInput();
            dayUnitDSInputs[1].date = oldMensesStartTime + 43200L;
            dayUnitDSInputs[1].menstruationRecord = 254;
            long startTime = oldMensesStartTime
                    - 24 * 3600 * (15 + AppSession.getInstance().getMemory_preference_mensesLen());

            List<DayUnitDSOutput> ovulationDayUnitDSOutputs = dbManager.getALDayUnitDSOutputList(AppSession
                    .getInstance().getUserName(), startTime, oldMensesStartTime);

            // Scans the look-back window from latest to earliest. It stops at the latest day whose
            // previous day has homePageNextMenstruation == 1 and whose own periodAchieveConfirm is
            // positive. Index 0 is never a candidate because it has no predecessor.
            for (int i = ovulationDayUnitDSOutputs.size() - 1; i > 0; i--) {
                if (ovulationDayUnitDSOutputs.get(i - 1).homePageNextMenstruation == 1) {
                    if (ovulationDayUnitDSOutputs.get(i).periodAchieveConfirm > 0) {
                        dayUnitDSInputs[0] = new DayUnitDSInput();
                        dayUnitDSInputs[0].date = ovulationDayUnitDSOutputs.get(i).date;
                        dayUnitDSInputs[0].menstruationRecord = 255;
                        break;
                    }
                }
            }
        }

        return dayUnitDSInputs;
    }

    /**
     * Counts the records that isMensesBlood accepts. The builders use this count to size arrays
     * before they filter the list with the same test.
     */
    private int getBloodRecordNum(List<UserRecordData> userRecordDatas) {
        int bloodNum = 0;
        for (UserRecordData userRecordData : userRecordDatas) {
            if (UserRecordData.isMensesBlood(userRecordData.getMensesInfo())) {
                bloodNum++;
            }
        }
        return bloodNum;
    }

    /**
     * 返回给定日期起15天内的月经记录集合
     */

    private DayUnitDSInput[] getInputMensesDayInput(long mensesDate) {
        // The window runs from the earliest nearby menses record (found by
        // getInputMensesStartTime, up to 14 days back) to 15 days after it. Each bleeding day in
        // the window is marked 1.
        long startTime = getInputMensesStartTime(mensesDate);
        AppLogger.i("startTime:" + startTime);
        long endTime = DateUtils.getForthOrBackDateZeroTime(startTime, 15);
        AppLogger.i("endTime:" + endTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime, endTime);
        DayUnitDSInput[] dayUnitDSInput;
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        dayUnitDSInput = new DayUnitDSInput[bloodRecordNumSize];
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }
        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate());
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = 0;
            dayUnitDSInput[i].menstruationRecord = 1;
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
            dayUnitDSInput[i].showLog();
        }

        return dayUnitDSInput;
    }

    /**
     * 输入月经开始H2时使用
     * 返回录入时处理月经开始状态的输入集合
     */

    private DayUnitDSInput[] getInputMensesStartDayInput(long mensesDate) {
        // Rewrites sync flags first, then reloads every record since the fixed date, so the saved
        // changes are part of what gets read back.
        deleteInputMensesDayNoValidRecordDatas(mensesDate, AL_TYPE_INPUT_MENSES_START);
        long startTime = DateUtils.getStringToDate("2012-01-01 00:00:00");
        AppLogger.i("startTime:" + startTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime);
        DayUnitDSInput[] dayUnitDSInput;
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        dayUnitDSInput = new DayUnitDSInput[bloodRecordNumSize];
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }
        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate());
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = 0;

            // Both dates are normalised before comparing, so a record at any time on the chosen
            // day matches. Only that day gets 255; other bleeding days get 1.
            if (DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate()) == DateUtils
                    .getDateZeroTime2bit(mensesDate)) {
                dayUnitDSInput[i].menstruationRecord = 255;
            } else {
                dayUnitDSInput[i].menstruationRecord = 1;
            }
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
            dayUnitDSInput[i].showLog();
        }

        return dayUnitDSInput;
    }

    /**
     * 输入月经结束H2时使用
     * 返回处理月经结束状态的输入集合
     */

    private DayUnitDSInput[] getInputMensesEndDayInput(long mensesDate) {
        // Same flow as the start builder: sync flags are rewritten before the records are
        // reloaded.
        deleteInputMensesDayNoValidRecordDatas(mensesDate, AL_TYPE_INPUT_MENSES_END);
        long startTime = DateUtils.getStringToDate("2012-01-01 00:00:00");
        AppLogger.i("startTime:" + startTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime);
        DayUnitDSInput[] dayUnitDSInput;
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        dayUnitDSInput = new DayUnitDSInput[bloodRecordNumSize];
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }

        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate());
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = 0;

            // The end variant marks the matching normalised day with 254 instead of 255. All other
            // bleeding days still get 1.
            if (DateUtils.getDateZeroTime2bit(userRecordDatas.get(i).getRecordDate()) == DateUtils
                    .getDateZeroTime2bit(mensesDate)) {
                dayUnitDSInput[i].menstruationRecord = 254;
            } else {
                dayUnitDSInput[i].menstruationRecord = 1;
            }
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
            dayUnitDSInput[i].showLog();
        }

        return dayUnitDSInput;
    }

    /**
     * 删除月经结束时使用
     * 返回所有月经记录，并在给定日期处插入一个月经结束记录
     */

    private DayUnitDSInput[] getDeleteMensesEndDayInput(long mensesDate) {

        deleteInputMensesDayNoValidRecordDatas(mensesDate, AL_TYPE_DELETE_MENSES_END);

        long startTime = DateUtils.getStringToDate("2012-01-01 00:00:00");
        AppLogger.i("startTime:" + startTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime);
        DayUnitDSInput[] dayUnitDSInput;
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        // One extra slot holds the 254 entry inserted below, so the array length is the bleeding
        // count plus one.
        dayUnitDSInput = new DayUnitDSInput[bloodRecordNumSize + 1];

        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }

        int temp = 0;
        // Finds the insertion point: the last record dated before the normalised mensesDate, plus
        // one. For records on days 1, 2 and 5 with mensesDate on day 3, the scan skips day 5,
        // stops at day 2, and sets temp to 2. The merged order becomes 1, 2, new, 5.
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (userRecordDatas.get(i).getRecordDate() >= DateUtils.getDateZeroTime2bit(mensesDate)) {
                continue;
            } else {
                temp = i + 1;
                break;
            }
        }

        List<UserRecordData> userRecordDatas2 = new ArrayList<>();
        userRecordDatas2.clear();
        // temp stays 0 both when no record is earlier and when the list is empty. In either case
        // the new entry goes first. A record already on mensesDate compares as not earlier, so it
        // stays after the inserted entry and both are kept.
        if (temp == 0) {
            UserRecordData userRecordData2 = new UserRecordData();
            userRecordData2.setRecordDate(DateUtils.getDateZeroTime2bit(mensesDate));
            userRecordData2.setMensesInfo(254);
            userRecordDatas2.add(userRecordData2);
            for (int i = 0; i < userRecordDatas.size(); i++) {
                userRecordDatas2.add(userRecordDatas.get(i));
            }
        } else {
            for (int i = 0; i < temp; i++) {
                userRecordDatas2.add(userRecordDatas.get(i));
            }
            UserRecordData userRecordData2 = new UserRecordData();
            userRecordData2.setRecordDate(DateUtils.getDateZeroTime2bit(mensesDate));
            userRecordData2.setMensesInfo(254);
            userRecordDatas2.add(userRecordData2);

            for (int i = temp; i < userRecordDatas.size(); i++) {
                userRecordDatas2.add(userRecordDatas.get(i));
            }
        }

        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();

            dayUnitDSInput[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas2.get(i).getRecordDate());
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = 0;

            // Uses each record's stored mensesInfo as menstruationRecord, unlike the other
            // builders' fixed 1. Existing days therefore pass their full stored value, and the
            // inserted day passes 254.
            dayUnitDSInput[i].menstruationRecord = userRecordDatas2.get(i).getMensesInfo();
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
            dayUnitDSInput[i].showLog();
        }

        return dayUnitDSInput;
    }

    /**
     * 删除月经开始时使用
     * 返回所有月经记录，并在给定日期处插入一个月经开始记录
     */

    private DayUnitDSInput[] getDeleteMensesStartDayInput(long mensesDate) {
        deleteInputMensesDayNoValidRecordDatas(mensesDate, AL_TYPE_DELETE_MENSES_START);
        long startTime = DateUtils.getStringToDate("2012-01-01 00:00:00");
        AppLogger.i("startTime:" + startTime);
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime);
        DayUnitDSInput[] dayUnitDSInput;
        int bloodRecordNumSize = getBloodRecordNum(userRecordDatas);
        AppLogger.i("bloodRecordNum size:" + bloodRecordNumSize);

        // Mirrors the end-deletion builder: one extra slot, the same insertion search, and an
        // inserted entry of 255 instead of 254.
        dayUnitDSInput = new DayUnitDSInput[bloodRecordNumSize + 1];

        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (!UserRecordData.isMensesBlood(userRecordDatas.get(i).getMensesInfo())) {
                userRecordDatas.remove(i);
            }
        }

        // As in the end-deletion builder, temp is the index just past the last record dated before
        // the normalised mensesDate. It stays 0 when no such record exists.
        int temp = 0; // 集合存放值0-temp，temp到size加1
        for (int i = userRecordDatas.size() - 1; i >= 0; i--) {
            if (userRecordDatas.get(i).getRecordDate() >= DateUtils.getDateZeroTime2bit(mensesDate)) {
                continue;
            } else {
                temp = i + 1;
                break;
            }
        }

        List<UserRecordData> userRecordDatas2 = new ArrayList<>();
        userRecordDatas2.clear();
        if (temp == 0) {
            UserRecordData userRecordData2 = new UserRecordData();
            userRecordData2.setRecordDate(DateUtils.getDateZeroTime2bit(mensesDate));
            userRecordData2.setMensesInfo(255);
            userRecordDatas2.add(userRecordData2);
            for (int i = 0; i < userRecordDatas.size(); i++) {
                userRecordDatas2.add(userRecordDatas.get(i));
            }
        } else {
            for (int i = 0; i < temp; i++) {
                userRecordDatas2.add(userRecordDatas.get(i));
            }
            UserRecordData userRecordData2 = new UserRecordData();
            userRecordData2.setRecordDate(DateUtils.getDateZeroTime2bit(mensesDate));
            userRecordData2.setMensesInfo(255);
            userRecordDatas2.add(userRecordData2);

            for (int i = temp; i < userRecordDatas.size(); i++) {
                userRecordDatas2.add(userRecordDatas.get(i));
            }
        }

        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas2.get(i).getRecordDate());
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = 0;
            // Passes through each record's stored mensesInfo, so only the inserted entry is
            // guaranteed to carry 255.
            dayUnitDSInput[i].menstruationRecord = userRecordDatas2.get(i).getMensesInfo();
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
            dayUnitDSInput[i].showLog();
        }

        return dayUnitDSInput;
    }

    /**
     * 删除历史月经时的输入：给定日期到下一天之间的算法日输出
     */

    private DayUnitDSInput[] getDeleteHistoryMensesDayInput(long delMensesDate) {
        DayUnitDSInput[] dayUnitDSInput;

        // The upper bound is the zero time one day after delMensesDate. The lower bound is
        // delMensesDate itself, not normalised.
        long mensesEndTime = DateUtils.getForthOrBackDateZeroTime(delMensesDate, 1);

        List<DayUnitDSOutput> ovulationDayUnitDSOutputs = dbManager.getALDayUnitDSOutputList(AppSession.getInstance()
                .getUserName(), delMensesDate, mensesEndTime);
        // Converts earlier day outputs back into inputs. Each keeps its date and dayOfCycle and is
        // marked 255. An empty query yields an empty array.
        dayUnitDSInput = new DayUnitDSInput[ovulationDayUnitDSOutputs.size()];
        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = ovulationDayUnitDSOutputs.get(i).date;
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = ovulationDayUnitDSOutputs.get(i).dayOfCycle;
            dayUnitDSInput[i].menstruationRecord = 255;
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
        }

        return dayUnitDSInput;
    }

    /**
     * 删除月经时的输入：给定日期当天到下一天之间的算法日输出
     */

    private DayUnitDSInput[] getDeleteMensesDayInput(long delMensesDate) {
        DayUnitDSInput[] dayUnitDSInput;

        // Unlike the history variant, the lower bound here is normalised to the day's zero time
        // (offset 0). Every returned day is marked 1 rather than 255.
        long mensesStartTime = DateUtils.getForthOrBackDateZeroTime(delMensesDate, 0);
        long mensesEndTime = DateUtils.getForthOrBackDateZeroTime(delMensesDate, 1);

        List<DayUnitDSOutput> ovulationDayUnitDSOutputs = dbManager.getALDayUnitDSOutputList(AppSession.getInstance()
                .getUserName(), mensesStartTime, mensesEndTime);
        dayUnitDSInput = new DayUnitDSInput[ovulationDayUnitDSOutputs.size()];
        for (int i = 0; i < dayUnitDSInput.length; i++) {
            dayUnitDSInput[i] = new DayUnitDSInput();
            dayUnitDSInput[i].date = ovulationDayUnitDSOutputs.get(i).date;
            dayUnitDSInput[i].BBT = 0;
            dayUnitDSInput[i].dayOfCycle = ovulationDayUnitDSOutputs.get(i).dayOfCycle;
            dayUnitDSInput[i].menstruationRecord = 1;
            dayUnitDSInput[i].cervicalMunusRecord = 0;
            dayUnitDSInput[i].ovulationTestResult = 0;
            dayUnitDSInput[i].tempFlag = 0;
        }

        return dayUnitDSInput;
    }

    /**
     * 当前周期的算法周期输入
     * 
     * @return
     */
    public CycleUnitDS[] getBBTMucusCycleInput() {
        // Returns whatever the DAO reports as the current cycle. getMensesStartTime reads element
        // 0 of this array.
        CycleUnitDS[] cycleForBBTInput = dbManager.getCurrentDayCycle(AppSession.getInstance().getUserName());

        return cycleForBBTInput;
    }

    /**
     * 给定日期所在周期的算法周期输入
     */
    public CycleUnitDS[] getBBTMucusCycleInput(long userRecordDate, int processFlag) {
        CycleUnitDS[] cycleForBBTInput;

        // Flag value 1 selects the DAO's getCurrentDayNowCycle lookup; any other value uses
        // getCurrentDayCycle with the same date.
        if (processFlag == 1) {
            cycleForBBTInput = dbManager.getCurrentDayNowCycle(AppSession.getInstance().getUserName(), userRecordDate);
        } else {
            cycleForBBTInput = dbManager.getCurrentDayCycle(AppSession.getInstance().getUserName(), userRecordDate);
        }
        return cycleForBBTInput;
    }

    /**
     * 当前周期的分泌物输入
     * 
     * @return
     */
    public DayUnitDSInput[] getMucusDayInput() {
        // Starts at the current cycle's start (or 0 on failure) and includes every record from
        // there, without filtering. Each record contributes its getMucusStatusValue, and all other
        // input fields are 0.
        long mallsesStartTime = getMensesStartTime();

        List<UserRecordData> userRecordDatas2 = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                mallsesStartTime);
        DayUnitDSInput[] mucusInputs = new DayUnitDSInput[userRecordDatas2.size()];
        for (int i = 0; i < mucusInputs.length; i++) {
            mucusInputs[i] = new DayUnitDSInput();
            mucusInputs[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas2.get(i).getRecordDate());
            mucusInputs[i].BBT = 0;
            mucusInputs[i].dayOfCycle = 0;
            mucusInputs[i].menstruationRecord = 0;
            mucusInputs[i].cervicalMunusRecord = userRecordDatas2.get(i).getMucusStatusValue();
            mucusInputs[i].ovulationTestResult = 0;
            mucusInputs[i].tempFlag = 0;
        }

        return mucusInputs;
    }

    public DayUnitDSInput[] getOvulationDayInput(long userRecordDate, long initNext) {
        // Uses the DAO's getRecordDataListForAl query between the two dates. Each record's
        // ovulation info goes into ovulationTestResult, and all other input fields are 0.
        List<UserRecordData> userRecordDatas2 = dbManager.getRecordDataListForAl(AppSession.getInstance()
                .getUserName(), userRecordDate, initNext);

        DayUnitDSInput[] ovulation = new DayUnitDSInput[userRecordDatas2.size()];
        for (int i = 0; i < ovulation.length; i++) {
            ovulation[i] = new DayUnitDSInput();
            ovulation[i].date = DateUtils.getDateZeroTime2bit(userRecordDatas2.get(i).getRecordDate());
            ovulation[i].BBT = 0;
            ovulation[i].dayOfCycle = 0;
            ovulation[i].menstruationRecord = 0;
            ovulation[i].cervicalMunusRecord = 0;
            ovulation[i].ovulationTestResult = userRecordDatas2.get(i).getOvulationInfo();
            ovulation[i].tempFlag = 0;
        }

        return ovulation;
    }

    /**
     * 当前周期的月经开始时间
     * 
     * @return
     */
    private long getMensesStartTime() {
        // Takes the first current-cycle entry's confirmed start minus 43200 seconds. Any failure,
        // such as an empty or null array, is logged and gives 0, which makes the callers' queries
        // start from the beginning.
        long mensesStartTime;
        try {
            mensesStartTime = getBBTMucusCycleInput()[0].menstruationStartConfirm - 43200L;
        } catch (Exception e) {
            mensesStartTime = 0;
            AppLogger.e("Algorithm getMensesStartTime e：" + e);
        }

        return mensesStartTime;
    }

    /**
     * 将给定日期起15天内有id的记录按处理类型标记为未同步并保存
     */
    private void deleteInputMensesDayNoValidRecordDatas(long mensesDate, int processType) {
        // Uses the same window as getInputMensesDayInput: from the earliest nearby menses record
        // to 15 days after it. Nothing is removed from the database here. Matching records are
        // re-saved with isSynced 0, and the delete-start case also changes mensesInfo.
        long startTime = getInputMensesStartTime(mensesDate);

        AppLogger.i("startTime:" + startTime);
        long endTime = DateUtils.getForthOrBackDateZeroTime(startTime, 15);

        AppLogger.i("endTime:" + endTime);
        List<UserRecordData> userRecordDatas2 = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                startTime, endTime);

        // Records whose id is null are dropped from this working list only. They are never
        // re-saved below.
        for (int i = userRecordDatas2.size() - 1; i >= 0; i--) {
            if (userRecordDatas2.get(i).getId() == null) {
                userRecordDatas2.remove(i);
            }
        }

        if (userRecordDatas2.size() != 0) {
            // Input start: records in the window dated before mensesDate are marked unsynced and
            // saved.
            if (processType == Algorithm.AL_TYPE_INPUT_MENSES_START) {
                for (int i = 0; i < userRecordDatas2.size(); i++) {
                    if (userRecordDatas2.get(i).getRecordDate() < mensesDate) {
                        userRecordDatas2.get(i).setIsSynced(0);
                        dbManager.saveRecordData(userRecordDatas2.get(i));
                    }
                }
            }
            // Input end: records dated at least one day (86400 seconds) after mensesDate are
            // marked unsynced and saved.
            if (processType == Algorithm.AL_TYPE_INPUT_MENSES_END) {
                for (int i = 0; i < userRecordDatas2.size(); i++) {
                    if (userRecordDatas2.get(i).getRecordDate() >= mensesDate + 86400L) {
                        userRecordDatas2.get(i).setIsSynced(0);
                        dbManager.saveRecordData(userRecordDatas2.get(i));
                    }
                }
            }
            if (processType == Algorithm.AL_TYPE_DELETE_MENSES_START) {
                for (int i = 0; i < userRecordDatas2.size(); i++) {
                    // Clears the lowest bit of mensesInfo on every record in the window, and keeps
                    // only the low 16 bits. For example, 3 becomes 2, 2 stays 2, and 0x1FFFF
                    // becomes 0xFFFE.
                    int temp = userRecordDatas2.get(i).getMensesInfo() & 0xfffe;
                    userRecordDatas2.get(i).setMensesInfo(temp);
                    userRecordDatas2.get(i).setIsSynced(0);
                    dbManager.saveRecordData(userRecordDatas2.get(i));
                }
            }
            if (processType == Algorithm.AL_TYPE_DELETE_MENSES_END) {
                for (int i = 0; i < userRecordDatas2.size(); i++) {
                    // Delete end: only records whose stored date is exactly mensesDate + 43200
                    // seconds match. A record at any other time that day is left alone.
                    if (userRecordDatas2.get(i).getRecordDate() == mensesDate + 43200L) {
                        userRecordDatas2.get(i).setIsSynced(0);
                        dbManager.saveRecordData(userRecordDatas2.get(i));
                    }
                }
            }
        }
    }

    /**
     * 在给定日期前14天内查找更早的月经记录时间
     * 
     * @return
     */
    private long getInputMensesStartTime(long mensesStartTime) {
        // Looks back 1209600 seconds (14 days). Among records in that window with a positive
        // UserRecordData.divideBytes(mensesInfo, 2, 0) value, it returns the earliest date before
        // the given one. If none qualifies, the input comes back unchanged. For example,
        // qualifying records at D−3 days and D−10 days give D−10 days.
        List<UserRecordData> userRecordDatas = dbManager.getRecordDataList(AppSession.getInstance().getUserName(),
                mensesStartTime - 1209600L, mensesStartTime);

        if (userRecordDatas.size() != 0) {
            for (int i = 0; i < userRecordDatas.size(); i++) {
                int index = UserRecordData.divideBytes(userRecordDatas.get(i).getMensesInfo(), 2, 0);
                if (index > 0 && userRecordDatas.get(i).getRecordDate() < mensesStartTime) {
                    mensesStartTime = userRecordDatas.get(i).getRecordDate();
                }
            }
        }
        return mensesStartTime;
    }

    public UserUnitDS getALUserDataFromSqlite(String userName) {
        // Reads the stored user parameters; the constructor uses this to seed mUserData.
        return dbManager.getALUserData(userName);
    }

    // ///////////DAY_OUTPUT_TABLE///////////////
    public DayUnitDSOutput[] getALDayOutputFromSqlite(String userName) {

        return dbManager.getALDayOutput(userName);
    }

    // /////////CYCLE_OUTPUT_TABLE///////////////
    public CycleUnitDS[] getALCycleOutputFromSqlite(String userName, String cycleNumber) {
        // Passing null as cycleNumber, as filterCycleOutput does, requests every stored cycle
        // output. Other callers pass a decimal cycle number.
        return dbManager.getALCycleOutput(userName, cycleNumber);
    }

    // /////////USER_TABLE///////////////
    public ALUserDataBean getALUserDataList() {
        // Combines the session's averages (as strings) with statistics from the last run's
        // mUserData. This throws if mUserData is null.
        ALUserDataBean bean = new ALUserDataBean();
        bean.setAverageCycleLength(String.valueOf(AppSession.getInstance().getAveragePeriodLen()));
        bean.setAverageMenstruationLength(String.valueOf(AppSession.getInstance().getMemory_preference_mensesLen()));
        bean.setValidCycleCount(mUserData.validCycleCount);
        bean.setMenstruationErrorLength(String.valueOf(mUserData.menstruationLengthError));
        bean.setCycleErrorLength(String.valueOf(mUserData.cycleLengthError));
        bean.setAverageLuteumPhaseLength(String.valueOf(mUserData.averageLuteumPhaseLength));
        bean.setAbnormalCaseAlert(mUserData.abnormalCaseAlert);
        return bean;
    }

    /**
     * Same fields as getALUserDataList, but the two averages are stored as JSON numbers rather
     * than strings. A JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject getUserInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("averageCycleLength", AppSession.getInstance().getAveragePeriodLen());
            jsonObject.put("averageMenstruationLength", AppSession.getInstance().getMemory_preference_mensesLen());

            jsonObject.put("validCycleCount", mUserData.validCycleCount);
            jsonObject.put("menstruationErrorLength", String.valueOf(mUserData.menstruationLengthError));
            jsonObject.put("cycleErrorLength", String.valueOf(mUserData.cycleLengthError));
            jsonObject.put("averageLuteumPhaseLength", String.valueOf(mUserData.averageLuteumPhaseLength));
            jsonObject.put("abnormalCaseAlert", mUserData.abnormalCaseAlert);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // /////////DAY_OUTPUT_TABLE///////////////
    public List<ALDayOutputBean> getDayOutputLists() {
        // Returns null before any run; otherwise one bean per day output with a valid date. All
        // values are written as strings.
        List<ALDayOutputBean> dayOutputBeans = new ArrayList<>();
        if (alDayOutputList == null)
            return null;
        for (int i = 0; i < alDayOutputList.size(); i++) {
            if (!DateUtils.isValidDate(alDayOutputList.get(i).date)) { // 直接跳过了无效日期的记录
                continue;
            }
            String infoDate = DateUtils.getDateTimeStr2bit(alDayOutputList.get(i).date);
            ALDayOutputBean dayOutputBean = new ALDayOutputBean();
            dayOutputBean.setInfoDate(infoDate);
            dayOutputBean.setPeriodAchieveForecast(String.valueOf(alDayOutputList.get(i).periodAchieveForecast));
            dayOutputBean.setPeriodAchieveConfirm(String.valueOf(alDayOutputList.get(i).periodAchieveConfirm));
            dayOutputBean.setPeriodAvoidForecast(String.valueOf(alDayOutputList.get(i).periodAvoidForecast));
            dayOutputBean.setPeriodAvoidConfirm(String.valueOf(alDayOutputList.get(i).periodAvoidConfirm));
            dayOutputBean.setHomePageMenstruationEnd(String.valueOf(alDayOutputList.get(i).homePageMenstruationEnd));
            dayOutputBean.setHomePageOvulation(String.valueOf(alDayOutputList.get(i).homePageOvulation));
            dayOutputBean.setHomePageConceptionChance(String.valueOf(alDayOutputList.get(i).homePageConceptionChance));
            dayOutputBean.setHomePageNextMenstruation(String.valueOf(alDayOutputList.get(i).homePageNextMenstruation));
            dayOutputBean.setDayOfCycle(String.valueOf(alDayOutputList.get(i).dayOfCycle));
            dayOutputBeans.add(dayOutputBean);
        }

        return dayOutputBeans;
    }

    /**
     * JSON counterpart of getDayOutputLists. When a put fails, the exception is printed and the
     * partly filled object is still appended, so array entries can lack keys.
     */
    public JSONArray getDayOutputJson() {
        JSONArray dayJsonArrays = new JSONArray();
        if (alDayOutputList == null)
            return null;
        for (int i = 0; i < alDayOutputList.size(); i++) {
            if (!DateUtils.isValidDate(alDayOutputList.get(i).date)) { // 直接跳过了无效日期的记录
                continue;
            }
            JSONObject dayJsonObject = new JSONObject();
            try {
                dayJsonObject.put("infoDate", DateUtils.getDateTimeStr2bit(alDayOutputList.get(i).date));
                dayJsonObject.put("periodAchieveForecast", String.valueOf(alDayOutputList.get(i).periodAchieveForecast));
                dayJsonObject.put("periodAchieveConfirm", String.valueOf(alDayOutputList.get(i).periodAchieveConfirm));
                dayJsonObject.put("periodAvoidForecast", String.valueOf(alDayOutputList.get(i).periodAvoidForecast));
                dayJsonObject.put("periodAvoidConfirm", String.valueOf(alDayOutputList.get(i).periodAvoidConfirm));
                dayJsonObject.put("homePageMenstruationEnd", String.valueOf(alDayOutputList.get(i).homePageMenstruationEnd));
                dayJsonObject.put("homePageOvulation", String.valueOf(alDayOutputList.get(i).homePageOvulation));
                dayJsonObject.put("homePageConceptionChance", String.valueOf(alDayOutputList.get(i).homePageConceptionChance));
                dayJsonObject.put("homePageNextMenstruation", String.valueOf(alDayOutputList.get(i).homePageNextMenstruation));
                dayJsonObject.put("dayOfCycle", String.valueOf(alDayOutputList.get(i).dayOfCycle));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            dayJsonArrays.put(dayJsonObject);
        }

        return dayJsonArrays;
    }

    // /////CYCLE_OUTPUT_TABLE///////////


    public List<ALCycleOutputBean> getCycleOutput() {
        // Walks all 50 slots of the last run's cycleOutput and exports only slots whose
        // cycleNumber is not -10, the marker set by the init methods. Before any init the slots
        // are null; the resulting exception is caught per slot, so the list comes back empty.
        List<ALCycleOutputBean> cycleUnitDSOutputList = new ArrayList<>();

        for (int i = 0; i < cycleOutput.length; i++) {
            try {
                if (cycleOutput[i].cycleNumber != -10) {
                    ;
                } else {
                    continue;
                }
                ALCycleOutputBean generateCycleUnitDSOutput = new ALCycleOutputBean();
                generateCycleUnitDSOutput.setCycleNumber(String.valueOf(cycleOutput[i].cycleNumber));
                generateCycleUnitDSOutput.setMenstruationStartForecast(String.valueOf(cycleOutput[i].menstruationStartForecast));
                generateCycleUnitDSOutput.setMenstruationEndForecast(String.valueOf(cycleOutput[i].menstruationEndForecast));
                generateCycleUnitDSOutput.setMenstruationStartConfirm(String.valueOf(cycleOutput[i].menstruationStartConfirm));
                generateCycleUnitDSOutput.setMenstruationEndConfirm(String.valueOf(cycleOutput[i].menstruationEndConfirm));
                generateCycleUnitDSOutput.setBBTRiseDay(String.valueOf(cycleOutput[i].BBTRiseDay));
                generateCycleUnitDSOutput.setPeakDay(String.valueOf(cycleOutput[i].peakDay));
                generateCycleUnitDSOutput.setOvulationDayForecast(String.valueOf(cycleOutput[i].ovulationDayForecast));
                generateCycleUnitDSOutput.setOvulationDayConfirm(String.valueOf(cycleOutput[i].ovulationDayConfirm));
                generateCycleUnitDSOutput.setOvulationDayUserRecord(String.valueOf(cycleOutput[i].ovulationDayUserRecord));
                generateCycleUnitDSOutput.setOvulationDayUserRecordBasis(String.valueOf(cycleOutput[i].ovulationDayUserRecordBasis));
                generateCycleUnitDSOutput.setOvulationDayBBTRiseDay(String.valueOf(cycleOutput[i].ovulationDayBBTRise));
                generateCycleUnitDSOutput.setOvulationDayNextMenstruation(String.valueOf(cycleOutput[i].ovulationDayNextMenstruation));
                generateCycleUnitDSOutput.setFertileStartForecast(String.valueOf(cycleOutput[i].fertileWindowStartForecast));
                generateCycleUnitDSOutput.setFertileEndForecast(String.valueOf(cycleOutput[i].fertileWindowEndForecast));
                generateCycleUnitDSOutput.setFertileStartConfirm(String.valueOf(cycleOutput[i].fertileWindowStartConfirm));
                generateCycleUnitDSOutput.setFertileEndConfirm(String.valueOf(cycleOutput[i].fertileWindowEndConfirm));
                generateCycleUnitDSOutput.setDangerStartForecast(String.valueOf(cycleOutput[i].dangerWindowStartForecast));
                generateCycleUnitDSOutput.setDangerEndForecast(String.valueOf(cycleOutput[i].dangerWindowEndForecast));
                generateCycleUnitDSOutput.setDangerStartConfirm(String.valueOf(cycleOutput[i].dangerWindowStartConfirm));
                generateCycleUnitDSOutput.setDangerEndConfirm(String.valueOf(cycleOutput[i].dangerWindowEndConfirm));
                generateCycleUnitDSOutput.setNextMenstruationStartForecast(String.valueOf(cycleOutput[i].nextMenstruationStartForecast));
                generateCycleUnitDSOutput.setNextMenstruationEndForecast(String.valueOf(cycleOutput[i].nextMenstruationEndForecast));
                generateCycleUnitDSOutput.setNextOvulateForecast(String.valueOf(cycleOutput[i].nextOvulationDayForecast));
                generateCycleUnitDSOutput.setNextFertileStartForecast(String.valueOf(cycleOutput[i].nextFertileWindowStartForecast));
                generateCycleUnitDSOutput.setNextFertileEndForecast(String.valueOf(cycleOutput[i].nextFertileWindowEndForecast));
                generateCycleUnitDSOutput.setNextDangerStartForecast(String.valueOf(cycleOutput[i].nextDangerWindowStartForecast));
                generateCycleUnitDSOutput.setNextDangerEndForecast(String.valueOf(cycleOutput[i].nextDangerWindowEndForecast));
                cycleUnitDSOutputList.add(generateCycleUnitDSOutput);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cycleUnitDSOutputList;
    }

    /**
     * JSON counterpart of getCycleOutput. It uses the same -10 skip and per-slot exception
     * handling, with key names matching the bean setters.
     */
    public JSONArray getCycleOutputJson() {
        JSONArray cycleJsonArrays = new JSONArray();
        for (int i = 0; i < cycleOutput.length; i++) {
            try {
                if (cycleOutput[i].cycleNumber != -10) {
                    ;
                } else {
                    continue;
                }
                JSONObject cycleJsonObject = new JSONObject();
                cycleJsonObject.put("cycleNumber", String.valueOf(cycleOutput[i].cycleNumber));
                cycleJsonObject.put("menstruationStartForecast", String.valueOf(cycleOutput[i].menstruationStartForecast));
                cycleJsonObject.put("menstruationEndForecast", String.valueOf(cycleOutput[i].menstruationEndForecast));
                cycleJsonObject.put("menstruationStartConfirm", String.valueOf(cycleOutput[i].menstruationStartConfirm));
                cycleJsonObject.put("menstruationEndConfirm", String.valueOf(cycleOutput[i].menstruationEndConfirm));
                cycleJsonObject.put("bBTRiseDay", String.valueOf(cycleOutput[i].BBTRiseDay));
                cycleJsonObject.put("peakDay", String.valueOf(cycleOutput[i].peakDay));
                cycleJsonObject.put("ovulationDayForecast", String.valueOf(cycleOutput[i].ovulationDayForecast));
                cycleJsonObject.put("ovulationDayConfirm", String.valueOf(cycleOutput[i].ovulationDayConfirm));
                cycleJsonObject.put("ovulationDayUserRecord", String.valueOf(cycleOutput[i].ovulationDayUserRecord));
                cycleJsonObject.put("ovulationDayUserRecordBasis", String.valueOf(cycleOutput[i].ovulationDayUserRecordBasis));
                cycleJsonObject.put("ovulationDayBBTRiseDay", String.valueOf(cycleOutput[i].ovulationDayBBTRise));
                cycleJsonObject.put("ovulationDayNextMenstruation", String.valueOf(cycleOutput[i].ovulationDayNextMenstruation));

                cycleJsonObject.put("fertileStartForecast", String.valueOf(cycleOutput[i].fertileWindowStartForecast));
                cycleJsonObject.put("fertileEndForecast", String.valueOf(cycleOutput[i].fertileWindowEndForecast));
                cycleJsonObject.put("fertileStartConfirm", String.valueOf(cycleOutput[i].fertileWindowStartConfirm));
                cycleJsonObject.put("fertileEndConfirm", String.valueOf(cycleOutput[i].fertileWindowEndConfirm));
                cycleJsonObject.put("dangerStartForecast", String.valueOf(cycleOutput[i].dangerWindowStartForecast));
                cycleJsonObject.put("dangerEndForecast", String.valueOf(cycleOutput[i].dangerWindowEndForecast));
                cycleJsonObject.put("dangerStartConfirm", String.valueOf(cycleOutput[i].dangerWindowStartConfirm));
                cycleJsonObject.put("dangerEndConfirm", String.valueOf(cycleOutput[i].dangerWindowEndConfirm));

                cycleJsonObject.put("nextMenstruationStartForecast", String.valueOf(cycleOutput[i].nextMenstruationStartForecast));
                cycleJsonObject.put("nextMenstruationEndForecast", String.valueOf(cycleOutput[i].nextMenstruationEndForecast));
                cycleJsonObject.put("nextOvulateForecast", String.valueOf(cycleOutput[i].nextOvulationDayForecast));
                cycleJsonObject.put("nextFertileStartForecast", String.valueOf(cycleOutput[i].nextFertileWindowStartForecast));
                cycleJsonObject.put("nextFertileEndForecast", String.valueOf(cycleOutput[i].nextFertileWindowEndForecast));
                cycleJsonObject.put("nextDangerStartForecast", String.valueOf(cycleOutput[i].nextDangerWindowStartForecast));
                cycleJsonObject.put("nextDangerEndForecast", String.valueOf(cycleOutput[i].nextDangerWindowEndForecast));
                cycleJsonArrays.put(cycleJsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cycleJsonArrays;
    }

    /**
     * Loads mUserData right away, so executeAL can run without a first-run call, provided the DAO
     * returns non-null data.
     */
    public Algorithm(Context mContext) {
        dbManager = new UserDataDao(mContext);
        mUserData = getALUserDataFromSqlite(AppSession.getInstance().getUserName());
    }

    /**
     * Requires non-null user data and a non-zero systemTime; otherwise it only logs. It fills the
     * placeholder inputs, runs type 1, converts, polishes dates, saves everything with category 0,
     * then reloads the DAO's in-memory day outputs so readers see the new rows.
     */
    public void firstExecAL(UserUnitDS alUserDataFromSqlite, long systemTime) {
        AppLogger.i("start firstExecAL!");
        firstInitALInOutputSpace();
        mUserData = alUserDataFromSqlite;
        if (mUserData != null && systemTime != 0) {
            // The class-level lock keeps runs from different instances from overlapping on the
            // library call, the conversion and the save.
            synchronized (Algorithm.class) {
                execAL(G2_AL_TYPE_FIRST_TIME, dayInput, dayInput.length, cycleInput, cycleInput.length,
                        mUserData, systemTime, fakeDayOutput, FAKE_DAY_OUT_LEN, cycleOutput, CYCLE_OUT_LEN);

                alDayOutputList = ALDayOutputList.getALDayOutputList(G2_AL_TYPE_FIRST_TIME, cycleInput, cycleOutput,
                        mUserData);

                polishDayOutput();

                saveALData2Sqlite(mUserData, alDayOutputList, cycleOutput, 0);
                synchronized (App.class) {
                    dbManager.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
                }
            }
        } else {
            AppLogger.e("FristExecAL argument invalid!");
        }
    }

    /**
     * Turns each date into a date string and parses it back with " 12:00:00", so every output sits
     * at noon of its day. A 09:30 entry becomes 12:00 the same day. An exception, including a null
     * list, is logged and leaves the remaining entries unchanged.
     */
    private void polishDayOutput() {
        try {
            synchronized (Algorithm.class) {
                if (alDayOutputList.size() != 0) {
                    for (int i = 0; i < alDayOutputList.size(); i++) {
                        // 统一将日期时间设为当天12:00:00
                        String fordatestr = DateUtils.getDateStr2bit(alDayOutputList.get(i).date);
                        long date = DateUtils.getStringToDate(fordatestr + " 12:00:00");
                        alDayOutputList.get(i).date = date;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.i("Algorithm polishDayOutput Exception e: " + e);
        }

    }

    /**
     * Runs type 102 with the caller's day input and polishes the result but saves nothing.
     * Persisting needs a later saveALData2Sqlite(int), which writes the fields this run leaves
     * behind. A null dayInput2 throws at the length logging.
     */
    public void g1FirstLoginG2(UserUnitDS alUserDataFromSqlite, DayUnitDSInput[] dayInput2, long systemTime) {
        AppLogger.i("start g1FirstLoginG2!");
        firstInitALInOutputSpace();
        mUserData = alUserDataFromSqlite;
        if (mUserData != null) {
            AppLogger.e("dayInput.length:" + dayInput2.length);
            synchronized (Algorithm.class) {
                execAL(G1_TO_G2_FIRST_LOGIN_AL_TYPE, dayInput2, dayInput2.length, cycleInput,
                        cycleInput.length, mUserData, systemTime, fakeDayOutput, FAKE_DAY_OUT_LEN, cycleOutput,
                        CYCLE_OUT_LEN);
                alDayOutputList = ALDayOutputList.getALDayOutputList(G1_TO_G2_FIRST_LOGIN_AL_TYPE, cycleInput,
                        cycleOutput, mUserData);
                polishDayOutput();
            }
        } else {
            AppLogger.e("FristExecAL argument invalid!");
        }
    }

    /**
     * Same flow as g1FirstLoginG2 with type 202; it also leaves saving to the caller.
     */
    public void g2FirstLoginG2(UserUnitDS UserDataFromSqlite, DayUnitDSInput[] dayInput2, long systemTime) {
        AppLogger.i("start g1FirstLoginG2!");
        firstInitALInOutputSpace();
        mUserData = UserDataFromSqlite;
        if (mUserData != null) {
            synchronized (Algorithm.class) {
                execAL(G2_TO_G2_FIRST_LOGIN_AL_TYPE, dayInput2, dayInput2.length, cycleInput,
                        cycleInput.length, mUserData, systemTime, fakeDayOutput, FAKE_DAY_OUT_LEN, cycleOutput,
                        CYCLE_OUT_LEN);
                alDayOutputList = ALDayOutputList.getALDayOutputList(G2_TO_G2_FIRST_LOGIN_AL_TYPE, cycleInput,
                        cycleOutput, mUserData);
                polishDayOutput();
            }
        } else {
            AppLogger.e("FristExecAL argument invalid!");
        }
    }

    /**
     * Calls the library outside the class lock and without the type or null checks of executeAL,
     * with date argument 0. Conversion, saving under the caller's category and the cache reload
     * then run inside the lock. The library's return code is passed back unchanged.
     */
    public int chgHealthInfoAL(DayUnitDSInput[] dayInput, CycleUnitDS[] cycleInput, UserUnitDS mUserData2,
            int saveCategory) {
        initALOutputSpace();
        AppLogger.i("start Algorithm");
        mUserData = mUserData2;
        int ret = execAL(AL_TYPE_ADJUST_HEALTH_INFO_DATE, dayInput, dayInput.length, cycleInput, cycleInput.length,
                mUserData, 0, fakeDayOutput, FAKE_DAY_OUT_LEN, cycleOutput, CYCLE_OUT_LEN);

        synchronized (Algorithm.class) {
            alDayOutputList = ALDayOutputList.getALDayOutputList(AL_TYPE_ADJUST_HEALTH_INFO_DATE, cycleInput,
                    cycleOutput, mUserData);
            AppLogger.i("end Algorithm");

            polishDayOutput();

            saveALData2Sqlite(mUserData, alDayOutputList, cycleOutput, saveCategory);

            synchronized (App.class) {
                dbManager.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
            }
        }
        return ret;
    }

    public int executeAL(int type, DayUnitDSInput[] dayInput, CycleUnitDS[] cycleInput, int saveCategory) {
        int ret = 0;
        // Returns 0 without touching any state when the type is outside 1–24 or any required input
        // is null.
        if (!isALTypeValid(type) || mUserData == null || dayInput == null || cycleInput == null) {
            return 0;
        }
        initALOutputSpace();
        AppLogger.i("start Algorithm");
        // Overwrites the shared mUserData averages with the session's current values before every
        // run, so the library always sees the latest period lengths.
        mUserData.averageCycleLength = AppSession.getInstance().getAveragePeriodLen();
        mUserData.averageMenstruationLength = AppSession.getInstance().getMemory_preference_mensesLen();

        try {
            // An exception from the call is logged. ret then stays 0, and the run continues with
            // whatever cycleOutput holds.
            ret = execAL(type, dayInput, dayInput.length, cycleInput, cycleInput.length, mUserData, 0, fakeDayOutput,
                    FAKE_DAY_OUT_LEN, cycleOutput, CYCLE_OUT_LEN);
        } catch (Exception e) {
            AppLogger.e("Algorithm executeAL Exception e: " + e);
        }

        // When the first cycle slot comes back with cycleNumber -100, the run stops before
        // conversion, so alDayOutputList and the database keep the previous results.
        if (cycleOutput[0].cycleNumber == -100L) {
            AppLogger.e("executeAL argument invalid!");
            return ret;
        }

        synchronized (Algorithm.class) {
            alDayOutputList = ALDayOutputList.getALDayOutputList(type, cycleInput, cycleOutput, mUserData);
            AppLogger.i("end Algorithm and result = " + ret);
            // With code 234, the day list is already replaced by the new conversion but is neither
            // polished nor saved. Later exports reflect this unsaved run while the database does
            // not.
            if (234 == ret) { // 结果为234时不保存
                return ret;
            }

            polishDayOutput();

            // For delete-start runs whose code is not 236, stored rows are adjusted before the new
            // results are saved. filterCycleOutput resets stored cycle rows, and
            // filterDayOutputWithInvalidTime may mark earlier day rows.
            if ((236 != ret) && (type == AL_TYPE_DELETE_MENSES_START)) {
                filterDayOutputWithInvalidTime();
                filterCycleOutput();
            }

            saveALData2Sqlite(mUserData, alDayOutputList, cycleOutput, saveCategory);

            synchronized (App.class) {
                dbManager.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
            }
            
            // Only type 7 triggers the upload, and only when NetworkUtils reports a connection.
            // The sync runs after the local save and cache reload, so it sees the new data.
            if (NetworkUtils.hasInternet() && type == AL_TYPE_INPUT_MENSES) { // 有网络时同步算法数据
                SyncActivityBeanI syncActivityBean = new SyncActivityBeanI();
                syncActivityBean.setSyncInActivity(SyncActivityBeanI.RECORD_FRAGMENT);
                ALDataSyncTask alDataSyncTask = new ALDataSyncTask(App.context, syncActivityBean);
                AppLogger.e("SyncALDataWithNetwork");
                alDataSyncTask.SyncALDataWithNetwork();
            }

            return ret;
        }
    }

    /**
     * 将数据库中所有周期输出的ovulationDayUserRecordBasis重置为-99
     */
    private void filterCycleOutput() {

        // Reads every stored cycle output (null cycle number), sets ovulationDayUserRecordBasis to
        // -99 on each, and saves them with category 0. This happens in executeAL before the new
        // cycle outputs are written.
        CycleUnitDS[] cycleUnitDSsFromSqlite = dbManager.getALCycleOutput(AppSession.getInstance().getUserName(),
                null);
        if (cycleUnitDSsFromSqlite != null && cycleUnitDSsFromSqlite.length > 0) {
            for (int i = 0; i < cycleUnitDSsFromSqlite.length; i++) {
                cycleUnitDSsFromSqlite[i].ovulationDayUserRecordBasis = -99;
            }
            saveALCycleOutput2Sqlite(cycleUnitDSsFromSqlite, 0);
        }
    }

    /**
     * 第一个有效日期的periodAchieveForecast为99时，把此前所有日输出的periodAchieveForecast也设为99
     */
    private void filterDayOutputWithInvalidTime() {
        // Looks only at entries with valid dates. If the first such entry's periodAchieveForecast
        // is 99, every stored day output from time 0 up to that date gets the same 99 and is saved
        // with category 0.
        synchronized (Algorithm.class) {
            if (alDayOutputList.size() != 0) {
                List<DayUnitDSOutput> dayUnitDSOutputDatas = new ArrayList<>();
                dayUnitDSOutputDatas.clear();
                for (int i = 0; i < alDayOutputList.size(); i++) {
                    if (DateUtils.isValidDate(alDayOutputList.get(i).date)) {
                        dayUnitDSOutputDatas.add(alDayOutputList.get(i));
                    }
                }
                if (dayUnitDSOutputDatas.size() != 0 && dayUnitDSOutputDatas.get(0).periodAchieveForecast == 99) {
                    long endTime = dayUnitDSOutputDatas.get(0).date;
                    List<DayUnitDSOutput> userRecordDatas2 = dbManager.getALDayUnitDSOutputList(AppSession
                            .getInstance().getUserName(), 0, endTime);
                    for (int i = 0; i < userRecordDatas2.size(); i++) {
                        userRecordDatas2.get(i).periodAchieveForecast = 99;
                    }
                    saveALDayOutput2Sqlite(userRecordDatas2, 0);
                }
            }
        }
    }

    /**
     * Allocates fresh objects each run so no values from the previous run remain. Every slot
     * starts with the -10 marker that the exporters use to skip slots the library did not fill.
     */
    private void initALOutputSpace() {
        // ////////////初始化算法输出参数存放空间结构体////////////
        for (int i = 0; i < CYCLE_OUT_LEN; i++) {
            cycleOutput[i] = new CycleUnitDS();
            cycleOutput[i].setData(-10);
        }
    }

    /**
     * Used only by the first-run paths. Unlike initALOutputSpace, it also rebuilds the placeholder
     * day and cycle inputs, seeding each slot with its own index through setData(i).
     */
    private void firstInitALInOutputSpace() {
        // ////////////初始化算法输入参数存放空间结构体////////////
        for (int i = 0; i < dayInput.length; i++) {
            dayInput[i] = new DayUnitDSInput();
            dayInput[i].setData(i);
        }
        for (int i = 0; i < cycleInput.length; i++) {
            cycleInput[i] = new CycleUnitDS();
            cycleInput[i].setData(i);
        }

        // ////////////初始化算法输出参数存放空间结构体////////////
        for (int i = 0; i < CYCLE_OUT_LEN; i++) {
            cycleOutput[i] = new CycleUnitDS();
            cycleOutput[i].setData(-10);
        }
    }

    private boolean isALTypeValid(int type) {
        // Accepts 1 through 24 inclusive. This admits every menses, history and record type
        // declared above but rejects the first-login types 102 and 202.
        return type >= 1 && type <= 24;
    }

    /**
     * 将算法库中的用户数据保存至Sqlite
     * 
     * @param mUserData
     * @param category
     */
    public void saveALUserData2Sqlite(UserUnitDS mUserData, int category) {
        dbManager.saveALUserData(mUserData, category);
    }

    // /////SAVE_DAY_OUTPUT_LIST_DATA_2_SQLITE///////////
    public void saveALDayOutput2Sqlite(List<DayUnitDSOutput> dayUnitDSOutputs, int category) {
        dbManager.saveALDayOutput(dayUnitDSOutputs, category);
    }

    // /////SAVE_CYCLE_OUTPUT_ARRAY_DATA_2_SQLITE///////////
    public void saveALCycleOutput2Sqlite(CycleUnitDS[] cycleUnitDSOutputs, int category) {
        dbManager.saveALCycleOutput(cycleUnitDSOutputs, category);
    }

    public void saveALData2Sqlite(int category) {
        // Saves the current fields: mUserData, the last converted day list and cycleOutput. This
        // is how a first-login run that did not save is persisted.
        saveALData2Sqlite(mUserData, alDayOutputList, cycleOutput, category);
    }

    private void saveALData2Sqlite(UserUnitDS userUnitDatas, List<DayUnitDSOutput> userDayUnitDSOutputDatas,
            CycleUnitDS[] userCycleUnitDSOutputDatas, int category) {

        try {
            // Wraps the user, day and cycle writes in one Android SQLite transaction. An exception
            // in any write skips setTransactionSuccessful, so endTransaction rolls back all three
            // together and the failure is only logged.
            dbManager.getSQLiteDatabase().beginTransaction();

            saveALUserData2Sqlite(userUnitDatas, category);

            saveALDayOutput2Sqlite(userDayUnitDSOutputDatas, category);

            saveALCycleOutput2Sqlite(userCycleUnitDSOutputDatas, category);

            dbManager.getSQLiteDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            AppLogger.i("db Transaction Exception! e = " + e.getMessage());

        } finally {
            dbManager.getSQLiteDatabase().endTransaction();
        }
    }

}
