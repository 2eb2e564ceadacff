/*
 * Turns a user's stored day records into cycle predictions and keeps the local record and cycle
 * tables in step with them. createCycle first reads the saved user parameters and the day records.
 * It packs them into JSON with assembleAlgParam and hands that to Fam.inputAl. It then stores and
 * uploads the decoded cycles and user parameters, and compares old and new cycles with
 * checkOvulationChange to post an OvulationChangeEvent. convertAlgorithm and
 * synAlgorithmVersionObservable are version-gated steps: the first copies period and ovulation
 * marks from the cycle table into day records, the second records the new version on the server.
 * lhObservable rewrites the ovulation marks of records within one cycle, and results reach callers
 * as RxJava Observables while progress is also announced on the default EventBus.
 */
package com.jalnolor.shecare.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalnolor.fam.Fam;
import com.jalnolor.shecare.base.event.OvulationChangeEvent;
import com.jalnolor.shecare.base.event.TypeInfo;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.common.al.ALCycle;
import com.jalnolor.shecare.common.al.ALRecord;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.CycleDataReq;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.stickycalendar.contract.CycleUploadContract;
import com.jalnolor.shecare.stickycalendar.presenter.CycleDataPresenter;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CycleAlgorithm {

    /**
     * 组装算法输入参数 JSON
     */
    public static String assembleAlgParam(UserUnitDS aLUserData, List<UserRecordData> userRecordDataList) {
        // Builds the algorithm input in two parts: user-level averages and one DaysInputBean per
        // day record, in list order. The record list must be non-null; an empty list yields an
        // empty daysInput array.
        ALRecord record = new ALRecord();

        ALRecord.UserDataBean userDataBean = new ALRecord.UserDataBean();
        // Average period length, average cycle length and regularity always come from the current
        // session, whatever the previous run saved.
        int userAverageMenstruationLength = AppSession.getInstance().getMemory_preference_mensesLen();
        userDataBean.setUserAverageMenstruationLength(userAverageMenstruationLength);
        userDataBean.setUserAverageCycleLength(AppSession.getInstance().getAveragePeriodLen());
        userDataBean.setUserCycleRegularity(AppSession.getInstance().getMensType());
        // Luteum length and cycle length error are passed on only once a previous run has saved
        // parameters with a positive average period length; otherwise they stay at the bean's
        // defaults. The int casts drop any fractional part of the saved values.
        if (null != aLUserData && aLUserData.averageMenstruationLength > 0) {//上次保存的
            userDataBean.setUserAverageLuteumLength((int) aLUserData.averageLuteumPhaseLength);
            userDataBean.setUserCycleLengthError((int) aLUserData.cycleLengthError);
        }

        record.setUserData(userDataBean);

        List<ALRecord.DaysInputBean> daysInputBeanList = new ArrayList<>();
        // Timestamp of the first record in the list; every later day is placed relative to it.
        long rdFirstTimestamp = 0;
        for (int i = 0; i < userRecordDataList.size(); i++) {
            UserRecordData rd = userRecordDataList.get(i);
            ALRecord.DaysInputBean daysInputBean = new ALRecord.DaysInputBean();

            // Only the first record's date is parsed directly. Each later record gets the first
            // timestamp plus a whole number of days, so all entries share the first one's time of
            // day. Example: with the first record at T, a record three days later gets T + 3 *
            // 86400 = T + 259200.
            if (i == 0) {
                rdFirstTimestamp = DateUtils.forceParseTimestamp(rd.getRecordDate());
                daysInputBean.setTimestamp(rdFirstTimestamp);
            } else {
                int dayInterval = DateUtils.getDayInterval(rdFirstTimestamp, rd.getRecordDate());
                // Seconds, not milliseconds: each day of interval adds 86400.
                long curTimestamp = rdFirstTimestamp + dayInterval * 24 * 3600;
                daysInputBean.setTimestamp(curTimestamp);
            }

            // Maps the day's menses flags to a single code. The checks run in this order and the
            // first match wins, so a day flagged both as blood and as a postpartum recovery start
            // gets 10. Days matching none of the checks get 0.
            int opRecord;
            int mensesInfo = rd.getMensesInfo();
            // Three different states share code 17.
            if (MensesStatusChecker.isExpectedForecast(mensesInfo)) {
                opRecord = 17;
            } else if (MensesStatusChecker.isAccident(mensesInfo)) {
                opRecord = 17;
            } else if (MensesStatusChecker.isExpectedBabyBorn(mensesInfo)) {
                opRecord = 17;
            } else if (MensesStatusChecker.isExpectedLastMensBoold(mensesInfo)) {
                opRecord = 15;
            } else if (MensesStatusChecker.isBlood(mensesInfo)) {
                opRecord = 10;
            } else if (MensesStatusChecker.isPostpartumRecoveryStart(mensesInfo)) {
                opRecord = 18;
            } else if (MensesStatusChecker.isConditioningPeriodStart(mensesInfo)) {
                opRecord = 20;
            } else {
                opRecord = 0;
            }
            daysInputBean.setMenstruationRecord(opRecord);
            daysInputBean.setBBT(rd.getBBT());
            // A zero mucus value leaves the field unset instead of sending a converted zero.
            if (rd.getMucusInfo() > 0) {
                daysInputBean.setCervicalMunusRecord(BitUtil.divideBytes(rd.getMucusInfo(), 3, 1));
            }
            // LH result, user-marked ovulation and symptom flags are passed through unchanged.
            daysInputBean.setOvulationResultByLH(rd.getLHResult());
            daysInputBean.setOvulationResultByUser(rd.getUserOvulationInfo());
            daysInputBean.setImpactTempFlag(rd.getSymptomInfo());
            daysInputBeanList.add(daysInputBean);
        }

        record.setDaysInput(daysInputBeanList);
        // A fresh Gson per call. The returned string is what createCycle hands to Fam.inputAl and
        // keeps in the session on the early-emission path.
        return new Gson().toJson(record);
    }


    /**
     * 首先拿出旧数据中比较的日期点的范围，然后！ 在新数据中找到同样的范围来进行比较。
     *
     * @param dateTimestamp 比较的日期点
     */
    public static int checkOvulationChange(long dateTimestamp, List<CycleUnitDS> cycleUnitDSSOld, List<CycleUnitDS> cycleUnitDSNew) {
        // Values taken from the old cycle that matches the date. They stay 0 when no cycle
        // qualifies, and the comparisons below treat 0 as absent.
        long oldOvulationConfirmDay = 0;
        long oldOvulationForecastDay = 0;
        long oldOvulationUserRecordDay = 0;
        long oldOvulationBBTRiseDay = 0;
        long oldOvulationLhPeakDay = 0;
        long oldTempRisingDay = 0;
        // A cycle is picked in one of two ways. The first is a confirmed cycle whose span strictly
        // contains the date, from 00:00:00 of its confirmed start to 23:59:59 of its cycle end.
        // The second is a forecast-only cycle after index 0 whose predecessor is confirmed, in
        // which case the predecessor's values are used. The second case does not look at the date,
        // and the loop stops at whichever case comes first in list order.
        for (int i = 0; i < cycleUnitDSSOld.size(); i++) {
            CycleUnitDS cycleUnit = cycleUnitDSSOld.get(i);
            if (cycleUnit.menstruationStartConfirm > 0) {//确定的经期开始日期
                long menstruationStart12Seconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycleUnit.menstruationStartConfirm) + " 00:00:00");
                long cycleEnd12Seconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycleUnit.cycleEnd) + " 23:59:59");
                // Strict comparisons: a date exactly on the start second or the end second does
                // not match.
                if (dateTimestamp > menstruationStart12Seconds && dateTimestamp < cycleEnd12Seconds) {
                    oldOvulationConfirmDay = cycleUnit.ovulationDayConfirm;
                    oldOvulationForecastDay = cycleUnit.ovulationDayForecast;
                    oldOvulationUserRecordDay = cycleUnit.ovulationDayUserRecord;
                    oldOvulationBBTRiseDay = cycleUnit.ovulationDayBBTRise;
                    oldOvulationLhPeakDay = cycleUnit.ovulationDayLhPeak;
                    oldTempRisingDay = cycleUnit.peakDay;
                    break;
                }
            } else {
                if (cycleUnit.menstruationStartForecast > 0 && i > 0) {
                    CycleUnitDS beforeCycleUnit = cycleUnitDSSOld.get(i - 1);
                    if (beforeCycleUnit.menstruationStartConfirm > 0) {
                        oldOvulationConfirmDay = beforeCycleUnit.ovulationDayConfirm;
                        oldOvulationForecastDay = beforeCycleUnit.ovulationDayForecast;
                        oldOvulationUserRecordDay = beforeCycleUnit.ovulationDayUserRecord;
                        oldOvulationBBTRiseDay = beforeCycleUnit.ovulationDayBBTRise;
                        oldOvulationLhPeakDay = beforeCycleUnit.ovulationDayLhPeak;
                        oldTempRisingDay = beforeCycleUnit.peakDay;
                        break;
                    }
                }
            }
        }

        // Same search run on the freshly generated cycles, so both sides describe the same stretch
        // of time.
        long newOvulationConfirmDay = 0;
        long newOvulationForecastDay = 0;
        long newOvulationUserRecordDay = 0;
        long newOvulationBBTRiseDay = 0;
        long newOvulationLhPeakDay = 0;
        long newTempRisingDay = 0;
        for (int i = 0; i < cycleUnitDSNew.size(); i++) {
            CycleUnitDS cycleUnit = cycleUnitDSNew.get(i);
            if (cycleUnit.menstruationStartConfirm > 0) {//确定的经期开始日期
                long menstruationStart12Seconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycleUnit.menstruationStartConfirm) + " 00:00:00");
                long cycleEnd12Seconds = DateUtils.getStringToDate(DateUtils.getDateTimeStr2bitYMD(cycleUnit.cycleEnd) + " 23:59:59");
                if (dateTimestamp > menstruationStart12Seconds && dateTimestamp < cycleEnd12Seconds) {
                    newOvulationConfirmDay = cycleUnit.ovulationDayConfirm;
                    newOvulationForecastDay = cycleUnit.ovulationDayForecast;
                    newOvulationUserRecordDay = cycleUnit.ovulationDayUserRecord;
                    newOvulationBBTRiseDay = cycleUnit.ovulationDayBBTRise;
                    newOvulationLhPeakDay = cycleUnit.ovulationDayLhPeak;
                    newTempRisingDay = cycleUnit.peakDay;
                    break;
                }
            } else {
                if (cycleUnit.menstruationStartForecast > 0 && i > 0) {
                    CycleUnitDS beforeCycleUnit = cycleUnitDSNew.get(i - 1);
                    if (beforeCycleUnit.menstruationStartConfirm > 0) {
                        newOvulationConfirmDay = beforeCycleUnit.ovulationDayConfirm;
                        newOvulationForecastDay = beforeCycleUnit.ovulationDayForecast;
                        newOvulationUserRecordDay = beforeCycleUnit.ovulationDayUserRecord;
                        newOvulationBBTRiseDay = beforeCycleUnit.ovulationDayBBTRise;
                        newOvulationLhPeakDay = beforeCycleUnit.ovulationDayLhPeak;
                        newTempRisingDay = beforeCycleUnit.peakDay;
                        break;
                    }
                }
            }
        }
        // -1 means there is no change to report; codes 1 to 5 are sent in OvulationChangeEvent
        // together with the day they concern.
        int viewType = -1;
        long ovulationDay = -1;
        //用户未录入排卵日
        if (newOvulationUserRecordDay == 0 && (newOvulationConfirmDay > 0 || newOvulationForecastDay > 0)) {
            // A confirmed day takes priority; the forecast is looked at only when no confirmed day
            // exists.
            if (newOvulationConfirmDay != 0) {//确定排卵日
                if (newOvulationConfirmDay != oldOvulationConfirmDay) {
                    // Type 4 wins over 2 and 3 whenever the BBT rise day and the LH peak day are
                    // both set and equal. Example: old confirm 0, old forecast D, new confirm D,
                    // BBT rise 0. The confirmed day changed and the pair check fails, but the new
                    // confirmed day equals the old forecast, so viewType is 3 with ovulationDay D.
                    if (newOvulationBBTRiseDay > 0 && newOvulationLhPeakDay > 0 && newOvulationBBTRiseDay == newOvulationLhPeakDay) {//新产生的体温升高日和LH峰值日相等
                        viewType = 4;
                    } else {
                        if (newOvulationConfirmDay == oldOvulationForecastDay) {//预测=确定
                            viewType = 3;
                        } else {
                            viewType = 2;//确定排卵日更新
                        }
                    }
                    ovulationDay = newOvulationConfirmDay;
                } else {
                    // When the confirmed day is unchanged, only an LH peak day that changed and
                    // now equals the BBT rise day is reported; anything else leaves viewType at
                    // -1.
                    if (oldOvulationLhPeakDay != newOvulationLhPeakDay) {//当LH峰值日更新了的话
                        if (newOvulationBBTRiseDay > 0 && newOvulationLhPeakDay > 0 && newOvulationBBTRiseDay == newOvulationLhPeakDay) {//新产生的体温升高日和LH峰值日相等
                            viewType = 4;
                            ovulationDay = newOvulationConfirmDay;
                        }
                    }
                }
            } else {
                // The confirmed day disappeared, so type 5 is reported and the forecast day is
                // given instead.
                if (oldOvulationConfirmDay > 0) {
                    viewType = 5;//确定排卵日已不存在
                    ovulationDay = newOvulationForecastDay;
                } else {
                    // Neither side is confirmed: type 1 is reported only when the forecast day
                    // moved.
                    if (newOvulationForecastDay != oldOvulationForecastDay) {
                        viewType = 1;//预测排卵日更新
                        ovulationDay = newOvulationForecastDay;
                    }
                }
            }
        }

        // Posted on the calling thread. When called from createCycle, that is the thread the
        // subscription runs on, which is the io scheduler when syncCycle starts it.
        if (viewType != -1) {
            EventBus.getDefault().post(new OvulationChangeEvent(viewType, ovulationDay));
        }
        return viewType;
    }

    /**
     * 获取Record的所有数据
     * 传递给Fam算法生成周期，保存并上传
     */
    public static Observable<Boolean> createCycle(final Context context, final boolean isNeedUploadBeUpdate) {
        // Nothing runs until subscription, and each subscription repeats the whole read, compute,
        // save and upload sequence. This Observable only calls onNext and never onComplete. How
        // many values arrive depends on the result code, the build type and isNeedUploadBeUpdate.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // TypeInfo(0) is posted before any work; TypeInfo(1) follows only on the success
                // path further down.
                EventBus.getDefault().post(new TypeInfo(0));
                // Start time, used only for the timing log written when the result is emitted
                // early.
                long startQueryUserRecordMilli = System.currentTimeMillis();
                String userName = AppSession.getInstance().getUserName();
                // Parameters saved by the previous run supply the luteum length and cycle error
                // for the new input.
                UserUnitDS aLUserData = ServerManager.getInstance(context).getDBManager().getALUserData(userName);
                // Records are used in the order the database returns them. The first one anchors
                // all day offsets in assembleAlgParam.
                List<UserRecordData> userRecordDataList = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName); // 获取用户全部数据，结合userName
                String params = assembleAlgParam(aLUserData, userRecordDataList);
                // If the result is empty, subscribe returns without emitting anything.
                String result = Fam.inputAl(params);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw; create turns an exception from subscribe
                    // into onError, which syncCycle's error consumer logs. A null parse result
                    // leaves subscribe without emitting anything.
                    ALCycle aLCycle = gson.fromJson(result, ALCycle.class);
                    if (null != aLCycle) {
                        // Result codes fall into three groups. Codes 0, 40252 and 40011 count as
                        // success with no error. Codes 40600 to 40699 set success but leave the
                        // error flag on, so cycles are saved and uploaded and then the error
                        // branch also runs. Every other code runs only the error branch. Example:
                        // code 40650 gives isAlgorithmSuccess true and isAlgorithmError true.
                        boolean isAlgorithmSuccess = false;
                        boolean isAlgorithmError = true;
                        if (aLCycle.getFamCode() == 0) {
                            isAlgorithmSuccess = true;
                            isAlgorithmError = false;
                        }
                        if (aLCycle.getFamCode() == 40252 || aLCycle.getFamCode() == 40011) {
                            isAlgorithmSuccess = true;
                            isAlgorithmError = false;
                        }
                        if (aLCycle.getFamCode() >= 40600 && aLCycle.getFamCode() <= 40699) {
                            isAlgorithmSuccess = true;
                        }

                        if (isAlgorithmSuccess) {
                            List<ALCycle.CyclesBean> cycles = aLCycle.getCycles();
                            // Read before the table is invalidated and rewritten, so
                            // checkOvulationChange gets the cycles as they were before this run.
                            List<CycleUnitDS> DBCycleUnitDssOld = ServerManager.getInstance(context).getDBManager().getALCycleList(AppSession.getInstance().getUserName());

                            ServerManager.getInstance(context).getDBManager().setAllDayCycleInvalid();
                            // The list is kept for the ovulation comparison, and its array copy is
                            // what gets saved.
                            List<CycleUnitDS> DBCycleUnitDssNew = cyclesToCycleUnitDS(cycles);
                            CycleUnitDS[] cycleUnits = new CycleUnitDS[DBCycleUnitDssNew.size()];
                            DBCycleUnitDssNew.toArray(cycleUnits);
                            /** 上传后台数据库操作：和cycle 保持相同的参数 */
                            ALUserDataBean aLUserDataBean = new ALUserDataBean();
                            // Filled only when the algorithm returned user data; otherwise an
                            // object with default field values is saved. aLUserDataBean carries
                            // the same values as strings for the upload.
                            UserUnitDS userUnit = new UserUnitDS();
                            if (aLCycle.getUserData() != null) {
                                ALCycle.UserDataBean userDataBean = aLCycle.getUserData();
                                aLUserDataBean.setAbnormalCaseAlert(userDataBean.getAbnormalCaseAlert());
                                aLUserDataBean.setAverageCycleLength(String.valueOf(userDataBean.getUserAverageCycleLength())); // 平均周期长度
                                aLUserDataBean.setAverageLuteumPhaseLength(String.valueOf(userDataBean.getUserAverageLuteumLength())); // 平均黄体周期长度
                                // The upload fields are strings, so numbers go through
                                // String.valueOf, while the saved UserUnitDS keeps the numeric
                                // values.
                                aLUserDataBean.setCycleErrorLength(String.valueOf(userDataBean.getCycleLengthError())); // 周期长度标准差
                                aLUserDataBean.setMenstruationErrorLength(String.valueOf(userDataBean.getMenstruationLengthError())); //经期长度标准差
                                // Valid cycle count is set to 0 both in the upload bean and in the
                                // saved unit.
                                aLUserDataBean.setValidCycleCount(0); // 有效周期记录数

                                aLUserDataBean.setAverageMenstruationLength(String.valueOf(userDataBean.getUserAverageMenstruationLength()));

                                userUnit.validCycleCount = 0;
                                userUnit.averageMenstruationLength = userDataBean.getUserAverageMenstruationLength();
                                userUnit.menstruationLengthError = userDataBean.getMenstruationLengthError();
                                userUnit.averageCycleLength = userDataBean.getUserAverageCycleLength();
                                userUnit.cycleLengthError = userDataBean.getCycleLengthError();
                                userUnit.averageLuteumPhaseLength = userDataBean.getUserAverageLuteumLength();
                                userUnit.averageOvulationDay = userDataBean.getAverageOvulationDay();
                                userUnit.abnormalCaseAlert = userDataBean.getAbnormalCaseAlert();
                            }
                            // First save uses local version 0. The upload success callback saves
                            // the same objects again with version 1, so the rows stay at 0 until
                            // an upload succeeds.
                            saveAlgorithmResults(context, userUnit, cycleUnits, 0);

                            // The upload payload is read back from the database after the save,
                            // not built from the in-memory cycles.
                            List<ALCycleOutputBean> alCycleOutputs = ServerManager.getInstance(context).getDBManager().getALCycleOutputList(userName);
                            // 上传
                            CycleDataReq cycleDataReq = new CycleDataReq();
                            // The auth token is read from the session at upload time.
                            cycleDataReq.setAuthToken(AppSession.getInstance().getAuthToken());
                            cycleDataReq.setCycleData(alCycleOutputs); // 周期数据
                            // The algorithm parameters are attached only when at least one cycle
                            // row was read back.
                            if (alCycleOutputs.size() > 0) {
                                cycleDataReq.setUserInfo(aLUserDataBean); // 算法参数
                            }
                            // When isNeedUploadBeUpdate is false, the caller gets true right after
                            // the local save and the upload result is never emitted. When it is
                            // true, emission waits for the upload callback. Params and result are
                            // stored in the session only on this early path.
                            if (!isNeedUploadBeUpdate) {
                                if (!emitter.isDisposed()) {
                                    Log.i("ALGORITHM_SPEED", "Record To cycle 时间:" + (System.currentTimeMillis() - startQueryUserRecordMilli));
                                    AppSession.getInstance().setRecordToCycleParams(params);
                                    AppSession.getInstance().setRecordToCycleResult(result);
                                    emitter.onNext(true);
                                }
                            }
                            // These two build types skip the upload entirely. When
                            // isNeedUploadBeUpdate is true, they then emit nothing from the
                            // success path.
                            if ("fam".equals(AppSession.getInstance().getBuildType()) || "readonly".equals(AppSession.getInstance().getBuildType())) {
                                //do nothing
                            } else {
                                // The callbacks capture userUnit and cycleUnits, so the second
                                // save writes exactly the objects first saved with version 0.
                                CycleDataPresenter cycleDataPresenter = new CycleDataPresenter(new CycleUploadContract.CycleUploadResultCallback() {
                                    @Override
                                    public void onUploadCycleDatasSuccess() {
                                        // 更新Cycle表的LocalVersion
                                        saveAlgorithmResults(context, userUnit, cycleUnits, 1);
                                        AppLogger.i("上传cycle成功");
                                        if (isNeedUploadBeUpdate) {
                                            if (!emitter.isDisposed()) {
                                                emitter.onNext(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onUploadCycleDatasFaliure() {
                                        AppLogger.i("出现异常:上传cycle失败");
                                        if (isNeedUploadBeUpdate) {
                                            if (!emitter.isDisposed()) {
                                                emitter.onNext(false);
                                            }
                                        }
                                    }
                                });
                                cycleDataPresenter.onUploadCycleDatas(cycleDataReq);
                            }

                            EventBus.getDefault().post(new TypeInfo(1));
                            // The current time in seconds selects which cycle is compared. Any
                            // change found is posted as an OvulationChangeEvent, and the returned
                            // type is not used here.
                            checkOvulationChange(System.currentTimeMillis() / 1000, DBCycleUnitDssOld, DBCycleUnitDssNew);
                        }

                        // Also taken for codes 40600 to 40699 after the success work above, so
                        // such a subscription can receive both true and false.
                        if (isAlgorithmError) {
                            AppLogger.i("算法调用出现异常:" + params);
                            // The error flag is set before the log upload is triggered.
                            LogTrigger.getInstance().setAlgorithmError(true);
                            LogUploader.handleLogInfo(3, 2);
                            if (!emitter.isDisposed()) {
                                emitter.onNext(false);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Writes the user parameters before the cycle rows, both tagged with the same localVersion.
     * createCycle calls this with 0 after computing and with 1 after a successful upload.
     */
    private static void saveAlgorithmResults(Context context, UserUnitDS aLUserData, CycleUnitDS[] cycleUnits, int localVersion) {
        ServerManager.getInstance(context).getDBManager().saveALUserData(aLUserData, localVersion);
        ServerManager.getInstance(context).getDBManager().saveALCycleOutput(cycleUnits, localVersion);
    }

    /**
     * 算法数据版本低于2时，将cycle数据转换到record中
     */
    public static Observable<Boolean> convertAlgorithm(final Context context) {
        // Only completes and never emits a value. With an empty user name it returns without
        // completing.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String userName = AppSession.getInstance().getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    // A data version of 2 or higher makes the stream complete at once, with no
                    // conversion.
                    if (ServerManager.getInstance(context).getDBManager().getUserInfo(userName).getAlgorithmDataVersion() >= 2) {
                        if (null != emitter) {
                            emitter.onComplete();
                        }
                        return;
                    }

                    AppLogger.i("开始进行record数据转换");
                    CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(userName, true);
                    // Runs only when there is at least one cycle. The two marking passes run in
                    // this order, and each loads the records itself and saves its own changes.
                    if (cycleData != null && cycleData.getCycles().size() > 0) {
                        List<CycleData.CyclesBean> cycles = cycleData.getCycles();
                        markMenstruationDays(cycles, context);
                        markUserOvulationRecords(cycles, context);
                        RecordUtils.convertPergancy(context);
                    }

                    if (null != emitter) {
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Copies each algorithm cycle into a CycleUnitDS field by field, keeping list order. A null
     * input gives an empty list, and an empty list gives an empty result.
     */
    public static List<CycleUnitDS> cyclesToCycleUnitDS(List<ALCycle.CyclesBean> cycles) {
        List<CycleUnitDS> cycleUnitDSList = new ArrayList<>();
        if (cycles != null) {
            AppLogger.i("新生成的cycles长度:" + cycles.size());
            for (int i = 0; i < cycles.size(); i++) {
                ALCycle.CyclesBean cyclesBean = cycles.get(i);
                CycleUnitDS cycleUnit = new CycleUnitDS();

                ALCycleOutputBean output = new ALCycleOutputBean();
                cycleUnit.menstruationStartForecast = cyclesBean.getMenstruationStartForecast();
                output.setMenstruationStartForecast(String.valueOf(cyclesBean.getMenstruationStartForecast()));
                cycleUnit.menstruationEndForecast = cyclesBean.getMenstruationEndForecast();
                output.setMenstruationEndForecast(String.valueOf(cyclesBean.getMenstruationEndForecast()));
                cycleUnit.menstruationStartConfirm = cyclesBean.getMenstruationStartConfirm();
                output.setMenstruationStartConfirm(String.valueOf(cyclesBean.getMenstruationStartConfirm()));
                cycleUnit.menstruationEndConfirm = cyclesBean.getMenstruationEndConfirm();
                output.setMenstruationEndConfirm(String.valueOf(cyclesBean.getMenstruationEndConfirm()));
                cycleUnit.BBTRiseDay = cyclesBean.getBBTRiseDay();
                output.setBBTRiseDay(String.valueOf(cyclesBean.getBBTRiseDay()));
                cycleUnit.peakDay = cyclesBean.getPeakDay();
                output.setPeakDay(String.valueOf(cyclesBean.getPeakDay()));
                cycleUnit.ovulationDayForecast = cyclesBean.getOvulationDayForecast();
                output.setOvulationDayForecast(String.valueOf(cyclesBean.getOvulationDayForecast()));
                cycleUnit.ovulationDayConfirm = cyclesBean.getOvulationDayConfirm();
                output.setOvulationDayConfirm(String.valueOf(cyclesBean.getOvulationDayConfirm()));
                cycleUnit.ovulationDayUserRecord = cyclesBean.getOvulationDayUserRecord();
                output.setOvulationDayUserRecord(String.valueOf(cyclesBean.getOvulationDayUserRecord()));
                cycleUnit.ovulationDayBBTRise = cyclesBean.getOvulationDayBBTRise();
                output.setOvulationDayBBTRiseDay(String.valueOf(cyclesBean.getOvulationDayBBTRise()));
                cycleUnit.ovulationDayNextMenstruation = cyclesBean.getOvulationDayNextMenstruation();
                output.setOvulationDayNextMenstruation(String.valueOf(cyclesBean.getOvulationDayNextMenstruation()));
                cycleUnit.fertileWindowStartForecast = cyclesBean.getFertileWindowStartForecast();
                output.setFertileStartForecast(String.valueOf(cyclesBean.getFertileWindowStartForecast()));
                cycleUnit.fertileWindowEndForecast = cyclesBean.getFertileWindowEndForecast();
                output.setFertileEndForecast(String.valueOf(cyclesBean.getFertileWindowEndForecast()));
                cycleUnit.fertileWindowStartConfirm = cyclesBean.getFertileWindowStartConfirm();
                output.setFertileStartConfirm(String.valueOf(cyclesBean.getFertileWindowStartConfirm()));
                cycleUnit.fertileWindowEndConfirm = cyclesBean.getFertileWindowEndConfirm();
                output.setFertileEndConfirm(String.valueOf(cyclesBean.getFertileWindowEndConfirm()));
                cycleUnit.dangerWindowStartForecast = cyclesBean.getDangerWindowStartForecast();
                output.setDangerStartForecast(String.valueOf(cyclesBean.getDangerWindowStartForecast()));
                cycleUnit.dangerWindowEndForecast = cyclesBean.getDangerWindowEndForecast();
                output.setDangerEndForecast(String.valueOf(cyclesBean.getDangerWindowEndForecast()));
                cycleUnit.dangerWindowStartConfirm = cyclesBean.getDangerWindowStartConfirm();
                output.setDangerStartConfirm(String.valueOf(cyclesBean.getDangerWindowStartConfirm()));
                cycleUnit.dangerWindowEndConfirm = cyclesBean.getDangerWindowEndConfirm();
                output.setDangerEndConfirm(String.valueOf(cyclesBean.getDangerWindowEndConfirm()));
                cycleUnit.nextMenstruationStartForecast = cyclesBean.getNextMenstruationStartForecast();
                output.setNextMenstruationStartForecast(String.valueOf(cyclesBean.getNextMenstruationStartForecast()));
                cycleUnit.nextMenstruationEndForecast = cyclesBean.getNextMenstruationEndForecast();
                output.setNextMenstruationEndForecast(String.valueOf(cyclesBean.getNextMenstruationEndForecast()));
                cycleUnit.nextOvulationDayForecast = cyclesBean.getNextOvulationDayForecast();
                output.setNextOvulateForecast(String.valueOf(cyclesBean.getNextOvulationDayForecast()));
                cycleUnit.nextFertileWindowStartForecast = cyclesBean.getNextFertileWindowStartForecast();
                output.setNextFertileStartForecast(String.valueOf(cyclesBean.getNextFertileWindowStartForecast()));
                cycleUnit.nextFertileWindowEndForecast = cyclesBean.getNextFertileWindowEndForecast();
                output.setNextFertileEndForecast(String.valueOf(cyclesBean.getNextFertileWindowEndForecast()));
                cycleUnit.nextDangerWindowStartForecast = cyclesBean.getNextDangerWindowStartForecast();
                output.setNextDangerStartForecast(String.valueOf(cyclesBean.getNextDangerWindowStartForecast()));
                cycleUnit.nextDangerWindowEndForecast = cyclesBean.getNextDangerWindowEndForecast();
                output.setNextDangerEndForecast(String.valueOf(cyclesBean.getNextDangerWindowEndForecast()));
                cycleUnit.cycleNumber = cyclesBean.getCycleNumber();
                output.setCycleNumber(String.valueOf(cyclesBean.getCycleNumber()));
                cycleUnit.ovulationDayUserRecordBasis = cyclesBean.getOvulationDayUserRecordBasis();
                output.setOvulationDayUserRecordBasis(String.valueOf(cyclesBean.getOvulationDayUserRecordBasis()));
                cycleUnit.ovulationDayLhPeak = cyclesBean.getOvulationDayLHPeak();
                output.setOvulationDayLhPeak(String.valueOf(cyclesBean.getOvulationDayLHPeak()));
                // The cycle type comes from getType. cycleEnd sets the end of the span that
                // checkOvulationChange tests a date against.
                cycleUnit.cycleType = cyclesBean.getType();
                output.setCycleType(String.valueOf(cycleUnit.cycleType));
                cycleUnit.cycleEnd = cyclesBean.getCycleEnd();
                output.setCycleEnd(String.valueOf(cycleUnit.cycleEnd));
                cycleUnitDSList.add(cycleUnit);
            }
        }
        return cycleUnitDSList;
    }

    /**
     * 清除所在周期内的排卵标记，并插入指定日期的排卵日记录
     *
     * @param oldRecords 原来内存的list
     */
    private static void addOvulationRecordForCycle(final ArrayList<UserRecordData> involvedRecords, List<UserRecordData> oldRecords, long dateTimestamp, List<CycleData.CyclesBean> cycles) {
        // A null cycle list returns before anything is added, including the new record. Otherwise
        // the new ovulation record is always appended, even when no confirmed cycle contains the
        // date and nothing was cleared.
        if (cycles == null) {
            return;
        }
        long curCycleMenstruationStart = 0;
        long curCycleEnd = 0;
        // Finds the first cycle whose normalised span, from confirmed start to cycle end
        // inclusive, contains the date. Cycles whose confirmed start value is below 10000 are
        // skipped.
        for (int i = 0; i < cycles.size(); i++) {
            CycleData.CyclesBean cycle = cycles.get(i);
            long menstruationStartConfirmDate = Long.valueOf(cycle.getMenstruationStartConfirm());
            if (menstruationStartConfirmDate >= 10000) {
                long menstruationStart = DateUtils.getDateZeroTime2bit(menstruationStartConfirmDate);
                long cycleEnd = DateUtils.getDateZeroTime2bit(Long.valueOf(cycle.getCycleEnd()));
                if (dateTimestamp >= menstruationStart && dateTimestamp <= cycleEnd) {
                    curCycleMenstruationStart = menstruationStart;
                    curCycleEnd = cycleEnd;
                    break;
                }
            }
        }

        // A start of 0 means no cycle matched, so nothing is cleared.
        if (curCycleMenstruationStart != 0) {
            for (UserRecordData oldData : oldRecords) {
                if (oldData.getRecordDate() >= curCycleMenstruationStart && oldData.getRecordDate() <= curCycleEnd) {
                    // A record counts as marked when its whole ovulation field equals 1 or its LH
                    // result equals 1. Only position 8 is then passed through convertBitToZero,
                    // the record is flagged unsynced, and it joins the save list.
                    boolean userOvulation = oldData.getOvulationInfo() == 1;
                    boolean userLH = oldData.getLHResult() == 1;
                    if (userOvulation || userLH) {
                        int newOvulationInfo = BitUtil.convertBitToZero(oldData.getOvulationInfo(), 8);
                        oldData.setIsSynced(0);
                        oldData.setOvulationInfo(newOvulationInfo);
                        involvedRecords.add(oldData);
                        continue;
                    }
                    continue;
                }
            }
        }

        // The new record starts from a zero ovulation field with only position 8 set. It gets a
        // random UUID id, the session user and today's edit date.
        UserRecordData insertData = new UserRecordData();
        int newOvulationInfo = BitUtil.convertBitToOne(0, 8);
        insertData.setOvulationInfo(newOvulationInfo);
        insertData.setId(UUID.randomUUID().toString());
        insertData.setUserName(AppSession.getInstance().getUserName());
        insertData.setRecordDate(dateTimestamp);
        insertData.setRecordEditDate(DateUtils.getToday12Sec());
        involvedRecords.add(insertData);
    }

    /**
     * 清除所在周期内用户记录的排卵标记，forceWrite 时再标记指定日期为排卵日
     *
     * @param allRecords 原来内存的list
     * @param forceWrite 是否写入指定日期的排卵标记
     */
    private static void markOvulationRecordsInCycle(ArrayList<UserRecordData> involvedRecords, List<UserRecordData> allRecords, long dateTimestamp, List<CycleData.CyclesBean> cycles, boolean forceWrite) {
        // Uses the same cycle search as addOvulationRecordForCycle. The difference is that the
        // clearing test reads the user ovulation flag instead of the raw ovulation field, and
        // writing the new mark is optional.
        if (cycles == null) {
            return;
        }
        long curCycleMenstruationStart = 0;
        long curCycleEnd = 0;
        boolean noWriteInto = true;
        for (int i = 0; i < cycles.size(); i++) {
            CycleData.CyclesBean cycle = cycles.get(i);
            long menstruationStartConfirmDate = Long.valueOf(cycle.getMenstruationStartConfirm());
            if (menstruationStartConfirmDate >= 10000) {
                long menstruationStart = DateUtils.getDateZeroTime2bit(menstruationStartConfirmDate);
                long cycleEnd = DateUtils.getDateZeroTime2bit(Long.valueOf(cycle.getCycleEnd()));
                if (dateTimestamp >= menstruationStart && dateTimestamp <= cycleEnd) {
                    curCycleMenstruationStart = menstruationStart;
                    curCycleEnd = cycleEnd;
                    break;
                }
            }
        }

        if (curCycleMenstruationStart != 0) {
            for (UserRecordData nowRecord : allRecords) {
                if (nowRecord.getRecordDate() >= curCycleMenstruationStart && nowRecord.getRecordDate() <= curCycleEnd) {
                    // A record counts as marked when its user ovulation flag or LH result equals
                    // 1; its stored ovulation field then has position 8 cleared.
                    boolean userOvulation = nowRecord.getUserOvulationInfo() == 1;
                    boolean userLH = nowRecord.getLHResult() == 1;
                    if (userOvulation || userLH) {
                        int newOvulationInfo = BitUtil.convertBitToZero(nowRecord.getOvulationInfo(), 8);
                        nowRecord.setIsSynced(0);
                        nowRecord.setOvulationInfo(newOvulationInfo);
                        involvedRecords.add(nowRecord);
                        continue;
                    }
                    continue;
                }
            }
        }

        // Finds an existing record for the day by normalising each record's date with
        // getDateZeroTime2bit, unlike the raw comparison used for clearing above. dateTimestamp
        // must already be normalised the same way, as lhObservable does.
        if (forceWrite) {
            for (UserRecordData aRecordData : allRecords) {
                long tmpDateTimestamp = DateUtils.getDateZeroTime2bit(aRecordData.getRecordDate());
                if (tmpDateTimestamp == dateTimestamp) {
                    // A record cleared above can be set again here. It then appears twice in
                    // involvedRecords as the same object, so both entries hold the final state
                    // with position 8 set.
                    int newOvulationInfo = BitUtil.convertBitToOne(aRecordData.getOvulationInfo(), 8);
                    aRecordData.setIsSynced(0);
                    aRecordData.setOvulationInfo(newOvulationInfo);
                    involvedRecords.add(aRecordData);
                    noWriteInto = false;
                    break;
                }
            }
            // When no record exists for that day, a new one is created, whether or not any cycle
            // contained the date.
            if (noWriteInto) {
                UserRecordData insertData = new UserRecordData();
                int newOvulationInfo = BitUtil.convertBitToOne(0, 8);
                insertData.setOvulationInfo(newOvulationInfo);
                insertData.setId(UUID.randomUUID().toString());
                insertData.setUserName(AppSession.getInstance().getUserName());
                insertData.setRecordDate(dateTimestamp);
                insertData.setRecordEditDate(DateUtils.getToday12Sec());
                involvedRecords.add(insertData);
            }
        }
    }


    /**
     * 检查从cycle表生成经期数据标示到userRecord数据库
     */
    private static void markMenstruationDays(List<CycleData.CyclesBean> cycles, Context context) {
        // Makes two passes over the user's records. All changes are collected into one list and
        // saved once at the end, and a record may appear in that list more than once.
        if (cycles != null && cycles.size() > 0) {
            ArrayList<UserRecordData> updateDbList = new ArrayList<>();
            String userName = AppSession.getInstance().getUserName();
            List<UserRecordData> allRecords = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName); // 获取用户全部数据，结合userName
            if (null != allRecords) {
                // In the first pass, records flagged by isBloodOrigin get menses position 15 set.
                // Any record whose time of day is not 12:00:00 gets its date rewritten by
                // getDateZeroTime2bit and a fresh edit date. These changes are made in place and
                // leave isSynced as it was, so the second pass matches against the rewritten
                // dates.
                for (UserRecordData nowRecord : allRecords) {
                    long recordDate = nowRecord.getRecordDate();
                    int mensesInfo = nowRecord.getMensesInfo();
                    if (MensesStatusChecker.isBloodOrigin(mensesInfo)) {
                        nowRecord.setMensesInfo(BitUtil.convertBitToOne(mensesInfo, 15));
                        String hms = DateUtils.longDate2HMS(recordDate);
                        if (!hms.equals("12:00:00")) {
                            nowRecord.setRecordDate(DateUtils.getDateZeroTime2bit(recordDate));
                            nowRecord.setRecordEditDate(DateUtils.getToday12Sec());
                        }
                        updateDbList.add(nowRecord);
                        continue;
                    }
                    String hms = DateUtils.longDate2HMS(recordDate);
                    if (!hms.equals("12:00:00")) {
                        nowRecord.setRecordDate(DateUtils.getDateZeroTime2bit(recordDate));
                        nowRecord.setRecordEditDate(DateUtils.getToday12Sec());
                        updateDbList.add(nowRecord);
                    }
                }
            }

            // In the second pass, every day of each confirmed cycle's period gets position 15 set
            // on its record and is flagged unsynced. A day with no record gets a new one.
            for (int i = 0; i < cycles.size(); i++) {
                CycleData.CyclesBean cycle = cycles.get(i);
                long menstruationStartConfirmDate = Long.valueOf(cycle.getMenstruationStartConfirm());
                if (menstruationStartConfirmDate >= 10000) {
                    long menstruationStart = DateUtils.getDateZeroTime2bit(menstruationStartConfirmDate);
                    long menstruationEnd = 0;
                    // The confirmed end is used only when it is not before the normalised start;
                    // otherwise the forecast end is taken. Example: if start and end normalise to
                    // S and S + 4 * 86400, the loop visits five days, S through S + 345600.
                    if (Long.valueOf(cycle.getMenstruationEndConfirm()) >= menstruationStart) {
                        menstruationEnd = Long.valueOf(cycle.getMenstruationEndConfirm());
                    } else {
                        menstruationEnd = Long.valueOf(cycle.getMenstruationEndForecast());
                    }
                    menstruationEnd = DateUtils.getDateZeroTime2bit(menstruationEnd);
                    while (menstruationStart <= menstruationEnd) {
                        boolean hasDbData = false;
                        if (null != allRecords && allRecords.size() > 0) {
                            for (int dayCount = 0; dayCount < allRecords.size(); dayCount++) {
                                UserRecordData nowRecordDate = allRecords.get(dayCount);
                                // Matching uses the exact timestamp, so only a record whose stored
                                // date equals the normalised day is updated; without one, a new
                                // record is inserted.
                                if (nowRecordDate.getRecordDate() == menstruationStart) {
                                    hasDbData = true;
                                    nowRecordDate.setMensesInfo(BitUtil.convertBitToOne(nowRecordDate.getMensesInfo(), 15));
                                    nowRecordDate.setIsSynced(0);
                                    updateDbList.add(nowRecordDate);
                                    break;
                                }
                            }
                        }
                        if (!hasDbData) {
                            UserRecordData insertData = new UserRecordData();
                            insertData.setId(UUID.randomUUID().toString());
                            insertData.setUserName(AppSession.getInstance().getUserName());
                            insertData.setRecordDate(menstruationStart);
                            insertData.setRecordEditDate(DateUtils.getToday12Sec());
                            int oldMensesInfo = 0;
                            int newMensesInfo = BitUtil.convertBitToOne(oldMensesInfo, 15);
                            insertData.setMensesInfo(newMensesInfo);
                            updateDbList.add(insertData);
                        }
                        // Steps one day in seconds. The loop ends once the start passes the
                        // normalised end, and it does not run at all when the end is earlier than
                        // the start.
                        menstruationStart += 86400;
                    }
                }
            }
            ServerManager.getInstance(context).getDBManager().saveRecordData(updateDbList);
        }
    }


    /**
     * 将cycle表中的用户记录排卵日拆分到record数据库中
     */
    private static void markUserOvulationRecords(List<CycleData.CyclesBean> cycles, Context context) {
        // allRecords is iterated without a null check, so the record query has to return a list
        // here. All changes go into one list that is saved at the end.
        if (cycles != null && cycles.size() > 0) {
            ArrayList<UserRecordData> updateDbList = new ArrayList<>();
            String userName = AppSession.getInstance().getUserName();
            List<UserRecordData> allRecords = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName); // 获取用户全部数据，结合userName

            for (int i = 0; i < cycles.size(); i++) {
                CycleData.CyclesBean cycle = cycles.get(i);
                long menstruationStartConfirmDate = Long.valueOf(cycle.getMenstruationStartConfirm());
                // Only confirmed cycles that carry a user-recorded ovulation day are considered.
                if (menstruationStartConfirmDate >= 10000) {
                    long userOvulationDay = cycle.getOvulationDayUserRecord();
                    if (userOvulationDay > 0) {
                        long menstruationEnd = 0;
                        // The confirmed menstruation end is used when set, otherwise the forecast
                        // end.
                        if (cycle.getMenstruationEndConfirm() > 0) {
                            menstruationEnd = cycle.getMenstruationEndConfirm();
                        } else {
                            menstruationEnd = cycle.getMenstruationEndForecast();
                        }
                        long cycleEnd = cycle.getCycleEnd();
                        // The user's day must fall strictly after the period end and strictly
                        // before the cycle end; a day on either boundary is ignored.
                        if (userOvulationDay > menstruationEnd && userOvulationDay < cycleEnd) {//在经期之后
                            boolean hasDbData = false;
                            for (UserRecordData nowRecordData : allRecords) {
                                // An exact date match only sets position 8 on that record and
                                // leaves other marks in the cycle alone. With no match,
                                // addOvulationRecordForCycle clears the cycle's existing marks and
                                // appends a new record for the day.
                                if (nowRecordData.getRecordDate() == userOvulationDay) {
                                    hasDbData = true;
                                    nowRecordData.setOvulationInfo(BitUtil.convertBitToOne(nowRecordData.getOvulationInfo(), 8));
                                    nowRecordData.setIsSynced(0);
                                    updateDbList.add(nowRecordData);
                                    break;
                                }
                            }

                            if (!hasDbData) {
                                addOvulationRecordForCycle(updateDbList, allRecords, userOvulationDay, cycles);
                            }
                        }
                    }
                }
            }

            ServerManager.getInstance(context).getDBManager().saveRecordData(updateDbList);
        }
    }

    /**
     * An empty startDate means clearing only: the cycle around lastDate loses its ovulation marks.
     * Otherwise the marks in the cycle around startDate are cleared and that day is marked. Both
     * dates are parsed with getStringToDate and normalised before use.
     */
    public static Observable<Boolean> lhObservable(final Context context, final String startDate, final String lastDate) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A null context leaves subscribe without emitting anything. Otherwise the stream
                // emits true once after saving and does not complete.
                if (null != context) {
                    ArrayList<UserRecordData> involvedRecords = new ArrayList<>();
                    if (TextUtils.isEmpty(startDate)) {
                        String userName = AppSession.getInstance().getUserName();
                        List<UserRecordData> allRecords = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName); // 获取用户全部数据，结合userName
                        // getCycles is called directly on the result, so the cycle data has to be
                        // non-null here. A null cycle list inside it makes
                        // markOvulationRecordsInCycle return with no changes.
                        CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(userName, false);
                        long dateTimestamp = DateUtils.getDateZeroTime2bit(DateUtils.getStringToDate(lastDate));
                        markOvulationRecordsInCycle(involvedRecords, allRecords, dateTimestamp, cycleData.getCycles(), false);
                    } else {
                        String userName = AppSession.getInstance().getUserName();
                        List<UserRecordData> allRecords = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName); // 获取用户全部数据，结合userName
                        CycleData cycleData = ServerManager.getInstance(context).getDBManager().obtainCycleData(userName, false);
                        long dateTimestamp = DateUtils.getDateZeroTime2bit(DateUtils.getStringToDate(startDate));
                        markOvulationRecordsInCycle(involvedRecords, allRecords, dateTimestamp, cycleData.getCycles(), true);
                    }

                    // Saves all collected records in one call; the list may hold the same object
                    // twice.
                    ServerManager.getInstance(context).getDBManager().saveRecordData(involvedRecords);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(true);
                    }
                }
            }
        });
    }

    /**
     * Sets menses info to 0 and refreshes the edit date on records whose date exactly equals one
     * of the fixed timestamps, then saves them. It reads no cycles and is not called from
     * elsewhere in this class.
     */
    public static void test(Context context) {
        String userName = AppSession.getInstance().getUserName();
        ArrayList<UserRecordData> involvedRecords = new ArrayList<>();
        List<UserRecordData> allRecords = ServerManager.getInstance(context).getDBManager().obtainRecordInfo(userName); // 获取用户全部数据，结合userName
        int[] timestamps = {1560398400, 1559534400, 1559620800, 1554523200};
        for (int i = 0; i < timestamps.length; i++) {
            if (null != allRecords && allRecords.size() > 0) {
                for (UserRecordData nowRecordData : allRecords) {
                    if (nowRecordData.getRecordDate() == timestamps[i]) {
                        nowRecordData.setRecordEditDate(DateUtils.getToday12Sec());
                        nowRecordData.setMensesInfo(0);
                        involvedRecords.add(nowRecordData);
                    }
                }
            }
        }
        ServerManager.getInstance(context).getDBManager().saveRecordData(involvedRecords);
    }

    /**
     * 算法版本同步
     */
    public static Observable<Boolean> synAlgorithmVersionObservable(final Context context) {
        // Raises the stored algorithm data version to 3 on the server. With an empty user name it
        // returns without emitting or completing.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                String userName = AppSession.getInstance().getUserName();
                if (TextUtils.isEmpty(userName)) {
                    return;
                }

                UserShecareInfoReq userShecareInfo = ServerManager.getInstance(context).getDBManager().getUserShecareInfo(userName);
                // A version of 3 or higher completes without a value. Below 3, the version is
                // raised to 3 in the loaded object before sending, so the in-memory object is
                // changed even if the request fails.
                if (userShecareInfo.getShecare().getShecareAlgorithmDataVersion() >= 3) {
                    if (null != emitter) {
                        emitter.onComplete();
                    }
                    return;
                } else {
                    userShecareInfo.getShecare().setShecareAlgorithmDataVersion(3);
                }

                String authToken = AppSession.getInstance().getAuthToken();
                // The auth token goes in the token parameter, and the whole user info object is
                // passed as the request object.
                Map<String, String> params = new HashMap<>();
                params.put("token", authToken);

                DataManager.sendPostHttpRequest("replaceBirthdayMsg", params, userShecareInfo, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo response) {
                        AppLogger.i("用户同步算法版本号【3】到服务器成功");
                        // 更新本地用户偏好中的算法版本号，以及修改 isHealthInfoSynced 字段
                        ArrayList<String> keys = new ArrayList<>();
                        ArrayList<String> values = new ArrayList<>();
                        keys.add("algorithmVersion");
                        values.add((String.valueOf(3)));
                        ServerManager.getInstance(context).getDBManager().updateUserPrefList(AppSession.getInstance().getUserName(), keys, values, "isHealthInfoSynced", 1);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo response) {
                        super.onNon200Resp(response);
                        AppLogger.i("用户同步算法版本号【3】到服务器出现异常");
                        // Code 10009 is logged like other non-200 replies but emits nothing, so a
                        // subscriber waiting for a value receives none.
                        if (response.getCode() != 10009) {
                            if (!emitter.isDisposed()) {
                                emitter.onNext(false);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        // Failures reported through this callback emit false instead of signalling
                        // onError.
                        super.onFailure(t);
                        AppLogger.i("用户同步算法版本号【3】到服务器出现异常:" + t.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts createCycle with early emission on the io scheduler and does not keep the returned
     * Disposable. Every emitted value, true or false, refreshes the calendar views, while errors
     * are only logged.
     */
    public static void syncCycle(final Context context) {
        if (context == null) {
            return;
        }
        createCycle(context, false)
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // 通知界面更新
                CalendarResolve.notifyAllView();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

}
